// Stand-in for the in-app billing store: billing is not rebuilt here. Asked to sell, it logs the
// request and answers unpaid; no setting changes that.
package com.android.vending.billing;

import android.content.Context;
import android.util.Log;

public class InAppStore {
	protected static final String TAG = "InAppStore";

	public InAppStore(Context context, String packageId, String publicKey) {
		Log.i(TAG, "store set up for " + packageId);
	}

	/**
	 * Returns true when the user paid for the product.
	 */
	public boolean purchase(String productId, int price) {
		Log.i(TAG, "asked to sell " + productId + " for " + price + ": unpaid");
		return false;
	}
}
