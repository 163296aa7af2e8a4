/*
 * Builds the about text from the app name, the installed version and the contact string, and adds
 * a title bar action that opens TroubleShootActivity. A banner ad goes into the adView container
 * after the layout is set, and EasyTracker gets the screen name and the activity's start and stop.
 * onDestroy frees the banner, so it relies on onCreate having run.
 */
package ng6.android.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ng6.android.ui.ActionBar;

/**
 * About screen: the app's name and version, and the way into TroubleShootActivity.
 */
public class InfoActivity extends Activity {

	private ActionBar titleActionBar;
	private AdView adView;
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		WifiAPActivity.overrideFonts(InfoActivity.this, findViewById(R.id.info));
		titleActionBar = ((ActionBar) findViewById(R.id.actionbar));
		titleActionBar.setTitle("Mobile Hotspot: Info");

		titleActionBar.addAction(new WifiAPActivity.ShowPrefrenceActivity(InfoActivity.this, new Intent(InfoActivity.this, TroubleShootActivity.class), R.drawable.icon_feedback));

		String version = "";
		try {
			// The version name comes from the package manager; if the lookup fails, the text reads
			// just "Version " with nothing after it.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.info)).setText(getString(R.string.app_name) + "\nVersion " + version
				+ "\n\n" + getString(R.string.contact_us));
		integrateGoogleAdvts();
		integrateGoogleAnalytics();
	}

	private void integrateGoogleAnalytics() {
		easyTracker = EasyTracker.getInstance(this);

		easyTracker.set("&cd", "Info Screen");
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(InfoActivity.this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Any failure while reporting the stop to analytics is swallowed, so it cannot break
			// leaving the screen.
			EasyTracker.getInstance(InfoActivity.this).activityStop(this);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}

	private void integrateGoogleAdvts() {
		adView = new AdView(this);
		adView.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
		adView.setAdSize(AdSize.BANNER);
		adView.loadAd(new AdRequest.Builder().build());
		((LinearLayout) findViewById(R.id.adView)).addView(adView);
	}
}
