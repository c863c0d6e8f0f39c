package velnerel.game.Taxi.Google;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.android.vending.billing.InAppStore;
import com.directtap.DirectTap;
import com.skt.arm.ArmService;
import com.tapjoy.Tapjoy;

import net.metaps.Metaps;

/**
 * The store, licence, offer and banner services under ArmActivity. PID, CID, TapJoy_AppID and
 * TapJoy_SKey must be set before onCreate, which sets the services up with them.
 */
public class BillingActivity extends Activity {
	public String PID, CID;
	public String TapJoy_AppID, TapJoy_SKey;
	View banner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MarketBilling.store = new InAppStore(this, PID, CID);
		Tapjoy.connect(this, TapJoy_AppID, TapJoy_SKey);
	}

	/**
	 * Reports the install to the offer network the first time only.
	 */
	public void runInstallReport(Object receiver) {
		SharedPreferences pref = getSharedPreferences("billing", MODE_PRIVATE);
		if (pref.getBoolean("installReported", false)) return;
		Metaps.installReport(this);
		pref.edit().putBoolean("installReported", true).commit();
	}

	/**
	 * True when the licence service accepts this copy.
	 */
	public boolean runArmService() {
		return ArmService.check(this, ArmActivity.AID);
	}

	public void runBillService(Object proxy) {
		MarketBilling.purchase((MSStoreProxy) proxy);
	}

	public void goMetapsOfferWall() {
		Metaps.showOfferWall(this);
	}

	public void UseTapJoy() {
		Tapjoy.showOffers(this);
	}

	public void startDirectTap() {
		if (banner == null) banner = DirectTap.getBanner(this);
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.ADD_VIEW, banner));
	}

	public void hideDirectTap() {
		if (banner != null) ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.DELETE_VIEW, banner));
	}
}
