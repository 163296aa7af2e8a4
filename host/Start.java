// The start: runs the app under Robolectric as its host, from the launcher SplashScreen into
// WifiAPActivity, printing what each screen shows, then switches the hotspot on and off.
// mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import ng6.android.hotspot.R;
import ng6.android.hotspot.SplashScreen;
import ng6.android.hotspot.WifiAPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates the Android framework inside the JVM, so the activities below run without
 * a device and their views can be read back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// the phone's device id, from which the hotspot takes its default name
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("358240051234567");
		Activity splash = Robolectric.setupActivity(SplashScreen.class);
		show("Splash", splash);
		Intent next = null;
		// Polls for at most 200 rounds for the intent the splash screen starts. Each round
		// advances the main looper's simulated clock by 100 ms, so delayed posts fire, and sleeps
		// 50 ms of real time so other threads can progress. That allows at most 20 s simulated and
		// 10 s real.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// Builds the hotspot screen from the very intent the splash started, so it sees the same
		// extras.
		Activity hotspot = Robolectric.buildActivity(WifiAPActivity.class, next).setup().get();
		show("Hotspot", hotspot);
		for (String step : new String[] { "on", "off" }) {
			hotspot.findViewById(R.id.btnWifiToggle).performClick();
			// Twenty rounds of a 50 ms sleep followed by an idle give work on other threads about
			// a second to finish and let whatever it posted back to the main thread run before the
			// screen is printed.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			show("Hotspot after toggling " + step, hotspot);
		}
	}

	private static void show(String screen, Activity activity) {
		System.out.println("== " + screen);
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Prints depth-first. A TextView with text, buttons included, prints its text; an empty one
	 * prints nothing. A group recurses into its children, and any other leaf prints its class
	 * name, such as [ImageButton]. A view that is not VISIBLE hides its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (!(view instanceof TextView)) {
			System.out.println("  [" + view.getClass().getSimpleName() + "]");
		}
	}
}
