/*
 * Robolectric tests that launch ArmActivity with a full setup and then idle the main looper, so
 * that posted work has run before each check. Calls to the outside services are checked through
 * their log lines. The launch, idle, logged and CountingScene helpers are static, and ServicesTest
 * imports them. After every test the expiry is reset to null, so that a lock set by one test
 * cannot carry into the next launch.
 */
package velnerel.game.Taxi.Google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import velnerel.game.Taxi.def;
import velnerel.lib.G;
import velnerel.lib.Scene;

/**
 * The launch, the expiry lock and Back, as the host drives ArmActivity. It is never destroyed:
 * onDestroy calls System.exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmActivityTest {
	// The host's device clock shows the real time, as a device's does.
	static ActivityController<ArmActivity> launch() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ActivityController<ArmActivity> c = Robolectric.buildActivity(ArmActivity.class).setup();
		// Runs what the launch posted to the main looper, such as dialogs and handler messages.
		idle();
		return c;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean logged(String tag, String text) {
		// True when any message logged under tag contains text.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * Counts draw calls instead of drawing, so a test can tell whether the view ran its scene.
	 */
	static class CountingScene extends Scene {
		int draws;

		@Override
		public void draw(G g) {
			draws++;
		}
	}

	@After
	public void unlock() {
		def.strExpiredAt = null;
	}

	@Test
	public void launchShowsTheGameFullScreenAndStartsItsServices() {
		ArmActivity a = launch().get();
		View content = a.findViewById(android.R.id.content);
		assertEquals(content.getWidth(), a.mGameView.getWidth());
		assertEquals(content.getHeight(), a.mGameView.getHeight());
		assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(logged("Chartboost", "session started"));
		assertTrue(logged("Chartboost", "interstitial shown"));
		assertTrue(logged("Metaps", "install reported"));
		assertNull(ShadowDialog.getLatestDialog());

		CountingScene scene = new CountingScene();
		a.mGameView.scene = scene;
		// One draw shows that the scene runs when nothing locks it.
		a.mGameView.draw(new Canvas());
		assertEquals(1, scene.draws);
		// Clears the flag, then advances 100 ms, which is enough for the 33 ms loop to invalidate
		// again.
		shadowOf(a.mGameView).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue("the redraw loop runs", shadowOf(a.mGameView).wasInvalidated());
	}

	@Test
	public void localePicksTheArt() {
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.KOREA);
			launch();
			assertTrue(velnerel.lib.def.bKr);
			// A second launch in the same test must clear bKr, which shows the flags are worked
			// out at each launch.
			Locale.setDefault(Locale.JAPAN);
			launch();
			assertTrue(velnerel.lib.def.bJa);
			assertFalse(velnerel.lib.def.bKr);
			assertEquals("ja", velnerel.lib.def.lang);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void pastExpiryShowsSystemAlertAndLocksTheGame() {
		def.strExpiredAt = "2001-01-01T00:00:00Z";
		ArmActivity a = launch().get();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("System Alert", shadowOf(alert).getTitle());
		CountingScene scene = new CountingScene();
		a.mGameView.scene = scene;
		a.mGameView.draw(new Canvas());
		long now = SystemClock.uptimeMillis();
		// The touch is refused and draws stays 0, because runningScene returns null while the lock
		// is set.
		assertFalse(a.mGameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertEquals(0, scene.draws);

		// Confirming the alert finishes the activity.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());

		// The start of next year lies in the future, so this launch must neither lock nor show a
		// dialog.
		def.strExpiredAt = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-01T00:00:00Z";
		launch();
		assertSame("no new dialog", alert, ShadowDialog.getLatestDialog());
		// bRunLock is static, so this shows the unexpired launch clears the lock the earlier
		// launch set.
		assertFalse(ArmActivity.bRunLock);
	}

	@Test
	public void backClosesTheInterstitialFirstThenTheApp() {
		ArmActivity a = launch().get();
		// The first Back closes the interstitial and leaves the activity running.
		a.onBackPressed();
		assertTrue(logged("Chartboost", "interstitial closed"));
		assertFalse(a.isFinishing());
		// The EXIT message is what finishes the activity.
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.EXIT));
		idle();
		assertTrue(a.isFinishing());
	}
}
