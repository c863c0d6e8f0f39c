/*
 * Shows a modal message box with one or two buttons and optional side image, laid out 468x278
 * around MainViewT.hw, hh. Constructors pick the button set from the type bits, the image folder
 * from def.bKr or def.bJa, then run setString to fill placeholders and wrap the text. A release on
 * a button inside the box removes the popup from s.ctrl, then runs UpdateGame or LevelReward when
 * the boolean constructor set the matching flag. draw paints a shadow, a dark fill, the box image,
 * the buttons, then the text.
 */
package velnerel.lib;

import android.graphics.Bitmap;
import android.util.Log;

import velnerel.game.Taxi.Google.ArmActivity;
import velnerel.game.Taxi.var_;

public class CtrlPopup extends CtrlMenu {
	/**
	 * Bit flags: OK is tested before OKCANCEL, so with both set a single button is made; IMAGE
	 * combines with either.
	 */
	public static int OKCANCEL = 0x01, OK = 0x02, IMAGE = 0x08;

	String			textStr[];
	int				type;

  /**
   * The boolean constructor sets exactly one of these two flags; the other constructor clears
   * both.
   */
  boolean bDownLoadCheck =false;
  boolean bLevelUpCheck =false;

  /**
   * Every fifth level pays 20 velnerel per level and other levels pay 250 gold per level: level
   * 10 gives 200 velnerel, level 7 gives 1750 gold.
   */
  public void LevelReward()
  {
    Log.i("HiddenEye", "LevelReward()");

    if(var_.level%5 == 0)
      var_.addVelnerel(20*var_.level);
    else
      var_.addGold(250*var_.level);

    // The reward is saved before var_.bResume is set.
    var_.saveUserData();

    var_.bResume = true;    
  }

  /**
   * Run from point() only when bDownLoadCheck is set, after the popup is removed.
   */
  public void UpdateGame()
  {
    ArmActivity.goGoogleDownload("velnerel.game.Taxi.Google");    
  }
  
	int				select;
	
	Bitmap	box;
	Bitmap	image;
	int		index;

	/**
	 * 20 or 24, chosen by setString.
	 */
	int		textSize;


	@Override
	public void close(){
		if(box != null){
			box.recycle();
			box = null;
		}
		if(image != null){
			image.recycle();
			image = null;
		}
		textStr = null;
	}
	
	public CtrlPopup(int type, boolean bDownLoad, String... str) {
		// The button strip sits 20 px inside each side of the box: left at hw - 214, 428 wide, 50
		// high, at hh + 70.
		super(MainViewT.hw - 234 + 20, MainViewT.hh + 70, 468 - 40, 50, 1, false);

    bDownLoadCheck = bDownLoad;
    		
    // true leads a button release to UpdateGame, false to LevelReward.
    if(bDownLoad == false)
      bLevelUpCheck = true;
    else
      bLevelUpCheck = false;
    
		this.type = type;
		if((this.type & OK) != 0){
			setButtonList(1, 1);
			CtrlButton cb = getButton(0);
			if(def.bKr){
				cb.setBaseImage("img/pb0.png");
				cb.setFocusImage("img/pb1.png");
			}else if(def.bJa){
				cb.setBaseImage("imgja/pb0.png");
				cb.setFocusImage("imgja/pb1.png");
			}else{
				cb.setBaseImage("imgen/pb0.png");
				cb.setFocusImage("imgen/pb1.png");
			}
		}else if((this.type & OKCANCEL) != 0){
			// With two buttons, button 0 gets the pb2/pb3 pair and button 1 the same pb0/pb1 pair
			// a single OK button gets.
			setButtonList(2, 1);
			CtrlButton cb = getButton(0);
			if(def.bKr){
				cb.setBaseImage("img/pb2.png");
				cb.setFocusImage("img/pb3.png");
				cb = getButton(1);
				cb.setBaseImage("img/pb0.png");
				cb.setFocusImage("img/pb1.png");
			}else if(def.bJa){
				cb.setBaseImage("imgja/pb2.png");
				cb.setFocusImage("imgja/pb3.png");
				cb = getButton(1);
				cb.setBaseImage("imgja/pb0.png");
				cb.setFocusImage("imgja/pb1.png");
			}else{
				cb.setBaseImage("imgen/pb2.png");
				cb.setFocusImage("imgen/pb3.png");
				cb = getButton(1);
				cb.setBaseImage("imgen/pb0.png");
				cb.setFocusImage("imgen/pb1.png");
			}
		}
		// With IMAGE, str[0] names the image and buttons go to fixed spots right of centre instead
		// of alignButton.
		if((this.type & IMAGE) != 0){
			image = G.loadImg(str[0]);

			if((this.type & OK) != 0)	getButton(0).setPos(MainViewT.hw + 50, MainViewT.hh + 80);
			else if((this.type & OKCANCEL) != 0){
				getButton(0).setPos(MainViewT.hw - 10, MainViewT.hh + 80);
				getButton(1).setPos(MainViewT.hw + 110, MainViewT.hh + 80);
			}
		}else{
			alignButton();
		}
		if(def.bKr) box = G.loadImg("img/p0.png");
		else if(def.bJa) box = G.loadImg("imgja/p0.png");
		else box = G.loadImg("imgen/p0.png");
		
		// Centres the 468x278 box: half of 468 is 234, half of 278 is 139.
		x = MainViewT.hw - 234; y = MainViewT.hh - 139;
		w = 468; h = 278;
		ID = def.ID_POPUP;
		
		// setString may rewrite entries of the str array passed in.
		this.setString(str);
		select = -1;
	}	

