package velnerel.lib;

/**
 * A grid of buttons, nW across and nH down. A touched button reports its index to the menu's
 * ctrlEvent.
 */
public abstract class CtrlMenu extends Ctrl {
	public CtrlButton button[][];
	public int nW, nH;
	public int select;
	public cursor cursor;

	/**
	 * A row of patternW buttons, or a column of them when bVert.
	 */
	public CtrlMenu(int t_x, int t_y, int t_w, int t_h, int patternW, boolean bVert){
		x = t_x;
		y = t_y;
		w = t_w;
		h = t_h;
		if(bVert) setButtonList(1, patternW);
		else setButtonList(patternW, 1);
	}

	/**
	 * Makes a new grid of empty buttons, each the size of an equal cell of the box.
	 */
	public void setButtonList(int t_nW, int t_nH){
		nW = t_nW;
		nH = t_nH;
		select = 0;
		button = new CtrlButton[nH][nW];
		for(int i = 0; i < nW * nH; i++){
			CtrlButton cb = new CtrlButton(0, 0, w / nW, h / nH){
				@Override
				public void ctrlEvent(int event, int var){
					CtrlMenu.this.ctrlEvent(event, ID);
				}
			};
			cb.ID = i;
			button[i / nW][i % nW] = cb;
		}
		alignButton();
	}

	public CtrlButton getButton(int i){
		return button[i / nW][i % nW];
	}

	/**
	 * Centres each button in its equal cell of the box.
	 */
	public void alignButton(){
		int cw = w / nW, ch = h / nH;
		for(int iy = 0; iy < nH; iy++){
			for(int ix = 0; ix < nW; ix++){
				CtrlButton cb = button[iy][ix];
				cb.x = x + ix * cw + ((cw - cb.w) >> 1);
				cb.y = y + iy * ch + ((ch - cb.h) >> 1);
			}
		}
	}

	public void setSelect(int pos){
		if(getButton(pos).bDisable) return;
		getButton(select).bFocus = false;
		select = pos;
		getButton(select).bFocus = true;
	}

	@Override
	public void draw(G g){
		if(bHide) return;
		for(int iy = 0; iy < nH; iy++) for(int ix = 0; ix < nW; ix++) button[iy][ix].draw(g);
		if(cursor != null){
			CtrlButton cb = getButton(select);
			cursor.draw(g, cb.x + (cb.w >> 1), cb.y + (cb.h >> 1));
		}
	}

	@Override
	public int key(int unitAction, int keyAction){
		if(bHide || bLock) return -1;
		int ix = select % nW, iy = select / nW;
		switch(unitAction){
		case def.MC_KEY_LEFT:	if(ix > 0) setSelect(select - 1); break;
		case def.MC_KEY_RIGHT:	if(ix < nW - 1) setSelect(select + 1); break;
		case def.MC_KEY_UP:		if(iy > 0) setSelect(select - nW); break;
		case def.MC_KEY_DOWN:	if(iy < nH - 1) setSelect(select + nW); break;
		case def.MC_KEY_SELECT:	ctrlEvent(def.MC_KEY_SELECT, select); break;
		default: return -1;
		}
		return select;
	}

	/**
	 * Every button sees the touch, so the ones missed drop their focus.
	 */
	@Override
	public boolean point(int type, int px, int py){
		if(bHide || bLock) return false;
		boolean bHit = false;
		for(int iy = 0; iy < nH; iy++) for(int ix = 0; ix < nW; ix++) bHit |= button[iy][ix].point(type, px, py);
		return bHit;
	}
}
