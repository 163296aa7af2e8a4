/*
 * Drives the splash activity under Robolectric through each way it can end: moving on to the
 * hotspot screen when no store version can be read, offering an update when the store reports
 * another version, showing a manual button after a delay, mailing a saved crash report, and the
 * rating prompt's launch and day thresholds. Background version checks go through
 * ShadowPausedAsyncTask, so tests that must decide when a check finishes replace its executor
 * before the activity is set up. The main looper is idled so that posted work and dialog clicks
 * run.
 */
package ng6.android.hotspot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;

import com.parse.ParseInstallation;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ng6.android.hotspot.utlities.CrashErrorReporter;
import ng6.android.ui.AppRater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static ng6.android.hotspot.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void unreachableStoreLeadsToTheHotspotScreen() throws Exception {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		final Intent[] next = new Intent[1];
		// A lambda can only write through an effectively final holder, so the started intent is
		// captured in a one-element array; the condition holds once the splash has started its
		// successor.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(WifiAPActivity.class.getName(), next[0].getComponent().getClassName());
		// ParseInstallation only sets an object id inside saveInBackground, so a non-null id shows
		// the splash saved the installation.
		assertNotNull(ParseInstallation.getCurrentInstallation().getObjectId());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void differentStoreVersionOffersTheUpdate() {
		// its own check, which would find the store unreachable, is held back
		ShadowPausedAsyncTask.overrideExecutor(task -> {
		});
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// CheckVersion is an inner class, so it is built through the activity; setting the
		// installed version and calling onPostExecute by hand feeds it 1.0 against 1.1 without any
		// network.
		SplashScreen.CheckVersion check = splash.new CheckVersion(splash);
		check.ExistingVersionName = "1.0";
		check.onPostExecute("1.1");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update Available", shadowOf(update).getTitle());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's handler runs on the main looper, so it must be idled before the
		// store intent can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=ng6.android.hotspot", shadowOf(splash).getNextStartedActivity().getDataString());
	}

	@Test
	public void buttonShowsAfterEightSecondsAndOpensTheHotspotScreen() throws Exception {
		List<Runnable> checks = new ArrayList<>();
		// Tasks are collected instead of run, so the version check cannot move the splash on
		// before the button has been checked.
		ShadowPausedAsyncTask.overrideExecutor(checks::add);
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		View button = splash.findViewById(R.id.button1);
		assertEquals(View.GONE, button.getVisibility());
		// 8100 ms is just past eight seconds, leaving 100 ms of slack for the delayed show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8100));
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(WifiAPActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// the version check asked for at 500 ms ends after the click
		waitFor(() -> !checks.isEmpty());
		// Running the held check by hand and then idling lets its result arrive after the activity
		// has already moved on.
		checks.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedCrashReportIsOfferedByMailAndRemoved() {
		// With no handler left from an earlier test, the handler read back below can only be the
		// one Init installs.
		Thread.setDefaultUncaughtExceptionHandler(null);
		CrashErrorReporter.getInstance().Init(app());
		// Calling the handler directly acts out an uncaught crash without ending the test thread;
		// the report it saves is what the next splash launch finds.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

		Robolectric.setupActivity(SplashScreen.class);
		Intent chooser;
		// Other activities may be started before the mail chooser, so started intents are skipped
		// until one with ACTION_CHOOSER turns up.
		do {
			chooser = shadowOf(app()).getNextStartedActivity();
		} while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		String report = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(report.contains("IllegalStateException: boom"));
		assertTrue(report.contains("Package: ng6.android.hotspot"));
		// Once offered, the saved report file no longer exists, so a later launch finds nothing to
		// offer.
		assertFalse(new File(app().getFilesDir(), "crash-report.txt").exists());
	}

	@Test
	public void rateDialogAfterSevenLaunchesAndThreeDays() {
		SharedPreferences prefs = app().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// If each call records one launch, the three calls see counts 6, 7 and 8: the first misses
		// the launch threshold despite four days, the second has launches but only two days, and
		// only the third passes both.
		prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DateUtils.DAY_IN_MILLIS).commit();
		AppRater.app_launched(app());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS).commit();
		AppRater.app_launched(app());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DateUtils.DAY_IN_MILLIS).commit();
		AppRater.app_launched(app());
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button stores dontshowagain, which is read back once the looper has run the
		// click handler.
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}
}
