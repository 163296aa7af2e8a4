/*
 * Exercises the main hotspot activity under Robolectric: switching the access point through the
 * WifiManager shadow, the notification that turns it off, the configure dialog and password
 * switch, client counts from ARP entries, battery icons and alerts, the byte and day helpers, the
 * first-launch trial dialog, and the buttons that open the store, info, share, speed test and
 * clients screens. Each test builds a screen with hotspotScreen, drives clicks and broadcasts, and
 * reads results from views, the WifiManager shadow, shared preferences and the notification
 * manager. setUp calls arp with no entries, and tearDown finishes and destroys the last screen.
 */
package ng6.android.hotspot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static ng6.android.hotspot.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiAPActivityTest {

	/**
	 * Stays null in tests that build no screen, such as byteCountsAndDaysUsed, which is why
	 * tearDown checks it.
	 */
	private WifiAPActivity screen;

	@Before
	public void setUp() throws Exception {
		arp();
	}

	@After
	public void tearDown() {
		if (screen != null) {
			screen.finish();
			// onDestroy is called by hand after finish so this screen's teardown runs before the
			// next test builds its own.
			screen.onDestroy();
		}
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		// A drawable is matched by the resource id it was created from, so icons can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Taps the hotspot icon and waits until the screen shows the other state. */
	private void toggle() throws Exception {
		// The expected hint comes from the AP state before the click: when on, the next text is
		// the off hint, otherwise the on hint; waiting for that exact text keeps toggle from
		// returning mid-switch.
		final String next = screen.getString(wifi().isWifiApEnabled() ? R.string.off_hint_line : R.string.on_hint_line);
		screen.findViewById(R.id.btnWifiToggle).performClick();
		waitFor(() -> text(R.id.tvWifiState).equals(next));
	}

	@Test
	public void togglesTheHotspotOnAndOff() throws Exception {
		screen = hotspotScreen(null);
		assertEquals(R.drawable.wifi_indicator_off, icon(R.id.btnWifiToggle));

		toggle();
		assertTrue(wifi().isWifiApEnabled());
		WifiConfiguration config = wifi().getWifiApConfiguration();
		assertEquals("34567", config.SSID);
		assertEquals(screen.getWiFiPassword(screen), config.preSharedKey);
		assertEquals(R.drawable.wifi_indicator_on, icon(R.id.btnWifiToggle));
		assertEquals("Wi-Fi Name: 34567", text(R.id.tvWifiName));
		// The label has two spaces after the colon, and the match is exact.
		assertEquals("Password:  " + config.preSharedKey, text(R.id.tvPasswordRequired));
		assertEquals(1, notifications().size());
		// Only the end of the operation log is matched, in the app's own spelling, so earlier
		// entries don't matter.
		assertTrue(AppData.getOperationLog().endsWith("Portabel hotspot Enabled"));

		toggle();
		assertFalse(wifi().isWifiApEnabled());
		assertEquals(R.drawable.wifi_indicator_off, icon(R.id.btnWifiToggle));
		assertEquals(0, notifications().size());

		// each install gets a password of its own
		assertTrue(config.preSharedKey.length() >= 8);
		// Clearing the Hotspot preferences drops the stored password, so getWiFiPassword has to
		// produce a new one, which must differ.
		screen.getSharedPreferences("Hotspot", Context.MODE_PRIVATE).edit().clear().commit();
		assertNotEquals(config.preSharedKey, screen.getWiFiPassword(screen));
	}

	@Test
	public void notificationTapTurnsTheHotspotOff() throws Exception {
		screen = hotspotScreen(null);
		toggle();
		// The notification's PendingIntent is unwrapped to the intent it would deliver; its Cancel
		// extra is yes.
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals("yes", tap.getStringExtra("Cancel"));

		// A second screen started with that intent acts out the tap; it is destroyed here because
		// tearDown only handles screen.
		WifiAPActivity tapped = hotspotScreen(tap);
		waitFor(() -> !wifi().isWifiApEnabled());
		tapped.onDestroy();
	}

	@Test
	public void configureDialogSavesAndRestartsTheRunningHotspot() throws Exception {
		screen = hotspotScreen(null);
		toggle();
		screen.findViewById(R.id.btnConfigure).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wifiName)).setText("Cafe");
		EditText password = (EditText) dialog.findViewById(R.id.passwordInputTxt);
		// Seven characters leave Create disabled and eight enable it, so the dialog's minimum
		// length is eight.
		password.setText("1234567");
		assertFalse(dialog.findViewById(R.id.Create).isEnabled());
		password.setText("12345678");
		assertTrue(dialog.findViewById(R.id.Create).isEnabled());
		dialog.findViewById(R.id.showPassCheck).performClick();
		// A null transformation method means the password is shown as plain text.
		assertNull(password.getTransformationMethod());

		dialog.findViewById(R.id.Create).performClick();
		assertFalse(dialog.isShowing());
		// The hotspot was already on, so seeing it enabled with the new SSID shows a restart with
		// the saved settings.
		waitFor(() -> wifi().isWifiApEnabled() && "Cafe".equals(wifi().getWifiApConfiguration().SSID));
		assertEquals("12345678", wifi().getWifiApConfiguration().preSharedKey);
		SharedPreferences prefs = screen.getSharedPreferences("Hotspot", Context.MODE_PRIVATE);
		assertEquals("Cafe", prefs.getString("wifiname", ""));
		assertTrue(prefs.getBoolean("mPasswordProtect", false));
	}

	@Test
	public void unsetPasswordInConfigureDialogMakesAnOpenHotspot() throws Exception {
		screen = hotspotScreen(null);
		screen.findViewById(R.id.btnConfigure).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.setpass).performClick();
		assertEquals(View.GONE, dialog.findViewById(R.id.passlayout).getVisibility());
		dialog.findViewById(R.id.Create).performClick();
		// Saving leaves a stopped hotspot stopped; only toggle starts it.
		assertFalse(wifi().isWifiApEnabled());

		toggle();
		// WifiConfiguration carries an open network as a null preSharedKey.
		assertNull(wifi().getWifiApConfiguration().preSharedKey);
		assertEquals("No password required", text(R.id.tvPasswordRequired));

		// the saved open setting holds after a restart of the app
		screen.onDestroy();
		// A fresh screen after destroying the old one acts out an app restart; the two toggles
		// bring the hotspot up and down so the configuration read back was written by this screen.
		screen = hotspotScreen(null);
		toggle();
		toggle();
		assertNull(wifi().getWifiApConfiguration().preSharedKey);
		assertFalse(screen.getSharedPreferences("Hotspot", Context.MODE_PRIVATE).getBoolean("mPasswordProtect", true));
	}

	@Test
	public void passwordSwitchRestartsTheRunningHotspotOpen() throws Exception {
		screen = hotspotScreen(null);
		toggle();
		screen.findViewById(R.id.togglebutton).performClick();
		// AP state, configuration and label are all waited for together, since they may not change
		// in the same step.
		waitFor(() -> wifi().isWifiApEnabled() && wifi().getWifiApConfiguration().preSharedKey == null
				&& text(R.id.tvPasswordRequired).equals("No password required"));
		assertFalse(screen.getSharedPreferences("Hotspot", Context.MODE_PRIVATE).getBoolean("mPasswordProtect", true));
	}

	@Test
	public void countsTheReachableClientsAndWarnsAtFive() throws Exception {
		// Entries come in triples of IP, flags and MAC; 0x2 marks a complete ARP entry and 0x0 an
		// incomplete one, so only the first device counts.
		arp("192.168.43.2", "0x2", "aa:bb:cc:dd:ee:02", "192.168.43.3", "0x0", "aa:bb:cc:dd:ee:03");
		// HotspotDevice turns the AP on for a null config without changing the stored
		// configuration, so the screen opens with the hotspot running.
		wifi().startSoftAp(null);
		screen = hotspotScreen(null);
		// The leading space and singular wording are part of the expected one-device text.
		assertEquals(" 1 Device connected to Hotspot.", text(R.id.tvMore));

		arp("192.168.43.2", "0x2", "aa:bb:cc:dd:ee:02", "192.168.43.3", "0x2", "aa:bb:cc:dd:ee:03",
				"192.168.43.4", "0x2", "aa:bb:cc:dd:ee:04", "192.168.43.5", "0x2", "aa:bb:cc:dd:ee:05",
				"192.168.43.6", "0x2", "aa:bb:cc:dd:ee:06");
		screen = hotspotScreen(null);
		assertEquals("5 Devices connected to Hotspot.", text(R.id.tvMore));
		// Five complete entries reach the limit; the warning dialog may appear after the screen is
		// built, hence the wait.
		waitFor(() -> "Max Clients Reached.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void batteryLevelBandsAndLowBattery() throws Exception {
		screen = hotspotScreen(null);
		// Each pair is a level and its expected icon: 20 critical, 30 low, 50 half, 79 and 90
		// good, 91 full, which pins the band edges.
		int[][] bands = { { 20, R.drawable.icon_battery_critical }, { 30, R.drawable.icon_battery_low },
				{ 50, R.drawable.icon_battery_half }, { 79, R.drawable.icon_battery_good },
				{ 90, R.drawable.icon_battery_good }, { 91, R.drawable.icon_battery_full } };
		for (int[] band : bands) {
			// A sticky broadcast stays registered, so each level replaces the last; idling the
			// looper delivers it.
			screen.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, band[0]));
			shadowOf(screen.getMainLooper()).idle();
			assertEquals("level " + band[0], band[1], icon(R.id.imageViewBatteryState));
		}
		// Only the last band's level, 91, shows; with no EXTRA_PLUGGED the state reads
		// Discharging.
		assertEquals("Remaining Battery:91 % \nBattery is Discharging ", text(R.id.textViewBatteryInfo));
		// Plugged in at 15, the icon is charging rather than critical, so the plug state wins over
		// the level.
		screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		shadowOf(screen.getMainLooper()).idle();
		assertEquals(R.drawable.icon_battery_charge, icon(R.id.imageViewBatteryState));

		// The low-battery broadcast at level 9 both raises the Critical Battery dialog and sets
		// the critical icon.
		screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW).putExtra(BatteryManager.EXTRA_LEVEL, 9));
		shadowOf(screen.getMainLooper()).idle();
		assertEquals("Critical Battery", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(R.drawable.icon_battery_critical, icon(R.id.imageViewBatteryState));
	}

	@Test
	public void byteCountsAndDaysUsed() {
		// With SI units anything under 1000 stays in bytes, negatives included; 1500 becomes 1.5
		// kB on base 1000, while binary units turn 2 × 1024 × 1024 into 2.0 MiB.
		assertEquals("-1 B", WifiAPActivity.humanReadableByteCount(-1, true));
		assertEquals("999 B", WifiAPActivity.humanReadableByteCount(999, true));
		// Building the expected text with String.format keeps the decimal separator in the same
		// default locale as the method's output.
		assertEquals(String.format("%.1f kB", 1.5), WifiAPActivity.humanReadableByteCount(1500, true));
		assertEquals(String.format("%.1f MiB", 2.0), WifiAPActivity.humanReadableByteCount(2 * 1024 * 1024, false));

		Calendar monday = Calendar.getInstance();
		Calendar tuesday = (Calendar) monday.clone();
		// Only 23 hours apart, yet daysBetween counts 1; with the arguments reversed it gives 0,
		// not a negative number.
		tuesday.add(Calendar.HOUR_OF_DAY, 23);
		assertEquals(1, WifiAPActivity.daysBetween(monday, tuesday));
		assertEquals(0, WifiAPActivity.daysBetween(tuesday, monday));
	}

	@Test
	public void firstLaunchShowsTheTrialDialogOnce() throws Exception {
		screen = hotspotScreen(null);
		AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mobile Hotspot Trail version", shadowOf(trial).getTitle());
		// The first launch also creates a WifiL folder on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "WifiL").isDirectory());
		trial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(screen.getMainLooper()).idle();
		// Accepting the trial stores an installedOn value, and a second screen afterwards shows no
		// dialog.
		assertFalse(screen.getSharedPreferences("HotSpotLite", Context.MODE_PRIVATE).getString("installedOn", "").isEmpty());

		// Resetting forgets the earlier dialog, so a null result proves the second screen showed
		// none.
		ShadowAlertDialog.reset();
		// This screen is destroyed at once because tearDown only handles screen.
		hotspotScreen(null).onDestroy();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Clicks the button, accepts the dialog it opens, and returns the link of the started intent;
	 * each call uses up one started activity.
	 */
	private String marketLinkBehind(int button) {
		screen.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(screen.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity().getDataString();
	}

	@Test
	public void notWorkingAndUpgradeLeadToTheStore() throws Exception {
		screen = hotspotScreen(null);
		// The not-working button leads to a different package than the upgrade button.
		assertEquals("market://details?id=ng6.android.wifi.hotspot", marketLinkBehind(R.id.notworking));
		assertEquals("market://details?id=ng6.android.hotspot.pro", marketLinkBehind(R.id.Upgrade));
	}

	@Test
	public void actionBarOpensInfoAndShares() throws Exception {
		screen = hotspotScreen(null);
		ViewGroup actions = (ViewGroup) screen.findViewById(R.id.actionbar_actions);
		assertEquals("Mobile Hotspot", ((TextView) screen.findViewById(R.id.actionbar_title)).getText());
		// The action bar's buttons are reached by position: child 0 opens info and child 1 shares.
		actions.getChildAt(0).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		actions.getChildAt(1).performClick();
		// The share goes through a chooser, so the text is read from the intent inside it.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=ng6.android.hotspot"));
	}

	@Test
	public void speedTestAndClientsButtonsOpenTheirScreens() throws Exception {
		screen = hotspotScreen(null);
		screen.findViewById(R.id.SpeedTest).performClick();
		assertEquals(TestOkla.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.clients).performClick();
		assertEquals(ConnectedDevices.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
