/*
 * Robolectric tests that launch ArmActivity through ArmActivityTest's helpers. They then call its
 * static methods or send messages to its handler, and idle the main looper before each check. The
 * checks cover toasts and speech, purchases through MarketBilling, the intents that are started,
 * dialogs, offer walls, the banner, a single install report and device queries. MarketBilling's
 * fields and store are static, so each purchase check resets bComplete first.
 */
package velnerel.game.Taxi.Google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnerel.game.Taxi.Google.ArmActivityTest.*;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.InAppStore;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import velnerel.game.Taxi.def;

/**
 * The services that ArmActivity offers the game through its static calls and its handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Builds the message from what, arg1 and obj with arg2 set to 0, then idles so the handler has
	 * already run when this returns.
	 */
	static void send(int what, int arg1, Object obj) {
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, what, arg1, 0, obj));
		idle();
	}

	static ShadowTextToSpeech tts() {
		// The speech engine the activity created last.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void briefMessagesAreShownAndSpoken() {
		ArmActivity a = launch().get();
		// Marks the default locale as available, so the message can be spoken.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		ArmActivity.showBriefMsg("Fare paid");
		idle();
		assertEquals("Fare paid", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
		assertEquals("Fare paid", tts().getLastSpokenText());
		ArmActivity.showBriefMsg("Two\nlines");
		idle();
		// A one-line message shows as a short toast; a message with a line break shows as a long
		// one.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		ArmActivity.AddHelpMessage("first");
		ArmActivity.AddHelpMessage("second");
		ArmActivity.ShowHelpMessage();
		idle();
		// Help messages queue up, and ShowHelpMessage shows and speaks the first one added.
		assertEquals("first", ShadowToast.getTextOfLatestToast());
		assertEquals("first", tts().getLastSpokenText());
		ArmActivity.stopSpeech();
		assertTrue(tts().isStopped());
		assertFalse(ArmActivity.isSpeaking());
		assertTrue(a.canSpeakLocale());
		assertFalse(a.canSpeakLocale(new Locale("xx")));
	}

	@Test
	public void purchasesGoThroughTheStore() {
		launch();
		// When bRooted is set, MakeMoney shows a rooted warning and marks the purchase complete
		// with result -1, so the game's poll ends without an item.
		ArmActivity.bRooted = true;
		ArmActivity.MakeMoney(0);
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("System is rooted."));
		assertTrue(MarketBilling.bComplete);
		assertEquals(-1, MarketBilling.result);

		// Cash item 1, with its price and code taken from def's parallel arrays by the same index.
		MSStoreProxy proxy = new MSStoreProxy();
		proxy.nType = 1;
		proxy.nPrice = def.nPriceCashItem[1];
		proxy.strPID = def.strCodeCashItem[1];
		// Cleared first, so the assertion shows that this purchase set it.
		MarketBilling.bComplete = false;
		ArmActivity.showPurchaseDialog(proxy);
		idle();
		assertTrue(logged("InAppStore", "asked to sell " + def.strCodeCashItem[1]));
		assertTrue(MarketBilling.bComplete);
		// The store built at launch logs the request, but result stays -1: it is only written when
		// the store accepts.
		assertEquals(-1, MarketBilling.result);

		// Accepts every purchase, so result becomes the proxy's nType of 1; the static store is
		// replaced until the next onCreate.
		MarketBilling.store = new InAppStore(null, "test", "key") {
			@Override
			public boolean purchase(String productId, int price) {
				return true;
			}
		};
		MarketBilling.bComplete = false;
		ArmActivity.showPurchaseDialog(proxy);
		idle();
		assertTrue(MarketBilling.bComplete);
		assertEquals(1, MarketBilling.result);
	}

	@Test
	public void storePagesAndCallsStartTheirActivities() {
		ArmActivity a = launch().get();
		ArmActivity.goGoogleDownload("velnerel.game.Bus");
		idle();
		assertEquals("market://details?id=velnerel.game.Bus", shadowOf(a).getNextStartedActivity().getDataString());
		send(ArmActivity.GO_GOOGLESEARCH, 0, null);
		assertEquals("market://search?q=pub:VELNEREL", shadowOf(a).getNextStartedActivity().getDataString());
		// The message's obj becomes the product id inside a byte-array extra of the store app's
		// intent.
		send(ArmActivity.GO_SKAFDOWNLOAD, 0, "0000123456");
		Intent skaf = shadowOf(a).getNextStartedActivity();
		assertEquals("com.skt.skaf.A000Z00040.A000Z00040", skaf.getComponent().getClassName());
		assertEquals("PRODUCT_VIEW/0000123456", new String(skaf.getByteArrayExtra("com.skt.skaf.COL.URI")));
		send(ArmActivity.GO_SKAFSEARCH, 0, null);
		assertEquals("A000Z00040", shadowOf(a).getNextStartedActivity().getStringExtra("com.skt.skaf.COL.REQUESTER"));
		// CALL starts ACTION_CALL with a tel: URI built from obj.
		send(ArmActivity.CALL, 0, "0212345678");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());

		// With checkActivities on, an intent that nothing resolves fails to start, and the
		// activity shows a toast instead.
		shadowOf(a.getApplication()).checkActivities(true);
		ArmActivity.goGoogleDownload("velnerel.game.Bus");
		idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void dialogsShowTheirTexts() {
		ArmActivity a = launch().get();
		send(ArmActivity.SHOW_DIALOG, 0, "Road closed");
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Road closed", shadowOf(info).getMessage());

		// arg1 of 1 shows the wait dialog and 0 hides it; a null obj gives the transparent
		// spinner.
		send(ArmActivity.SHOW_WAITDIALOG, 1, null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ArmActivity.TransparentProgressDialog && spinner.isShowing());
		send(ArmActivity.SHOW_WAITDIALOG, 0, null);
		assertFalse(spinner.isShowing());

		// An empty obj gives a ProgressDialog with the default loading text.
		send(ArmActivity.SHOW_WAITDIALOG, 1, "");
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.ms_msg_Loading), shadowOf(wait).getMessage().toString());
		send(ArmActivity.SHOW_WAITDIALOG, 0, "Connecting");
		// After the hide, no dialog is left under MSDLG_onWAIT.
		assertNull(shadowOf(a).getDialogById(ArmActivity.MSDLG_onWAIT));
		send(ArmActivity.SHOW_WAITDIALOG, 1, "Connecting");
		assertEquals("Connecting", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		a.showDialog(ArmActivity.MSDLG_onQUIT);
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The quit dialog shows the second line of strLocaleQuit.
		assertEquals(ArmActivity.strLocaleQuit.split("\n")[1], shadowOf(quit).getMessage());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void offerWallsBannerAndInstallReport() {
		ActivityController<ArmActivity> c = launch();
		ArmActivity.MetapsCall();
		ArmActivity.TapJoyCall();
		idle();
		assertTrue(logged("Metaps", "offer wall opened"));
		// The offer wall's log line carries the app id from def.
		assertTrue(logged("Tapjoy", "offer wall opened for " + def.TapJoy_AppID));

		RelativeLayout screen = c.get().findViewById(R.id.view);
		int views = screen.getChildCount();
		ArmActivity.showBanner();
		idle();
		// The banner is added as the last child of the screen layout, and hiding it brings the
		// child count back.
		assertEquals("AD", ((TextView) screen.getChildAt(views)).getText().toString());
		ArmActivity.hideBanner();
		idle();
		assertEquals(views, screen.getChildCount());

		// After two pause and resume rounds the install report is still logged only once, counting
		// the one from the launch.
		c.pause().resume().pause().resume();
		assertEquals(1, ShadowLog.getLogsForTag("Metaps").stream().filter(l -> l.msg.startsWith("install reported")).count());
	}

	@Test
	public void deviceFacts() {
		ArmActivity a = launch().get();
		ArmActivity.bRooted = false;
		// The expected answer follows whether su exists at either path on the machine running the
		// test.
		boolean su = new File("/bin/su").exists() || new File("/usr/bin/su").exists();
		assertEquals(su, ArmActivity.isRooted());

		ActivityManager.RunningAppProcessInfo taxi = new ActivityManager.RunningAppProcessInfo();
		taxi.processName = "velnerel.game.Taxi.Google";
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(taxi));
		// A part of a running process name is enough, and case does not matter: game.taxi finds
		// the Taxi process.
		assertTrue(ArmActivity.isNamedProcessRunning("game.taxi"));
		assertFalse(ArmActivity.isNamedProcessRunning("com.other"));

		PackageInfo store = new PackageInfo();
		store.packageName = "com.skt.skaf.A000Z00040";
		shadowOf(a.getPackageManager()).installPackage(store);
		assertTrue(ArmActivity.isInstalledPackage("com.skt.skaf.A000Z00040"));
		assertFalse(ArmActivity.isInstalledPackage("com.absent"));
		// Both the version name and the version code come back as strings.
		assertEquals("1.0", a.getVersionName());
		assertEquals("1", a.getVersionCode());
	}
}
