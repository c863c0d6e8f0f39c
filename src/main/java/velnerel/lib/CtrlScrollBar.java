package velnerel.lib;

/**
 * Scrolls content of length total through a window tRt that is length long along the axis
 * (vertical when bV). Its own box is the area that takes the drags.
 */
public class CtrlScrollBar extends Ctrl {
	public boolean bV;
	public RECT tRt = new RECT();
	public int scPos;
	int length, total;
	int dragPos;
	boolean bDrag;

	public CtrlScrollBar(int t_x, int t_y, int t_length, int t_total, boolean bVert){
		bV = bVert;
		total = t_total;
		setRect(t_x, t_y, t_length);
	}

	/**
	 * The content's offset from the window's origin.
	 */
	public int getFocus(){
		return -scPos;
	}

	public void setTouchArea(int t_x, int t_y, int t_w, int t_h){
		x = t_x;
		y = t_y;
		w = t_w;
		h = t_h;
		if(bV) tRt.w = w;
		else tRt.h = h;
	}

	public void setRect(int t_x, int t_y, int t_length){
		tRt.x = t_x;
		tRt.y = t_y;
		length = t_length;
		if(bV) tRt.h = length;
		else tRt.w = length;
		scrollTo(scPos);
	}

	void scrollTo(int pos){
		scPos = Math.max(0, Math.min(pos, total - length));
	}

	@Override
	public void init(){
	}

	/**
	 * Drawn along the window's right edge, or its bottom edge when horizontal.
	 */
	@Override
	public void draw(G g){
		if(bHide || total <= 0) return;
		int thumb = Math.min(length, length * length / total), at = scPos * length / total;
		g.setColor(0x80FFFFFF);
		if(bV){
			g.fillRect(tRt.r() - 6, tRt.y, 6, length);
			g.setColor(0xFFFFFFFF);
			g.fillRect(tRt.r() - 6, tRt.y + at, 6, thumb);
		}else{
			g.fillRect(tRt.x, tRt.y + tRt.h - 6, length, 6);
			g.setColor(0xFFFFFFFF);
			g.fillRect(tRt.x + at, tRt.y + tRt.h - 6, thumb, 6);
		}
	}

	@Override
	public int key(int unitAction, int keyAction){
		return -1;
	}

	/**
	 * A drag that starts inside the touch area scrolls by the finger's travel; the bar shows
	 * until the finger is lifted.
	 */
	@Override
	public boolean point(int type, int px, int py){
		int p = bV ? py : px;
		if(type == def.PRESS && isBound(px, py)){
			dragPos = p;
			bDrag = true;
			bHide = false;
			return true;
		}
		if(!bDrag) return false;
		if(type == def.DRAG){
			scrollTo(scPos + dragPos - p);
			dragPos = p;
		}else if(type == def.RELEASE){
			bDrag = false;
			bHide = true;
		}
		return true;
	}

	@Override
	public void ctrlEvent(int event, int var){
	}
}
