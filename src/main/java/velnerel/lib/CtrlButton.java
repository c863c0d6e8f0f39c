/*
 * Provides a base button that draws a base bitmap, or a focus bitmap while bFocus is set, centred
 * inside its x, y, w, h box. Constructors take the bitmaps as file names passed to G.loadImg, as
 * ready Bitmaps, or take no bitmap and only a size. The setters keep the box centre when a new
 * image is swapped in. point() sets or clears bFocus and forwards each event inside isBound to
 * ctrlEvent, and key() handles no key.
 */
package velnerel.lib;

import android.graphics.Bitmap;

public abstract class CtrlButton extends Ctrl
{
	public Bitmap	baseImg;
	/**
	 * Drawn in place of baseImg only while bFocus is true; package-private, unlike baseImg.
	 */
	Bitmap	focusImg;

	@Override
	public void close(){
		if(baseImg != null){
			baseImg.recycle();
			baseImg = null;
		}
		if(focusImg != null){
			focusImg.recycle();
			focusImg = null;
		}
	}
	
	public CtrlButton()
	{
		// Leaves ID, position and size at their defaults; subclasses may do their setup in init().
		init();
	}

	public CtrlButton(int t_x, int t_y, String baseFile, String focusFile, int t_w, int t_h, int t_ID)
	{
		ID = t_ID;
		
		x = t_x;
		y = t_y;
		
		// Size comes from the base image, else the focus image, else t_w and t_h.
		if(baseFile != null && focusFile != null){
			baseImg		= G.loadImg(baseFile);
			focusImg	= G.loadImg(focusFile);
			
			w = baseImg.getWidth();
			h = baseImg.getHeight();
		}else if(baseFile != null){
			baseImg		= G.loadImg(baseFile);

			w = baseImg.getWidth();
			h = baseImg.getHeight();
		}else if(focusFile != null){
			focusImg	= G.loadImg(focusFile);

			w = focusImg.getWidth();
			h = focusImg.getHeight();
		}else {
			w = t_w;
			h = t_h;
		}
		
		bLock	= false;
		bFocus	= false;
		
		// A positive t_w or t_h then wins over the image size: t_w 0 keeps an 80-wide image's 80,
		// t_w 120 gives 120.
		if(t_w > 0) w = t_w;
		if(t_h > 0)	h = t_h;
	}
	
	public void hideFocus(){
		bFocus = false;
	}
	
	public CtrlButton(int t_x, int t_y, Bitmap img)
	{
		ID = 0;
		
		x = t_x;
		y = t_y;
		
		baseImg		= img;
		
		// img must not be null, since its width is read here.
		w = baseImg.getWidth();
		h = baseImg.getHeight();
		
		bLock	= false;
		bFocus	= false;
	}

	public CtrlButton(int t_x, int t_y, Bitmap img, Bitmap imgF)
	{
		ID = 0;
		
		x = t_x;
		y = t_y;
		// Either Bitmap may be null; with both null, w and h keep their defaults.
		if(img != null) {
			baseImg	= img;
			w = baseImg.getWidth();
			h = baseImg.getHeight();
		}
		
		if(imgF != null) {
			focusImg = imgF;
			if(img == null) {
				w = focusImg.getWidth();
				h = focusImg.getHeight();
			}
		}
		
		
		bLock	= false;
		bFocus	= false;
	}

	public CtrlButton(int t_x, int t_y, int t_w, int t_h)
	{
		ID = 0;
		
		x = t_x;
		y = t_y;
		
		w = t_w;
		h = t_h;
		
		bLock	= false;
		bFocus	= false;
	}
	
	public void setBaseImage(Bitmap t_img)
	{
		if(t_img == null) baseImg = null;
		else{
			baseImg		= t_img;

			// Keeps x + w/2 in place (up to rounding): w 100 with a 60-wide image adds 20 to x,
			// then w becomes 60.
			x += (w - baseImg.getWidth()) >> 1;
			w = baseImg.getWidth();

			y += (h - baseImg.getHeight()) >> 1;
			h = baseImg.getHeight();
		}
	}

	public void setFocusImage(Bitmap t_img)
	{
		if(t_img == null) focusImg = null;
		else{
			focusImg = t_img;

			x += (w - focusImg.getWidth()) >> 1;
			w = focusImg.getWidth();

			y += (h - focusImg.getHeight()) >> 1;
			h = focusImg.getHeight();
		}
	}
	
	public void setBaseImage(String file)
	{
		if(file == null) {
			// Dropping the image neither recycles it nor changes x, y, w or h.
			if(baseImg != null) baseImg = null;
		}else{
			baseImg = null;
			baseImg	= G.loadImg(file);

			x += (w - baseImg.getWidth()) >> 1;
			w = baseImg.getWidth();

			y += (h - baseImg.getHeight()) >> 1;
			h = baseImg.getHeight();
		}
	}
	
	public void setFocusImage(String file)
	{
		if(file == null) {
			if(focusImg != null) focusImg = null;
		}else{
			focusImg = G.loadImg(file);

			x += (w - focusImg.getWidth()) >> 1;
			w = focusImg.getWidth();

			y += (h - focusImg.getHeight()) >> 1;
			h = focusImg.getHeight();
		}
	}
	
	public void setSize(int t_w, int t_h)
	{
		w	= t_w;
		h	= t_h;
	}
	
	public void setPos(int t_x, int t_y)
	{
		x	= t_x;
		y	= t_y;
	}
	
	public void init()
	{
	}
	
	@Override
	public void draw(G g)
	{
		// The image is centred in the box, so a 40-wide image in a 100-wide box is drawn at x +
		// 30.
		if(bHide)return;
		
		if(bFocus == true && focusImg != null){
			g.drawImage(focusImg, x + ((w - focusImg.getWidth()) >> 1), y + ((h - focusImg.getHeight()) >> 1));
		}else if(baseImg != null){
			g.drawImage(baseImg, x + ((w - baseImg.getWidth()) >> 1), y + ((h - baseImg.getHeight()) >> 1));
		}
	}
	
	@Override
	public int key(int unitAction, int keyAction)
	{
		return -1;
	}
	
	@Override
	public boolean point(int type, int px, int py)
	{		
		if(bHide)return false;
		
		// Any event type inside the box sets focus and reaches ctrlEvent with 0; any point outside
		// clears focus.
		if(isBound(px, py)){
			bFocus = true;
			ctrlEvent(type, 0);
			return true;
		}
		bFocus = false;
		return false;
	}
}
