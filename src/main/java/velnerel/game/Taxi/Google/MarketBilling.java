package velnerel.game.Taxi.Google;

import com.android.vending.billing.InAppStore;

/**
 * The purchase under way. The game polls bComplete; result is the bought item's nType, or -1
 * when nothing was bought.
 */
public class MarketBilling {
	public static int result = -1;
	public static boolean bComplete = false;
	// Set up by BillingActivity.onCreate.
	public static InAppStore store;

	public static void purchase(MSStoreProxy proxy){
		if(store.purchase(proxy.strPID, proxy.nPrice)) result = proxy.nType;
		bComplete = true;
	}
}
