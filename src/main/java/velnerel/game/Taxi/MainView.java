package velnerel.game.Taxi;

import android.content.Context;
import android.util.AttributeSet;

import velnerel.lib.MainViewT;

/**
 * The game view that layout main inflates.
 */
public class MainView extends MainViewT {
	public MainView(Context context){
		super(context);
	}

	public MainView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
}
