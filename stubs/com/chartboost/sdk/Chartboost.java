// Stand-in for the Chartboost ad SDK, which no registry serves: it keeps the session and
// interstitial state that ArmActivity drives and logs what it does; it shows no ads.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static Chartboost shared;
	private boolean sessionStarted;
	private boolean interstitialOpen;

	public static Chartboost sharedChartboost() {
		if (shared == null) shared = new Chartboost();
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.i(TAG, "created for " + appId);
	}

	public void startSession() {
		sessionStarted = true;
		Log.i(TAG, "session started");
	}

	/**
	 * Opens the interstitial; it stays open until Back closes it. Nothing opens before a session.
	 */
	public void showInterstitial() {
		if (!sessionStarted) {
			Log.i(TAG, "no session: interstitial not shown");
			return;
		}
		interstitialOpen = true;
		Log.i(TAG, "interstitial shown");
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "start");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "stop");
	}

	public void onDestroy(Activity activity) {
		sessionStarted = false;
		interstitialOpen = false;
		Log.i(TAG, "destroy");
	}

	/**
	 * Closes an open interstitial and returns true; returns false when none is open.
	 */
	public boolean onBackPressed() {
		if (!interstitialOpen) return false;
		interstitialOpen = false;
		Log.i(TAG, "interstitial closed");
		return true;
	}
}
