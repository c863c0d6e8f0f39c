/*
 * Runs a redraw loop that posts the view to itself every 33 ms while bRun is set, which gives
 * about 30 frames a second. Each onDraw wraps the canvas in a new G for the scene. Touch actions
 * become PRESS, DRAG or RELEASE, and D-pad and Enter keys become MC_KEY_ actions before they reach
 * the scene. runningScene is the one gate for drawing, touches and keys: it returns null while
 * ArmActivity.bRunLock is set.
 */
package velnerel.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import velnerel.game.Taxi.Google.ArmActivity;

/**
 * The game view: it redraws its scene about 30 times a second while resumed and hands the scene
 * touches and keys. While ArmActivity.bRunLock is set it runs no scene.
 */
public class MainViewT extends View implements Runnable {
	/**
	 * Half the view's size, set in onSizeChanged: 480x800 gives 240 and 400.
	 */
	public static int hw, hh;
	/**
	 * Static and never assigned here: setLoading needs it set first.
	 */
	public static Handler mHandler;
	public Scene scene;
	public ProgressBar pb;
	boolean bRun;

	public MainViewT(Context context){
		super(context);
	}

	public MainViewT(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public static void setLoading(boolean bLoading){
		mHandler.sendEmptyMessage(bLoading ? ArmActivity.SHOW_PROGRESS : ArmActivity.HIDE_PROGRESS);
	}

	Scene runningScene(){
		return ArmActivity.bRunLock ? null : scene;
	}

	/**
	 * Safe to call again while the loop runs: it starts no second loop.
	 */
	public void onResume(){
		// Clears the scene's bPause even when the loop is already running.
		if(scene != null) scene.resume();
		if(bRun) return;
		bRun = true;
		post(this);
	}

	public void onPause(){
		bRun = false;
		// Drops the tick that is already queued, so the loop stops at once rather than on its next
		// tick.
		removeCallbacks(this);
	}

	@Override
	public void run(){
		if(!bRun) return;
		invalidate();
		// invalidate only asks for an onDraw later; the loop reposts itself until bRun is cleared.
		postDelayed(this, 33);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		hw = w >> 1;
		hh = h >> 1;
	}

	@Override
	protected void onDraw(Canvas canvas){
		Scene sc = runningScene();
		if(sc != null) sc.draw(new G(canvas));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		Scene sc = runningScene();
		if(sc == null) return false;
		int type;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:	type = def.PRESS; break;
		case MotionEvent.ACTION_MOVE:	type = def.DRAG; break;
		case MotionEvent.ACTION_UP:		type = def.RELEASE; break;
		// Other actions, such as a cancel or a second pointer, return false.
		default: return false;
		}
		// The scene's answer is ignored, so every down, move and up is reported as taken.
		sc.point(type, (int)event.getX(), (int)event.getY());
		invalidate();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Scene sc = runningScene();
		if(sc == null) return false;
		int unitAction;
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_LEFT:	unitAction = def.MC_KEY_LEFT; break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:	unitAction = def.MC_KEY_RIGHT; break;
		case KeyEvent.KEYCODE_DPAD_UP:		unitAction = def.MC_KEY_UP; break;
		case KeyEvent.KEYCODE_DPAD_DOWN:	unitAction = def.MC_KEY_DOWN; break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:		unitAction = def.MC_KEY_SELECT; break;
		default: return false;
		}
		// Scene.key returns false when it is paused or no control takes the key; the key is then
		// left to the default handling.
		if(!sc.key(unitAction, def.PRESS)) return false;
		invalidate();
		return true;
	}
}
