package velnerel.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import velnerel.game.Taxi.Google.ArmActivity;

/**
 * Drawing surface over a Canvas in the manner of J2ME's Graphics: anchors are def's HC, VC, L,
 * R, T and B, and NONE is the top-left corner.
 */
public class G {
	public Canvas c;
	Paint paint = new Paint();
	Paint font = new Paint();
	boolean bClip;

	public G(Canvas canvas){
		c = canvas;
		font.setAntiAlias(true);
	}

	/**
	 * An image from the app's assets, or null when there is no such file.
	 */
	public static Bitmap loadImg(String file){
		try{
			InputStream is = ArmActivity.mContext.getAssets().open(file);
			Bitmap img = BitmapFactory.decodeStream(is);
			is.close();
			return img;
		}catch(Exception e){
			Log.e("velnerel.lib", "loadImg " + file + ": " + e);
			return null;
		}
	}

	/**
	 * Breaks text into lines no wider than width at the given font size, at line breaks and at
	 * the last space before a line would overflow.
	 */
	public static String[] getMultiString(String text, int width, int size){
		Paint p = new Paint();
		p.setTextSize(size);
		ArrayList<String> lines = new ArrayList<String>();
		for(String rest : text.split("\n", -1)){
			while(p.measureText(rest) > width){
				int n = p.breakText(rest, true, width, null);
				int sp = rest.lastIndexOf(' ', n);
				if(sp > 0) n = sp;
				else if(n == 0) n = 1;
				lines.add(rest.substring(0, n));
				rest = rest.substring(n).trim();
			}
			lines.add(rest);
		}
		return lines.toArray(new String[lines.size()]);
	}

	public void setColor(int argb){
		paint.setColor(argb);
	}

	public void drawRect(int x, int y, int w, int h){
		paint.setStyle(Paint.Style.STROKE);
		c.drawRect(x, y, x + w, y + h, paint);
	}

	public void fillRect(int x, int y, int w, int h){
		paint.setStyle(Paint.Style.FILL);
		c.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawImage(Bitmap img, int x, int y){
		c.drawBitmap(img, x, y, paint);
	}

	public void drawImage(Bitmap img, int x, int y, int anchor){
		if((anchor & def.HC) != 0) x -= img.getWidth() >> 1;
		else if((anchor & def.R) != 0) x -= img.getWidth();
		if((anchor & def.VC) != 0) y -= img.getHeight() >> 1;
		else if((anchor & def.B) != 0) y -= img.getHeight();
		drawImage(img, x, y);
	}

	public void setFontColor(int argb){
		font.setColor(argb);
	}

	public void setFontSize(int size){
		font.setTextSize(size);
	}

	public void drawString(String text, int x, int y, int anchor){
		Paint.FontMetrics fm = font.getFontMetrics();
		float bx = x, by = y - fm.ascent;
		if((anchor & def.HC) != 0) bx -= font.measureText(text) / 2;
		else if((anchor & def.R) != 0) bx -= font.measureText(text);
		if((anchor & def.VC) != 0) by = y - (fm.ascent + fm.descent) / 2;
		else if((anchor & def.B) != 0) by = y - fm.descent;
		c.drawText(text, bx, by, font);
	}

	/**
	 * Replaces the clip, as J2ME's setClip does, rather than narrowing it.
	 */
	public void setClip(RECT r){
		resetClip();
		c.save();
		bClip = true;
		c.clipRect(r.x, r.y, r.r(), r.y + r.h);
	}

	public void resetClip(){
		if(bClip) c.restore();
		bClip = false;
	}
}
