/*
 * Each app_launched call counts the launch and remembers the first launch time in the "apprater"
 * preferences. Once there have been at least 7 launches and 3 days have passed since the first, it
 * shows the dialog on every launch. Rate opens the store page, and both Rate and No, thanks set
 * dontshowagain, which stops all counting. Remind me later only closes the dialog, so the prompt
 * returns at the next launch.
 */
package ng6.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating in the store once the app has been launched often enough over enough days.
 */
public class AppRater {
	private final static String APP_PNAME = "ng6.android.hotspot";

	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		// Committed before the check, so the count and first date persist whether or not the
		// dialog appears.
		editor.commit();

		// 3 * 24 * 60 * 60 is 259200 as an int, and the 1000L makes the product a long:
		// 259,200,000 ms.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= date_firstLaunch
				+ DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
			showRateDialog(mContext, editor);
		}
	}

	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(mContext).setTitle("Rate Mobile Hotspot")
				.setMessage("If you enjoy using Mobile Hotspot, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
						editor.putBoolean("dontshowagain", true).commit();
					}
				}).setNeutralButton("Remind me later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean("dontshowagain", true).commit();
					}
				}).show();
	}
}
