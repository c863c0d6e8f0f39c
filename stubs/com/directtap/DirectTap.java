// Stand-in for the DirectTap banner SDK: its banner is a plain view with a word on it; it
// fetches no ads.
package com.directtap;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DirectTap {
	public static View getBanner(Context context) {
		TextView banner = new TextView(context);
		banner.setText("AD");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0, 90, 160));
		banner.setGravity(Gravity.CENTER);
		Log.i("DirectTap", "banner made");
		return banner;
	}
}
