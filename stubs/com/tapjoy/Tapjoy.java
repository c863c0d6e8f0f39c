// Stand-in for the Tapjoy offer SDK: it keeps the app id it was connected with and logs what
// it is asked to do; it shows no offers.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class Tapjoy {
	private static final String TAG = "Tapjoy";
	private static String connectedAppId;

	public static void connect(Context context, String appId, String secretKey) {
		connectedAppId = appId;
		Log.i(TAG, "connected as " + appId);
	}

	public static void showOffers(Context context) {
		if (connectedAppId == null) Log.i(TAG, "offer wall refused: not connected");
		else Log.i(TAG, "offer wall opened for " + connectedAppId);
	}
}
