/*
 * Launches the app's activity under Robolectric with native graphics, takes its main view, and
 * checks through drawn pixels, dispatched touches and key presses how the view runs a scene and
 * how buttons, popups and scroll menus draw and react. Controls get single-colour bitmaps, so a
 * pixel read at a chosen point shows which image was drawn there. Each test starts from a freshly
 * set-up activity, and the static ArmActivity.bRunLock is cleared in a finally block.
 */
package velnerel.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import velnerel.game.Taxi.Google.ArmActivity;
import velnerel.game.Taxi.Google.R;
import velnerel.game.Taxi.var_;

/**
 * The game view and the controls its scenes are made of, drawn on bitmaps in the launched app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
	ActivityController<ArmActivity> app;
	MainViewT view;

	/**
	 * Records every event code passed to ctrlEvent, in order, so a test can compare the list
	 * against an expected press and release sequence.
	 */
	static class Button extends CtrlButton {
		List<Integer> events = new ArrayList<>();

		Button(int x, int y, Bitmap img, Bitmap imgF) {
			super(x, y, img, imgF);
		}

		@Override
		public void ctrlEvent(int event, int var) {
			events.add(event);
		}
	}

	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * Draws one control on an 800 by 480 grey screen, so any pixel still grey afterwards was left
	 * untouched by the control.
	 */
	static Bitmap render(Ctrl c) {
		Bitmap screen = solid(800, 480, Color.GRAY);
		c.draw(new G(new Canvas(screen)));
		return screen;
	}

	/**
	 * Runs the work queued on the main looper; it is needed after setup and setLoading, whose
	 * effects are posted rather than applied at once.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down time and event time are the same; the return value is the view's dispatch result, which
	 * the test reads as whether the touch was taken.
	 */
	static boolean touch(View v, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, and idling runs posted work
		// before the view is looked up.
		app = Robolectric.buildActivity(ArmActivity.class).setup();
		idle();
		view = app.get().findViewById(R.id.mainview);
	}

	@Test
	public void gameViewRunsItsScene() {
		Scene scene = new Scene();
		Button b = new Button(100, 100, solid(80, 40, Color.RED), null);
		CtrlMenu menu = new CtrlMenu(300, 300, 200, 50, 2, false) {
			@Override
			public void init() {
			}

			@Override
			public void ctrlEvent(int event, int var) {
			}
		};
		scene.add(menu);
		scene.add(b);
		view.scene = scene;
		assertEquals(400, MainViewT.hw);
		Bitmap screen = solid(800, 480, Color.WHITE);
		view.draw(new Canvas(screen));
		// The red 80 by 40 button at (100, 100) covers (140, 120), its centre.
		assertEquals(Color.RED, screen.getPixel(140, 120));

		assertTrue(touch(view, MotionEvent.ACTION_DOWN, 140, 120));
		assertEquals(List.of(def.PRESS), b.events);
		// Keys go through the activity's onKeyDown; Right is expected to move the menu's selection
		// from 0 to 1.
		assertTrue(app.get().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertEquals(1, menu.select);

		// After Back, the release at the same point must not reach the button, so its list still
		// holds only PRESS.
		app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		touch(view, MotionEvent.ACTION_UP, 140, 120);
		assertEquals("paused by Back", 1, b.events.size());
		// Pausing clears bRun and resuming sets it again; after resume the release is delivered,
		// giving PRESS then RELEASE.
		app.pause();
		assertFalse(view.bRun);
		app.resume();
		assertTrue(view.bRun);
		touch(view, MotionEvent.ACTION_UP, 140, 120);
		assertEquals(List.of(def.PRESS, def.RELEASE), b.events);

		// The progress bar changes through posted work, so the looper is idled before its
		// visibility is read.
		MainViewT.setLoading(true);
		idle();
		assertEquals(View.VISIBLE, app.get().findViewById(R.id.progressBar1).getVisibility());
		MainViewT.setLoading(false);
		idle();
		assertEquals(View.GONE, app.get().findViewById(R.id.progressBar1).getVisibility());

		// With bRunLock set, drawing must leave the white screen untouched and a touch must be
		// refused without reaching the button.
		ArmActivity.bRunLock = true;
		try {
			screen.eraseColor(Color.WHITE);
			view.draw(new Canvas(screen));
			assertEquals(Color.WHITE, screen.getPixel(140, 120));
			assertFalse(touch(view, MotionEvent.ACTION_DOWN, 140, 120));
			assertEquals(2, b.events.size());
		} finally {
			ArmActivity.bRunLock = false;
		}
	}

	@Test
	public void buttonDrawsCentredAndTakesTouches() {
		Button b = new Button(10, 10, solid(60, 20, Color.BLUE), solid(40, 10, Color.YELLOW));
		// Images are centred in the 100 by 40 area at (10, 10): the 60 by 20 base starts at (10 +
		// 20, 10 + 10) = (30, 20), the 40 by 10 focus image at (10 + 30, 10 + 15) = (40, 25).
		b.setSize(100, 40);
		Bitmap screen = render(b);
		assertEquals(Color.BLUE, screen.getPixel(30, 20));
		assertEquals(Color.GRAY, screen.getPixel(29, 20));
		b.bFocus = true;
		screen = render(b);
		assertEquals(Color.YELLOW, screen.getPixel(40, 25));
		assertEquals(Color.GRAY, screen.getPixel(39, 25));

		// A press outside clears focus and returns false; inside it sets focus and sends PRESS; a
		// hidden button refuses even inside.
		assertFalse(b.point(def.PRESS, 200, 200));
		assertFalse(b.bFocus);
		assertTrue(b.point(def.PRESS, 50, 30));
		assertTrue(b.bFocus);
		assertEquals(List.of(def.PRESS), b.events);
		b.bHide = true;
		assertFalse(b.point(def.PRESS, 50, 30));

		// Setting an image shrinks the control to the image around the same centre (60, 30): a 60
		// by 20 image gives x 30 and y 20.
		b.setBaseImage(solid(60, 20, Color.BLUE));
		assertEquals(30, b.x);
		assertEquals(20, b.y);
		b.setFocusImage(solid(20, 10, Color.YELLOW));
		assertEquals(60, b.x + b.w / 2);
		assertEquals(30, b.y + b.h / 2);
	}

	@Test
	public void popupShowsItsMessageAndPaysOnRelease() {
		Scene scene = new Scene();
		// Each %n is replaced wherever it appears, so %1 yields 7 twice; the corner is expected
		// 234 left of and 139 above (400, 240).
		CtrlPopup levelUp = new CtrlPopup(CtrlPopup.OK, false, "Level %1! %2 gold, %1 stars", "7", "1750");
		scene.add(levelUp);
		assertEquals(400 - 234, levelUp.x);
		assertEquals(240 - 139, levelUp.y);
		assertArrayEquals(new String[] { "Level 7! 1750 gold, 7 stars" }, levelUp.textStr);
		assertEquals(24, levelUp.textSize);
		Bitmap screen = render(levelUp);
		assertEquals(Color.rgb(0x1c, 0x48, 0x30), screen.getPixel(levelUp.x + 5, levelUp.y + 5));
		// A pixel just left of the popup must be darker than the grey background.
		assertTrue("shadow", Color.red(screen.getPixel(levelUp.x - 1, levelUp.y + 100)) < Color.red(Color.GRAY));

		String longText = "A fare across the whole city takes the driver through every district and back again before dawn.";
		CtrlPopup image = new CtrlPopup(CtrlPopup.OKCANCEL | CtrlPopup.IMAGE, "img/pb0.png", longText);
		assertEquals(2, image.nW);
		assertEquals(20, image.textSize);
		// Every wrapped line, measured at text size 20, must fit in 290 pixels.
		for (String line : image.textStr) assertTrue(line, new android.graphics.Paint() {{ setTextSize(20); }}.measureText(line) <= 400 - 110);

		def.bJa = true;
		def.bKr = false;
		// With bJa set and bKr clear, the popup background takes another colour.
		CtrlPopup ja = new CtrlPopup(CtrlPopup.OK, "Hi");
		assertEquals(Color.rgb(0x3a, 0x1c, 0x48), render(ja).getPixel(ja.x + 5, ja.y + 5));

		var_.level = 7;
		var_.gold = 0;
		// A release away from the OK button keeps the popup and pays nothing; on the button it
		// removes the popup, adds 1750 gold, sets bResume and stores gold in the "userdata"
		// preferences.
		assertTrue(levelUp.point(def.RELEASE, 5, 5));
		assertTrue(scene.ctrl.contains(levelUp));
		assertEquals(0, var_.gold);
		CtrlButton ok = levelUp.getButton(0);
		assertTrue(levelUp.point(def.RELEASE, ok.x + 1, ok.y + 1));
		assertFalse(scene.ctrl.contains(levelUp));
		assertEquals(1750, var_.gold);
		assertTrue(var_.bResume);
		assertEquals(1750, app.get().getSharedPreferences("userdata", Context.MODE_PRIVATE).getInt("gold", 0));
		var_.level = 10;
		var_.velnerel = 0;
		CtrlPopup fifth = new CtrlPopup(CtrlPopup.OK, false, "Level 10");
		scene.add(fifth);
		// Reuses levelUp's OK coordinates; at level 10 OK is expected to bring velnerel to 200.
		fifth.point(def.RELEASE, ok.x + 1, ok.y + 1);
		assertEquals(200, var_.velnerel);

		// With true as second argument, OK starts an activity on the market page of the app's
		// package.
		CtrlPopup download = new CtrlPopup(CtrlPopup.OK, true, "New version");
		scene.add(download);
		download.point(def.RELEASE, ok.x + 1, ok.y + 1);
		idle();
		assertEquals("market://details?id=velnerel.game.Taxi.Google", shadowOf(app.get()).getNextStartedActivity().getDataString());
	}

	/**
	 * A 300 by 60 window over six 100-wide buttons, 600 in all, so scrolling runs from 0 to 300;
	 * button i has red 40 × i.
	 */
	static class Strip extends CtrlScrollMenu {
		Strip() {
			super(100, 100, 300, 60, 6, false);
		}

		@Override
		public void init() {
			for (int i = 0; i < 6; i++) getButton(i).setBaseImage(solid(100, 50, Color.rgb(40 * i, 100, 200)));
		}
	}

	@Test
	public void scrollMenuScrollsWithinItsWindow() {
		Strip strip = new Strip();
		// Dragging from 350 to 150 scrolls 200, so screen x 150 shows content x 250, button 2, red
		// 80; x 450 lies outside the window and stays grey.
		strip.point(def.PRESS, 350, 130);
		strip.point(def.DRAG, 150, 130);
		assertEquals(200, strip.csb.scPos);
		Bitmap screen = render(strip);
		assertEquals(Color.rgb(80, 100, 200), screen.getPixel(150, 110));
		assertEquals(Color.GRAY, screen.getPixel(450, 110));
		// Near the window's bottom edge the scroll bar is expected: white at x 250, drawn at x
		// 150.
		assertEquals(Color.WHITE, screen.getPixel(250, 157));
		assertNotEquals(Color.GRAY, screen.getPixel(150, 157));
		// Drags past either end clamp to 300 and 0; releasing hides the bar.
		strip.point(def.DRAG, -500, 130);
		assertEquals(300, strip.csb.scPos);
		strip.point(def.DRAG, 500, 130);
		assertEquals(0, strip.csb.scPos);
		strip.point(def.RELEASE, 500, 130);
		assertTrue(strip.csb.bHide);

		strip = new Strip();
		// Selecting button 4 (400 to 500) scrolls until its right edge meets the window's: 500 −
		// 300 = 200.
		strip.setSelect(4);
		assertEquals(200, strip.csb.scPos);
		render(strip);
		strip.getButton(5).bDisable = true;
		// Disabled buttons are not selected: with 5 disabled the selection stays at 4.
		strip.setSelect(5);
		assertEquals(4, strip.select);
		strip.getButton(4).bDisable = true;
		strip.setSelect(3);
		assertEquals(3, strip.select);
		strip.setSelect(0);
		assertEquals("scrolls back", 0, strip.csb.scPos);

		// A 200-wide window raises the scroll limit to 600 − 200 = 400.
		strip.setDrawRect(100, 100, 200, 60);
		strip.point(def.PRESS, 150, 130);
		strip.point(def.DRAG, -1000, 130);
		assertEquals(600 - 200, strip.csb.scPos);

		CtrlScrollMenu column = new CtrlScrollMenu(100, 100, 120, 150, 6, true) {
			@Override
			public void init() {
				for (int i = 0; i < 6; i++) getButton(i).setBaseImage(solid(100, 50, Color.BLUE));
			}
		};
		column.setSelect(4);
		// In a vertical menu 150 tall, selecting item 4 is expected to scroll by 100.
		assertEquals(350 - 250, column.csb.scPos);
		render(column);
		column.setSelect(0);
		assertEquals(0, column.csb.scPos);
	}
}
