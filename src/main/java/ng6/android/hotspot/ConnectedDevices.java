/*
 * Shows the hotspot's clients once, when the screen is created. It asks WifiApManager for the
 * reachable ARP entries, writes each as IpAddr, Device and HWAddr lines followed by a blank line,
 * and falls back to a fixed message when the list is empty. The title bar gets one action that
 * opens InfoActivity. onStart and onStop report the screen to EasyTracker, and onDestroy frees the
 * banner that onCreate built, so it relies on onCreate having run.
 */
package ng6.android.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ng6.android.hotspot.utlities.ClientScanResult;
import ng6.android.ui.ActionBar;

/**
 * Lists the clients connected to the hotspot.
 */
public class ConnectedDevices extends Activity {

	private ActionBar titleActionBar;
	private AdView adView;
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connected_devices);
		WifiAPActivity.overrideFonts(ConnectedDevices.this, findViewById(R.id.Clients));
		titleActionBar = ((ActionBar) findViewById(R.id.actionbar));
		titleActionBar.setTitle("Mobile Hotspot: Clients");

		titleActionBar.addAction(new WifiAPActivity.ShowPrefrenceActivity(ConnectedDevices.this, new Intent(ConnectedDevices.this, InfoActivity.class), R.drawable.questionblue));

		StringBuilder text = new StringBuilder();
		// Passing true drops entries whose flags are 0x0, so clients that no longer answer are not
		// listed; the list is not refreshed while the screen stays open.
		for (ClientScanResult client : new WifiApManager(this).getClientList(true)) {
			text.append("IpAddr: " + client.getIpAddr() + "\nDevice: " + client.getDevice()
					+ "\nHWAddr: " + client.getHWAddr() + "\n\n");
		}
		((TextView) findViewById(R.id.Clients)).setText(text.length() > 0 ? text : "No Device connected to Hotspot.");
		integrateGoogleAdvts();
		integrateGoogleAnalytics();
	}

	private void integrateGoogleAnalytics() {
		easyTracker = EasyTracker.getInstance(this);

		// Sets the screen name that the tracker puts on its hits.
		easyTracker.set("&cd", "Connected Devices Screen");
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(ConnectedDevices.this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(ConnectedDevices.this).activityStop(this);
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
