// Stand-in for the Metaps offer network SDK: it logs the install report and the offer wall it
// is asked for; it sends nothing.
package net.metaps;

import android.content.Context;
import android.util.Log;

public class Metaps {
	private static final String TAG = "Metaps";

	public static void installReport(Context context) {
		Log.i(TAG, "install reported for " + context.getPackageName());
	}

	public static void showOfferWall(Context context) {
		Log.i(TAG, "offer wall opened for " + context.getPackageName());
	}
}