	/**
	 * With both flags false, a button release only removes the popup.
	 */
	public CtrlPopup(int type, String... str) {
		super(MainViewT.hw - 234 + 20, MainViewT.hh + 70, 468 - 40, 50, 1, false);

    bDownLoadCheck = false;
    bLevelUpCheck = false;
    		
		this.type = type;
		if((this.type & OK) != 0){
			setButtonList(1, 1);
			CtrlButton cb = getButton(0);
			if(def.bKr){
				cb.setBaseImage("img/pb0.png");
				cb.setFocusImage("img/pb1.png");
			}else if(def.bJa){
				cb.setBaseImage("imgja/pb0.png");
				cb.setFocusImage("imgja/pb1.png");
			}else{
				cb.setBaseImage("imgen/pb0.png");
				cb.setFocusImage("imgen/pb1.png");
			}
		}else if((this.type & OKCANCEL) != 0){
			setButtonList(2, 1);
			CtrlButton cb = getButton(0);
			if(def.bKr){
				cb.setBaseImage("img/pb2.png");
				cb.setFocusImage("img/pb3.png");
				cb = getButton(1);
				cb.setBaseImage("img/pb0.png");
				cb.setFocusImage("img/pb1.png");
			}else if(def.bJa){
				cb.setBaseImage("imgja/pb2.png");
				cb.setFocusImage("imgja/pb3.png");
				cb = getButton(1);
				cb.setBaseImage("imgja/pb0.png");
				cb.setFocusImage("imgja/pb1.png");
			}else{
				cb.setBaseImage("imgen/pb2.png");
				cb.setFocusImage("imgen/pb3.png");
				cb = getButton(1);
				cb.setBaseImage("imgen/pb0.png");
				cb.setFocusImage("imgen/pb1.png");
			}
		}
		if((this.type & IMAGE) != 0){
			image = G.loadImg(str[0]);

			if((this.type & OK) != 0)	getButton(0).setPos(MainViewT.hw + 50, MainViewT.hh + 80);
			else if((this.type & OKCANCEL) != 0){
				getButton(0).setPos(MainViewT.hw - 10, MainViewT.hh + 80);
				getButton(1).setPos(MainViewT.hw + 110, MainViewT.hh + 80);
			}
		}else{
			alignButton();
		}
		if(def.bKr) box = G.loadImg("img/p0.png");
		else if(def.bJa) box = G.loadImg("imgja/p0.png");
		else box = G.loadImg("imgen/p0.png");
		
		x = MainViewT.hw - 234; y = MainViewT.hh - 139;
		w = 468; h = 278;
		ID = def.ID_POPUP;
		
		this.setString(str);
		select = -1;
	}
	
