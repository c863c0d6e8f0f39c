package velnerel.lib;

import android.util.Log;

/**
 * Scrolls a grid of buttons inside a clipped area, driven by a hidden CtrlScrollBar whose tRt
 * rectangle serves as both touch area and clip. Each draw resets the menu's x or y from
 * csb.getFocus() and shifts every button by the same step, so the buttons keep their spacing.
 * setSelect moves the focus and changes csb.scPos so the chosen button comes into view, and every
 * pointer event reaches the bar before the menu.
 */
public class CtrlScrollMenu extends CtrlMenu {
	/*
	 * ScrollMenu : 스크롤이 가능한 메뉴
	 *       a.구조 스크롤바가 자동 생성
	 *       b.가로형과 세로형이 있어야 함
	 *       c.menu, scrollBar가 있는 위치를 결정할 수 있어야 함
	 *       d.스크롤을 할 수 있어야 함
	 * */

	public	RECT	drawRt;

	int		scrollDraw;
	POS		pt = new POS();
	
	CtrlScrollBar	csb;
	
	public CtrlScrollMenu(int t_x, int t_y, int t_w, int t_h, int t_patternW, boolean bVert){
		super(t_x, t_y, t_w, t_h, t_patternW, bVert);
		x = t_x;
		y = t_y;
		
		bFocus = true;
		bLock = false;

		scrollDraw = 0;
		pt.x = -1;
		pt.y = -1;
		
		init();
	
		if(bVert){
			w = t_w;
			// Content length is one button's size times t_patternW: 40 px buttons with t_patternW
			// 5 give 200.
			h = button[0][0].h * t_patternW;
			csb = new CtrlScrollBar(t_x, t_y, t_h, h, bVert);
		}else{
			w = button[0][0].w * t_patternW;
			h = t_h;
			csb = new CtrlScrollBar(t_x, t_y, t_w, w, bVert);
		}
		csb.bHide = true;
		csb.setTouchArea(t_x, t_y, t_w, t_h);
		
		// drawRt refers to the same RECT object csb.tRt held at this point.
		drawRt = csb.tRt;
		
		alignButton();
	}
	@Override
	public void setSelect(int pos){
		// A disabled button does not take the selection.
		if(button[pos / nW][pos % nW].bDisable) return;

		// The old button loses focus before the new one gains it.
		button[select / nW][select % nW].bFocus = false;
				

		select = pos;
		button[select / nW][select % nW].bFocus = true;
		
		// Scrolls the new button into view along the menu's axis, forward or back.
		CtrlButton cb = getButton(select);
		// Example, vertical: a button bottom at 350 in an area ending at 300 gives over 50, so
		// scPos grows by 50; a top at 80 in an area starting at 100 gives under -20.
		int over = csb.bV ? cb.y + cb.h - (csb.tRt.y + csb.tRt.h) : cb.r() - csb.tRt.r();
		int under = csb.bV ? cb.y - csb.tRt.y : cb.x - csb.tRt.x;
		if(over > 0){
			csb.scPos = over + csb.scPos;
		}else if(under < 0){
			csb.scPos = under + csb.scPos;
		}
	}
	
	@Override
	public void draw(G g){
		
		
		// Buttons are clipped to the area; the clip is reset before the bar is drawn so the bar is
		// not clipped.
		g.setClip(csb.tRt);
		
			if(csb.bV){
				int preH = y;
				// Example: y was 100 and becomes 80, so preH is 20 and every button moves up 20.
				y = drawRt.y + csb.getFocus();
				preH -= y;
		
				for(int iy = 0; iy < this.nH; iy++){
					for(int ix = 0; ix < this.nW; ix++){
						
						this.button[iy][ix].y -= preH;
						this.button[iy][ix].draw(g);
					}
				}

			}else{
				int preH = x;
				if(preH != 0)Log.i("kiko", "kiko 111 CtrlScrollMenu preH = " + preH + " x = " + x);
				x = drawRt.x + csb.getFocus();
				preH -= x;

				if(preH != 0)Log.i("kiko", "kiko 222 CtrlScrollMenu preH = " + preH + " x = " + x);
				
				for(int iy = 0; iy < this.nH; iy++){
					for(int ix = 0; ix < this.nW; ix++){
						this.button[iy][ix].x -= preH;
						this.button[iy][ix].draw(g);
					}
				}
			}
			if(bFocus == true){
				CtrlButton cb = this.getButton(select);
				if(cursor != null) {
					// The cursor is centred on the selected button.
					cursor.draw(g, cb.x + (cb.w >> 1), cb.y + (cb.h >> 1));
				}
			}
			g.resetClip();
			csb.draw(g);
	}
	
	@Override
	public boolean point(int type, int px, int py){
		csb.point(type, px, py);
		return super.point(type, px, py);
	}
	void setSelectAlign(){
		// Vertical only: moves y by the amount the selected button sticks out above or below the
		// area, then realigns the buttons.
		CtrlButton cb = this.button[select / nW][select % nW];
		if(cb.y < csb.tRt.y) y -= (cb.y - csb.tRt.y);
		else if((cb.y + cb.h) > (csb.tRt.y + csb.tRt.h)) y -= (cb.y + cb.h) - (csb.tRt.y + csb.tRt.h);
		alignButton();
	}
	
	public void setDrawRect(int x, int y, int w, int h){
		// The bar length follows the menu's axis: h when vertical, w when horizontal.
		csb.setTouchArea(x, y, w, h);
		
		csb.setRect(x, y, csb.bV ? h : w);
	}
	
	public void setScrollPos(int px, int py, int length){
		csb.setRect(px, py, length);
	}

	public RECT	getDrawRect(){
		return csb.tRt;
	}
	
	@Override
	public void init(){
	
	}
	
	@Override
	public void ctrlEvent(int event, int var){
	}
}
