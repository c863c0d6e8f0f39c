/*
 * Starts ArmActivity step by step, through create, start, resume, visible and window focus, then
 * idles the main looper. It renders the window's root view into a bitmap, writes it out as a PNG,
 * and prints the tree of visible views with their ids, sizes and texts. If the latest dialog is
 * showing, its tree is printed after that. It asserts nothing: it only writes output.
 */
package velnerel.game.Taxi.Google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host would, saves the window as target/screen.png and prints what
 * shows. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		// Sends the log to standard output, so the services' log lines print alongside the view
		// tree.
		ShadowLog.stream = System.out;
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ArmActivity activity = Robolectric.buildActivity(ArmActivity.class)
				.create().start().resume().visible().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes drawing into this bitmap produce real pixels.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " saved as target/screen.png");
		print(root, "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	static void print(View v, String indent) {
		// A view that is not visible is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) return;
		String id = v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight() + text);
		if (v instanceof ViewGroup) {
			// Each level down adds two spaces of indent.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
		}
	}
}
