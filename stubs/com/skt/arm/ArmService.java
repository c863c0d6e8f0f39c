// Stand-in for the store's ARM licence service: licence servers are not rebuilt here, and this
// one always refuses.
package com.skt.arm;

import android.content.Context;
import android.util.Log;

public class ArmService {
	public static boolean check(Context context, String aid) {
		Log.i("ARM", "licence check for " + aid + ": refused");
		return false;
	}
}