	@Override
	public void init(){
	}
	
	public void addMenu(int type){
	
	}
	
	void setText(int type){
		
	}
	
	// Replaces each "%n" placeholder in the message with the n-th following argument
	void setString(String... str){
		// With IMAGE the message is str[1] and arguments start at str[2]; otherwise the message is
		// str[0] and arguments follow it.
		if((type & IMAGE) != 0){
			int i = 0, temp;
			while(i < str.length - 2){
				while((temp = str[1].indexOf("%" + (i + 1))) >= 0){
					// Cuts two characters after the match, so "Got %1 gold" with argument "500"
					// becomes "Got 500 gold"; the inner loop replaces every occurrence.
					str[1] = str[1].substring(0, temp)+ str[i + 2] + str[1].substring(temp + 2, str[1].length());
				}i++;
			}
			// Wraps at size 20 first and rewraps at 24 when fewer than 3 lines result; the width
			// leaves room for the image.
			textSize = 20;
			textStr = G.getMultiString(str[1], 400 - image.getWidth(), textSize);
			if(textStr.length < 3){
				textSize = 24;
				textStr = G.getMultiString(str[1], 400 - image.getWidth(), textSize);
			}
		}else{
			int i = 0, temp;
			while(i < str.length - 1){
				while((temp = str[0].indexOf("%" + (i + 1))) >= 0){
					str[0] = str[0].substring(0, temp) + str[i + 1] + str[0].substring(temp + 2, str[0].length());
				}i++;
			}
			textSize = 20;
			textStr = G.getMultiString(str[0], 400, textSize);
			if(textStr.length < 3){
				textSize = 24;
				textStr = G.getMultiString(str[0], 400, textSize);
			}
		}
	}

	@Override
	public void draw(G g){
		int i;
		// Shadow: ten outlines, each one pixel wider on both sides and one lower, with (10 - i) *
		// 5 in the top byte, from 50 at i = 0 down to 5 at i = 9.
		for(i = 0; i < 10; i++){
			g.setColor((10 - i) * 5 << 24);
			g.drawRect(x - i, y, w + (i << 1), h + i);
		}
		g.setColor(0xCC000000);
		g.fillRect(x, y, w, h);
		
		g.setColor(0xFFFFFFFF);
		g.drawImage(box, x, y);
		
		// Buttons are drawn before the text, so the text lies over them.
		super.draw(g);
		
		g.setFontColor(0xFFFFFFFF);
		g.setFontSize(textSize);
		if((type & IMAGE) != 0){
			g.drawImage(image, x + 18, y + 55, def.NONE);
			// Line step is textSize + 9, so 29 px at size 20; text starts 10 px right of the
			// image.
			for(i = 0; i < textStr.length; i++) if(textStr[i] != null) g.drawString(textStr[i], x + 28 + image.getWidth(), y + 50 + i * (9+textSize), def.NONE);
		}else	for(i = 0; i < textStr.length; i++) if(textStr[i] != null)	g.drawString(textStr[i], x + 24, y + 50 + i * (9+textSize), def.NONE);
			
	}
	
	@Override
	public void ctrlEvent(int event, int var){
	}
		
	@Override
	public boolean point(int event, int px, int py){
		int ix;
		// Only a release inside the box is handled, yet every event reports true, even outside the
		// box.
		if(event == def.RELEASE && isBound(px, py)) {
			// Only the first row is checked, and the first button hit ends the loop.
			for(ix = 0; ix < nW; ix++) if(button[0][ix].isBound(px, py)) {
				ctrlEvent(event, ix);
				// Removed before the flag action runs, so the reward or download starts after the
				// popup is gone.
				s.ctrl.remove(this);
				
        if(bDownLoadCheck){
          UpdateGame();
          return true;
        }
        else if(bLevelUpCheck)
        {
          LevelReward();
          return true;
        }
				break;
			}
		return true;
		} 
		return true; 
	}
	
	@Override
	public int key(int unitAction, int keyAction){
		return -1;
	}
}
