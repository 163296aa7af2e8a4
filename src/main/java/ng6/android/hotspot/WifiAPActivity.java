/*
 * Runs the main hotspot screen. A toggle button and a configuration dialog start or stop the
 * access point through the shared static WifiAP object. The hotspot name, the password flag and
 * the password are kept in the "Hotspot" shared preferences, and every toggle reads them back
 * through getWiFiName and getWiFiPassword. updateStatusDisplay redraws the on/off state, the name
 * and the password, and posts an ongoing notification while the AP is on or enabling. A ten-second
 * timer, two battery receivers and a background task keep the client count, the mobile traffic
 * totals and the battery icon current. Changing the password settings while the AP runs sets
 * mCount, so that callbackWifiApEnabledCompleted toggles the AP back on with the new values.
 */
package ng6.android.hotspot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import ng6.android.hotspot.utlities.CheckBoxWithPaddingFix;
import ng6.android.hotspot.utlities.ClientScanResult;
import ng6.android.hotspot.utlities.CrashErrorReporter;
import ng6.android.ui.ActionBar;
import ng6.android.ui.AppRater;

public class WifiAPActivity extends Activity {

	private static final int GENERIC = 3;
	private static final int CONNECTING_DEVICE = 2;
	private static final int TEST_SPEED = 1;
	/**
	 * Package-visible and static, so one instance is shared by every instance of this activity.
	 * onCreate replaces it and gives it the WifiManager before any toggle or state query runs.
	 */
	static WifiAP wifiAp;
	private NotificationManager mNotificationManager;
	private WifiManager wifi;

	private TextView tvLinkSpeed;
	private String mPasword;

	private ActionBar titleActionBar;

	/* Here we store the current WiFi AP state. */
	boolean wasAPEnabled = false;

	private static final String TAG = null;
	public static Typeface font;

	private WifiApManager wifiApManager;

	/**
	 * One id serves three uses: posting the ongoing notification, cancelling it, and the request
	 * code of its PendingIntent. Because all three share the id, each new notification replaces
	 * the last.
	 */
	private int mNotificationId = 0;

	private String mWiFiName;
	public static CrashErrorReporter mCrashErrorReporter;

	private TextView tvMore;
	/**
	 * Starts true. onCreate overwrites it from preferences, and savePrefrence and onToggleClicked
	 * keep it in step with what is saved.
	 */
	boolean mPasswordProtect = true;
	static TextView tvWifiState;

	private Button btnConfigure;
	/**
	 * These static view references are reassigned on each onCreate. updateStatusDisplay writes to
	 * btnWifiToggle and tvWifiState, so both must be set before it first runs.
	 */
	static ImageView btnWifiToggle;
	static View toggleButton;

	private Button btnNotworking;

	private AdRequest adRequest;

	private InterstitialAd interstitialAd;
	private AdView adView;
	private Timer refreshTimer;
	/**
	 * Battery State Receiver
	 */
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
			intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

			// Picks the icon from the level. For example, 15 gives critical, 45 gives half, 95
			// gives full, and 85 fails both the below-80 and above-90 tests, so it falls to the
			// else branch and shows good.
			if (level <= 20) {
				imageBatteryState.setImageResource(R.drawable.icon_battery_critical);
			} else if (level <= 30) {
				imageBatteryState.setImageResource(R.drawable.icon_battery_low);
			} else if (level <= 50) {
				imageBatteryState.setImageResource(R.drawable.icon_battery_half);
			} else if (level < 80) {
				imageBatteryState.setImageResource(R.drawable.icon_battery_good);
			} else if (level > 90) {
				imageBatteryState.setImageResource(R.drawable.icon_battery_full);
			} else {
				imageBatteryState.setImageResource(R.drawable.icon_battery_good);
			}

			// Being plugged in replaces whichever level icon was chosen above, so a charging phone
			// always shows the charge icon.
			if (plugged > 0) {
				imageBatteryState.setImageResource(R.drawable.icon_battery_charge);
			}

			batteryInfo.setText("Remaining Battery:" + level + " % "
					+ "\nBattery is "
					+ ((plugged > 0) ? "Charging " : "Discharging "));

		}
	};

	private TextView batteryInfo;

	/**
	 * Critical Battery state receiever
	 */
	private BroadcastReceiver batteryCriticalReceiver = new BroadcastReceiver() {

		// Fires on the system low-battery broadcast. Unlike the battery-changed receiver, it also
		// opens a dialog each time that broadcast arrives.
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

			batteryInfo.setText("Remaining Battery:" + level
					+ " % Battery is Critically Low. Please Connect Charger. ");
			showCriticalBattery(level);

			imageBatteryState.setImageResource(R.drawable.icon_battery_critical);

			if (plugged > 0) {
				imageBatteryState.setImageResource(R.drawable.icon_battery_charge);
			}
		}
	};

	/*
	 * Set to 1 by the password switch and by Create; makes the next AP callback toggle the AP again.
	 */
	private int mCount = 0;
	private ImageView imageBatteryState;
	protected boolean isFirstLaunch = false;
	private EasyTracker easyTracker = null;
	private Activity mActivity;
	private InterstitialAd mInterstitial;
	private TextView tvPasswordRequired;
	/*
	 * On ACTivity Launch
	 */

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Lifts StrictMode's disk and network checks for the main thread. Work done later on this
		// thread, in onCreate and in the timer callbacks, is then not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Kept in the static field. overrideFonts below loads its own typeface for each view
		// instead of reusing this one.
		font = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"); // font

		wifiApManager = new WifiApManager(this);

		overrideFonts(this, findViewById(R.id.layout));

		// The static views must be found before updateStatusDisplay runs further down, since it
		// writes to them.
		btnWifiToggle = ((ImageView) findViewById(R.id.btnWifiToggle));
		toggleButton = findViewById(R.id.togglebutton);

		addActionBarTitle();
		// integrate google advts
		integrateGoogleAdvts();

		// show rating dialog for user experience.
		AppRater.app_launched(this);

		// A fresh WifiAP replaces any earlier static one. It needs the WifiManager before the
		// intent handling below can toggle it.
		wifiAp = new WifiAP();
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiAp.wifi = wifi;
		// The saved password setting; protected until one is saved.
		mPasswordProtect = getSharedPreferences("Hotspot", MODE_PRIVATE).getBoolean("mPasswordProtect", mPasswordProtect);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		tvWifiState = (TextView) findViewById(R.id.tvWifiState);

		tvMore = (TextView) findViewById(R.id.tvMore);
		tvLinkSpeed = (TextView) findViewById(R.id.tvLinkSpeed);

		/** Get Intent **/
		Bundle bt = getIntent().getExtras();
		// A notification from ShowNotificationInStatusBar carries "yes" under "Cancel" while the
		// AP is on. Opening the activity from it therefore toggles the AP here. The posted
		// notification is then cancelled whatever the extras held.
		if (bt != null) {
			if (bt.getString("Cancel").equalsIgnoreCase("Yes")) {
				wifiAp.toggleWiFiAP(wifi, mPasswordProtect, getWiFiName(this),
						getWiFiPassword(this), this);
			}

			mNotificationManager.cancel(mNotificationId);
		}

		// Toggles with the saved settings, then writes those same values back. On first use this
		// also stores the default name taken from the device id.
		btnWifiToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wifiAp.toggleWiFiAP(wifi, mPasswordProtect,
						getWiFiName(WifiAPActivity.this),
						getWiFiPassword(WifiAPActivity.this),
						WifiAPActivity.this);

				savePrefrence(mPasswordProtect,
						getWiFiPassword(WifiAPActivity.this),
						getWiFiName(WifiAPActivity.this));
				showAdPrompt();
			}
		});

		btnConfigure = (Button) findViewById(R.id.btnConfigure);
		btnConfigure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHotspotOptions(true);

			}
		});

		btnNotworking = (Button) findViewById(R.id.notworking);
		btnNotworking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showAppSuggestionDialog();

			}
		});

		// Keeps the screen on and lets the activity show over the keyguard while it is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DIM_BEHIND
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// Draws the initial on/off state. wifiAp, wifi and the static views are all set by this
		// point.
		updateStatusDisplay(this);

		/*
		 * Crash Report
		 */
		mCrashErrorReporter = CrashErrorReporter.getInstance();
		mCrashErrorReporter.Init(getApplicationContext());

		mCrashErrorReporter.CheckCrashErrorAndSendMail(getApplicationContext());
		/**** Interstitial ADs ****/
		integrateInterstitialAds();

		// The client count is filled once here. The refresh timer repeats the same check every ten
		// seconds.
		if (wifiApManager.isWifiApEnabled()) {

			scanForConnectedClients();

		} else {

			tvMore.setText("");
			tvLinkSpeed.setText("");

		}

		// battery indicator

		batteryInfo = (TextView) findViewById(R.id.textViewBatteryInfo);

		// Both battery views are found before the receivers are registered below. The
		// battery-changed broadcast is sticky, so its onReceive writes to them as soon as it is
		// delivered.
		imageBatteryState = (ImageView) findViewById(R.id.imageViewBatteryState);
		// The totals come from the TrafficStats mobile counters and are formatted in SI units,
		// that is, powers of 1000.
		tvLinkSpeed.setText("Received: "
				+ humanReadableByteCount(TrafficStats.getMobileRxBytes(), true)
				+ " Sent: "
				+ humanReadableByteCount(TrafficStats.getMobileTxBytes(), true));

		this.registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		this.registerReceiver(batteryCriticalReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_LOW));

		/** Integrate Refresh Timers **/
		integrateRefreshTimers();

		integrateGoogleAnalytics();
	}

	/**
	 * Fills the screen with fixed sample values, as if the AP were on with three clients. It does
	 * not touch the AP or the preferences.
	 */
	private void prepareDemo() {
		tvMore.setText("3 Devices connected to Hotspot.");

		btnWifiToggle.setImageResource(R.drawable.wifi_indicator_on);
		tvWifiState.setText(R.string.on_hint_line);
		findViewById(R.id.tvPasswordRequired).setVisibility(View.VISIBLE);
		findViewById(R.id.tvWifiName).setVisibility(View.VISIBLE);
		findViewById(R.id.tvMore).setVisibility(View.VISIBLE);

		// password value shown in bold
		SpannableStringBuilder s1b = new SpannableStringBuilder(
				"Password:  d7fc674E$");

		StyleSpan b1ss = new StyleSpan(Typeface.BOLD);
		// Offset 10 falls just past "Password:", so the bold span covers the spacing and the
		// sample password.
		s1b.setSpan(b1ss, 10, s1b.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView) findViewById(R.id.tvPasswordRequired)).setText(s1b);

		((TextView) findViewById(R.id.tvWifiName))
				.setText("Wi-Fi Name: MyCellularHotspot");

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the analytics activity tracking spans the visible
		// period.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Refresh Timers
	 */
	public void integrateRefreshTimers() {
		// Runs first after 100 ms and then every 10 s on the Timer's own thread. The work is
		// posted to the UI thread because it updates views. onDestroy cancels the timer.
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {

						if (wifiApManager.isWifiApEnabled()) {

							scanForConnectedClients();

						} else {

							tvMore.setText("");

						}

						tvLinkSpeed.setText("Received: "
								+ humanReadableByteCount(
										TrafficStats.getMobileRxBytes(), true)
								+ " Sent: "
								+ humanReadableByteCount(
										TrafficStats.getMobileTxBytes(), true));

					}
				});
			}
		}, 100, 10000);

	}

	/**
	 * Chooses the largest unit not above the value. For 1,500,000 bytes with si set, exp =
	 * floor(log 1.5e6 / log 1000) = 2, the prefix is 'M', and the result is "1.5 MB". With si
	 * false, 2048 gives exp 1, prefix "Ki" and "2.0 KiB". Values below the unit, negatives
	 * included, print as plain bytes. The decimal separator follows the default locale.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
				+ (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * Creates a single directory under external storage. checkForExpriration uses its presence to
	 * decide whether the first-launch dialog is shown. mkdir fails, and only logs, if the parent
	 * directory is missing.
	 */
	private void createFolderToSaveData() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/WifiL");
		if (!folder.exists()) {
			boolean success = folder.mkdir();
			if (success) {
				Log.i("WifActvity",
						"WifActvity Folder created in:"
								+ folder.getAbsolutePath());
			} else {
				Log.i("WifActvity", "WifActvity folder not created");
			}
		} else {
			Log.i("WifActvity", "WifActvity Exist");
		}
	}

	/**
	 * Opened by the low-battery receiver. The OK button only closes the dialog.
	 */
	protected void showCriticalBattery(int level) {
		AlertDialog alertDialog = null;

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Critical Battery");
		alertDialog.setMessage(level
				+ " % Battery remaining in phone. Please connect charger.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// now set image
		alertDialog.setIcon(R.drawable.hdpi_icon);

		alertDialog.show();
	}

	/**
	 * On first launch shows the trial dialog, otherwise logs the days since installation.
	 */

	private void checkForExpriration() {
		// A first launch means no "installedOn" date is saved. The dialog appears only if the
		// folder is also absent, and the folder is created first. So a later launch with still no
		// saved date, for example after the dialog was closed without its button, shows no dialog.
		if (isFirstLaunch()) {
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/WifiL");
			if (!folder.exists()) {
				createFolderToSaveData();
				showFirstLaunchDialog();
			}
		} else {
			SharedPreferences preferences = getSharedPreferences("HotSpotLite",
					MODE_PRIVATE);
			String installedDateString = preferences.getString("installedOn",
					"");
			try {
				// The pattern matches the text Date.toString writes in showFirstLaunchDialog,
				// parsed with English day and month names. Text in any other form throws
				// ParseException, which is only printed. The day count itself is only logged.
				Date installedDate = new SimpleDateFormat(
						"EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH)
						.parse(installedDateString);
				Date eDate = new Date();
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(installedDate);
				Calendar cal2 = Calendar.getInstance();
				cal2.setTime(eDate);

				int daysDifference = daysBetween(cal1, cal2);

				Log.i("hotspot", "Days Used::" + daysDifference);

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Steps a copy of the start date forward one day at a time while it is still before the end.
	 * For example, Mon 10:00 to Wed 09:00 counts Tue 10:00 (still before) and Wed 10:00 (not
	 * before), which returns 2. A start at or after the end returns 0.
	 */
	public static int daysBetween(Calendar startDate, Calendar endDate) {
		Calendar date = (Calendar) startDate.clone();
		int daysBetween = 0;
		while (date.before(endDate)) {
			date.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	/**
	 * Upgrade opens the store page in a new task. No,Thanks finishes this activity.
	 */
	private void showExpirationDialog() {

		AlertDialog alertDialog = null;

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Trail Period Expired.");

		String message = "Sorry, The 20 days trail period expired. Please upgrade to PRO version.\n";

		message += "The Full (Unlimited) Version has below features.\n";
		message += "1.Manage hotspot & Monitor the connected clients & Data Usage.\n";
		message += "2.Quick shortcut in status bar to Turn ON/OFF quickly.\n";
		message += "3.Use for unlimited days & full features.\n";
		message += "4.Ad-Free version\n";
		message += "5.Test the speed of connection.\n";
		message += "6.Battery management & alerts when required .\n";

		alertDialog.setMessage(message);

		alertDialog.setIcon(R.drawable.notification_icon);

		alertDialog.setButton("Upgrade", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// go to market
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=ng6.android.hotspot.pro"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

			}
		});
		alertDialog.setButton2("No,Thanks",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		alertDialog.show();

	}

	/**
	 * Show Another app suggestion
	 */

	private void showAppSuggestionDialog() {

		// Opened by the "not working" button. Only the first button opens a store page; the second
		// just closes the dialog.
		AlertDialog alertDialog = null;

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("" + getString(R.string.app_name));

		String message = "Sorry, this application didn't worked for you.\n\n";

		message += "But we have an another application( Portable Wi-Fi Router ) which works on all devices.\n\n";

		message += "Could you please install and create Secure Wireless Network For Free.\n\n";

		message += "We recommend you to install our new app. ";

		alertDialog.setMessage(message);

		alertDialog.setIcon(R.drawable.notification_icon);

		alertDialog.setButton("See Application Details",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// go to market
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=ng6.android.wifi.hotspot"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);

					}
				});
		alertDialog.setButton2("No,Thanks",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();

	}

	/**
	 * Only the positive button saves the install date, as Date.toString text. Closing the dialog
	 * any other way leaves it unsaved, so isFirstLaunch stays true.
	 */
	private void showFirstLaunchDialog() {

		AlertDialog alertDialog = null;

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Mobile Hotspot Trail version");
		String message = "Please purchase to PRO (Ad-Free) version if you likee. "
				+ "Please don't rate or comment bad if not working in this device, send us by Not working option. We will fix asap.";
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.notification_icon);
		alertDialog.setButton("Thanks for installing",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// remember the installation date
						SharedPreferences preferences = getSharedPreferences(
								"HotSpotLite", MODE_PRIVATE);

						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("installedOn", new Date().toString());
						editor.commit();
					}
				});
		alertDialog.show();
	}

	/**
	 * Any non-empty saved value counts as installed; the value is not checked to be a date here.
	 */
	private boolean isFirstLaunch() {
		SharedPreferences preferences = getSharedPreferences("HotSpotLite",
				MODE_PRIVATE);
		String installedString = preferences.getString("installedOn", "");
		return (installedString.length() > 0) ? false : true;
	}

	/**
	 * Needs R.id.actionbar from the content view, so it must run after setContentView. It adds a
	 * help action that opens InfoActivity and a share action.
	 */
	private void addActionBarTitle() {

		titleActionBar = (ActionBar) findViewById(R.id.actionbar);

		titleActionBar.setTitle("Mobile Hotspot");

		titleActionBar
				.addAction(new ShowPrefrenceActivity(this, new Intent(this,
						InfoActivity.class), R.drawable.questionblue));
		titleActionBar.addAction(new ShareIntent(this,
				android.R.drawable.ic_menu_share));
	}

	/**
	 * Integrate Google advertisements
	 */
	private void integrateGoogleAdvts() {
		// The banner is built in code, given the unit id and size, and loaded before it is added
		// to the R.id.adView container. onDestroy destroys it.
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		adView.setAdSize(AdSize.BANNER);

		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRe = new AdRequest.Builder()
				.addTestDevice("77DC95B5A8C2381755CD0D542C284609").build();

		// Start loading the ad in the background.
		adView.loadAd(adRe);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);

		// Add the AdView to the view hierarchy. The view will have
		// no size until the ad is loaded.
		layout.addView(adView);
	}

	/**
	 * Prefixing with "" turns a null device id into the text "null", so the result is never a null
	 * reference.
	 */
	public String getDeviceIMEI(WifiAPActivity activity) {

		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		return "" + tm.getDeviceId();
	}

	/**
	 * wifi hotspot details option dialog
	 * 
	 * @param isNew
	 */
	protected void showHotspotOptions(boolean isNew) {

		final Dialog dialog = new Dialog(WifiAPActivity.this);
		dialog.setContentView(R.layout.customdialog_layout);
		// Set its title
		dialog.setTitle("Configure WiFi Hotspot");
		dialog.setCancelable(true);

		// The password section starts visible; unchecking the setpass box hides it.
		dialog.findViewById(R.id.passlayout).setVisibility(View.VISIBLE);
		final EditText wifiname = (EditText) dialog.findViewById(R.id.wifiName);

		getDeviceIMEI(this);

		wifiname.setText(getWiFiName(this));

		overrideFonts(this, dialog.findViewById(R.id.dialog));

		wifiname.setSelection(wifiname.getText().toString().length());

		final Button createButton = (Button) dialog.findViewById(R.id.Create);

		final EditText wifipass = (EditText) dialog
				.findViewById(R.id.passwordInputTxt);

		// getWiFiPassword generates and saves a random password when none is stored, so before
		// anything is saved the field is prefilled with that new password.
		wifipass.setText("" + getWiFiPassword(this));

		wifipass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// a password needs at least 8 characters
				if (wifipass.getText().toString().trim().length() > 7) {
					createButton.setEnabled(true);
				} else {
					createButton.setEnabled(false);
				}

			}
		});
		wifipass.setSelection(wifipass.getText().toString().length());

		CheckBoxWithPaddingFix showPassCheck = (CheckBoxWithPaddingFix) dialog
				.findViewById(R.id.showPassCheck);

		showPassCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A null transformation shows plain text; the password transformation
						// masks it again.
						wifipass.setTransformationMethod(isChecked ? null : PasswordTransformationMethod.getInstance());
					}
				});

		CheckBoxWithPaddingFix setpass = (CheckBoxWithPaddingFix) dialog
				.findViewById(R.id.setpass);

		setpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked, the empty password makes Create save the hotspot as open.
				if (!isChecked) wifipass.setText("");
				dialog.findViewById(R.id.passlayout).setVisibility(isChecked ? View.VISIBLE : View.GONE);
				// Runs after setText(""), whose watcher callback disables Create. Enabling it here
				// afterwards lets an open hotspot be created. Checking the box disables Create
				// until the watcher sees eight characters.
				createButton.setEnabled(!isChecked);
			}
		});

		final Button cancelButton = (Button) dialog.findViewById(R.id.Cancel);
		// if button is clicked, close the custom dialog

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		// A non-empty password saves protection on, and an empty one saves protection off with an
		// empty password. A running or starting AP is turned off and, through
		// callbackWifiApEnabledCompleted, back on with the new values. Otherwise the ad prompt is
		// offered and only the settings are saved.
		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do changes

				if (wifipass.getText().toString().trim().length() > 0) {

					boolean wifiApIsOn = (wifiAp.getWifiAPState() == wifiAp.WIFI_AP_STATE_ENABLED || wifiAp
							.getWifiAPState() == wifiAp.WIFI_AP_STATE_ENABLING) ? true
							: false;

					if (wifiApIsOn) {
						mCount = 1;
						// The second toggle in callbackWifiApEnabledCompleted reads the name, the
						// password and mPasswordProtect from preferences and the field. They must
						// be saved by the time it runs, and savePrefrence below does that.
						wifiAp.toggleWiFiAP(wifi, true, wifiname.getText()
								.toString().trim(),
								wifipass.getText().toString().trim(),
								WifiAPActivity.this);
					} else {
						showAdPrompt();
					}

					// Trimmed values are both toggled and saved, so spaces typed around either
					// field never reach the hotspot settings.
					savePrefrence(true, wifipass.getText().toString().trim(),
							wifiname.getText().toString().trim());
					updateStatusDisplay(WifiAPActivity.this);

				} else {

					boolean wifiApIsOn = (wifiAp.getWifiAPState() == wifiAp.WIFI_AP_STATE_ENABLED || wifiAp
							.getWifiAPState() == wifiAp.WIFI_AP_STATE_ENABLING) ? true
							: false;

					if (wifiApIsOn) {
						mCount = 1;
						wifiAp.toggleWiFiAP(wifi, false, wifiname.getText()
								.toString().trim(), "", WifiAPActivity.this);
					} else {
						showAdPrompt();
					}

					// Saving "" keeps the "password" key present, so getWiFiPassword will not
					// generate a new random password while the hotspot is set as open.
					savePrefrence(false, "", wifiname.getText().toString()
							.trim());
					updateStatusDisplay(WifiAPActivity.this);
				}
				dialog.dismiss();

			}
		});
		// now that the dialog is set up, it's time to show it
		dialog.show();

	}

	/**
	 * Reads the client list on the calling UI thread to set the count text. It then starts
	 * GetConectedClients, which reads the list again in the background for the five-client alert.
	 */
	private void scanForConnectedClients() {

		final ArrayList<ClientScanResult> clients = wifiApManager
				.getClientList(true);

		wifiApManager.getWifiApState();

		final StringBuilder clientsText = new StringBuilder();
		clientsText.append("Clients: \n");
		for (ClientScanResult clientScanResult : clients) {
			clientsText.append("####################\n");
			clientsText.append("IpAddr: " + clientScanResult.getIpAddr() + "\n");
			clientsText.append("Device: " + clientScanResult.getDevice() + "\n");
			clientsText.append("HWAddr: " + clientScanResult.getHWAddr() + "\n");
			clientsText.append("isReachable: "
					+ clientScanResult.isReachable() + "\n");
		}

		// The wording follows the count: 0 gives "No Device connected", 1 uses the singular, and
		// for example 3 gives "3 Devices connected to Hotspot."
		if (clients.size() == 0) {
			tvMore.setText("No Device connected to Hotspot.");
		} else if (clients.size() == 1) {
			tvMore.setText(" 1 Device connected to Hotspot.");
		} else {
			tvMore.setText(clients.size() + " Devices connected to Hotspot.");
		}
		new GetConectedClients().execute();

	}

	/*
	 * Applies the Roboto-Light font to every text view below the given view.
	 */
	@SuppressWarnings("deprecation")
	public static void overrideFonts(final Context context, final View v) {
		// Walks the view tree depth first, recursing into each ViewGroup's children and setting
		// the typeface on every TextView leaf, Buttons and EditTexts included. Any exception stops
		// the walk and is only printed.
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child);
				}
			} else if (v instanceof EditText) {
				((TextView) v).setTypeface(Typeface.createFromAsset(
						context.getAssets(), "Roboto-Light.ttf"));
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(Typeface.createFromAsset(
						context.getAssets(), "Roboto-Light.ttf"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the in-memory flag and all three stored keys together with a synchronous commit, so
	 * the values are on disk before any later toggle reads them back.
	 */
	protected void savePrefrence(boolean passwordProtect, String password,
			String wifiname) {

		// first, get a Preferences object for this context
		SharedPreferences settings = getSharedPreferences("Hotspot",
				Context.MODE_PRIVATE);

		// get an editor instance, for changing preferences
		SharedPreferences.Editor editor = settings.edit();

		mPasswordProtect = passwordProtect;
		editor.putBoolean("mPasswordProtect", passwordProtect);
		editor.putString("password", password);
		editor.putString("wifiname", wifiname);

		editor.commit();
	}

	/**
	 * Opened from GetConectedClients when exactly five clients are listed.
	 */
	public void showCOnnectionsAlert() {

		AlertDialog alertDialog = null;

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Max Clients Reached.");
		alertDialog.setMessage("Hotspot can connect upto 5 devices at a time.");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();

	}

	/**
	 * Invokes each declared method named tether on the connectivity service object, passing
	 * "usb0". An overload whose parameters don't fit throws IllegalArgumentException, which is
	 * printed, and the loop moves on to the next method.
	 */
	public void switchOnTethering() {
		final Object conman = getSystemService(Context.CONNECTIVITY_SERVICE);
		Method[] methods = conman.getClass().getDeclaredMethods();

		// calls the hidden tether("usb0") method of the connectivity service
		for (Method m : methods) {
			if (m.getName().equals("tether")) {
				try {
					m.invoke(conman, "usb0");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Casts the clicked view to Switch, so it must only be wired to a Switch. The checked state
	 * becomes the new password flag.
	 */
	@SuppressLint("NewApi")
	public void onToggleClicked(View view) {
		// Is the toggle on?
		boolean on = ((Switch) view).isChecked();

		tvPasswordRequired = (TextView) findViewById(R.id.tvPasswordRequired);

		if (on) {
			// Shows the saved password, generating and saving one first if none is stored.
			tvPasswordRequired.setText("(Password is: " + getWiFiPassword(this) + ")");
		} else {
			tvPasswordRequired.setText("(No password required)");

		}
		mPasswordProtect = on;
		// Only the flag is written here; the stored name and password are left as they are.
		savePasswordPrefrence();
		// A running hotspot is turned off here and, through callbackWifiApEnabledCompleted, back
		// on with the new password setting.
		if (wifiApManager.isWifiApEnabled()) {
			mCount = 1;
			wifiAp.toggleWiFiAP(wifi, mPasswordProtect, getWiFiName(this), getWiFiPassword(this), this);
		}

	}

	/**
	 * Writes just the mPasswordProtect flag, with a synchronous commit.
	 */
	protected void savePasswordPrefrence() {
		// first, get a Preferences object for this context
		SharedPreferences settings = getSharedPreferences("Hotspot",
				Context.MODE_PRIVATE);

		// get an editor instance, for changing preferences
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("mPasswordProtect", mPasswordProtect);

		editor.commit();
	}

	/**
	 * A saved name is used even if it is empty. Otherwise the default is the last five characters
	 * of the device id: an id ending in 12345 gives "12345". An id shorter than five characters
	 * makes substring throw, and the catch returns "". The default is not saved here.
	 */
	public String getWiFiName(WifiAPActivity savedWifiAPActivity) {
		String savedwifiname = null;
		try {

			SharedPreferences prefs = savedWifiAPActivity
					.getSharedPreferences("Hotspot", Context.MODE_PRIVATE);
			// default name is the last five digits of the device id
			if (prefs.contains("wifiname")) {
				savedwifiname = prefs.getString("wifiname", "");
			} else {
				String imei = getDeviceIMEI(savedWifiAPActivity);
				savedwifiname = "" + imei.substring(imei.length() - 5);
			}

		} catch (Exception x) {
			x.fillInStackTrace();
			savedwifiname = "";

		}
		return savedwifiname;
	}

	/**
	 * Dispatches by view id. The speed-test and client entries offer the ad prompt and then start
	 * their screens for a result. Upgrade shows the feature list with a store button.
	 */
	public void buttonHandler(View v) {
		switch (v.getId()) {
		case R.id.SpeedTest:
			showAdPrompt();
			Intent intent = new Intent(this, TestOkla.class);
			startActivityForResult(intent, 999);

			break;

		case R.id.clients:
			showAdPrompt();
			Intent connect = new Intent(this, ConnectedDevices.class);
			startActivityForResult(connect, 9999);

			break;

		case R.id.Upgrade:

			AlertDialog alertDialog = null;

			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Upgrade to Full Version");
			String message = "";

			message += "The Full (Unlimited) Version has below features.\n";
			message += "1.Manage hotspot & Monitor the connected clients & Data Usage.\n";
			message += "2.Quick shortcut in status bar to Turn ON/OFF quickly.\n";
			message += "3.Use for unlimited days & full features.\n";
			message += "4.Ad-Free version\n";
			message += "5.Test the speed of connection.\n";
			message += "6.Battery management & alerts when required .\n";

			alertDialog.setMessage(message);

			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setButton("Upgrade",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// go to market
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("market://details?id=ng6.android.hotspot.pro"));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);

						}
					});
			alertDialog.setButton2("No,Thanks",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			alertDialog.show();
			break;
		default:
			break;

		}
	}

	/**
	 * Makes and saves a random password of this install's own when none has been saved, and
	 * returns "" if reading the preferences throws.
	 */
	public String getWiFiPassword(WifiAPActivity savedWifiAPActivity) {

		String savedPas = "";
		try {
			SharedPreferences prefs = savedWifiAPActivity
					.getSharedPreferences("Hotspot", Context.MODE_PRIVATE);

			if (!prefs.contains("password")) {
				// UUID.randomUUID().toString() is 36 characters in five hyphen-separated groups,
				// so substring(24) keeps the last group of 12 hex digits. commit writes it
				// synchronously before it is read back.
				prefs.edit().putString("password", UUID.randomUUID().toString().substring(24)).commit();
			}
			savedPas = prefs.getString("password", "");

		} catch (Exception x) {

		}
		return savedPas;
	}

	public Boolean getIsWiFiPasswordEnabled(WifiAPActivity savedWifiAPActivity) {

		Boolean savedPas = false;
		try {
			SharedPreferences prefs = savedWifiAPActivity
					.getSharedPreferences("Hotspot", Context.MODE_PRIVATE);

			// Defaults to false when nothing is saved, while onCreate's read of the same key keeps
			// true.
			savedPas = prefs.getBoolean("mPasswordProtect", false);

		} catch (Exception x) {

		}
		return savedPas;
	}

	public void callbackWifiApEnabledCompleted() {
		// Consumes the one-shot mCount flag. It is cleared before toggling, so the next callback
		// does not toggle again. The AP is then toggled back with the settings now in preferences.
		if (mCount == 1) {
			mCount = 0;
			wifiAp.toggleWiFiAP(wifi, mPasswordProtect, getWiFiName(this),
					getWiFiPassword(this), this);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only at launch. Once a date is saved it only logs the days
		// used.
		checkForExpriration();
		Log.w("HotSpot", "Hotspot application loading completed");
		// If the AP was enabled when the activity paused but is off now,
		// turn it back on.
		if (this.wasAPEnabled) {
			if (wifiAp.getWifiAPState() != wifiAp.WIFI_AP_STATE_ENABLED
					&& wifiAp.getWifiAPState() != wifiAp.WIFI_AP_STATE_ENABLING) {
				wifiAp.toggleWiFiAP(this.wifi, mPasswordProtect,
						getWiFiName(this), getWiFiPassword(this), this);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Enabling counts as on, so a hotspot that was still starting is also restarted by
		// onResume if it has since stopped.
		boolean wifiApIsOn = (wifiAp.getWifiAPState() == wifiAp.WIFI_AP_STATE_ENABLED || wifiAp
				.getWifiAPState() == wifiAp.WIFI_AP_STATE_ENABLING) ? true
				: false;
		if (wifiApIsOn)
			this.wasAPEnabled = true;
		else
			this.wasAPEnabled = false;

		// Refreshing the display also posts or cancels the status-bar notification to match the
		// current state.
		updateStatusDisplay(this);
	}

	private void integrateGoogleAnalytics() {
		// Get an Analytics tracker to report app starts &uses.

		easyTracker = EasyTracker.getInstance(this);

		// You only need to set the content type once, not for every tracked
		// page.

		easyTracker.set("&cd", "Home Screen");

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Cancelling stops further scheduled timer runs after the activity is destroyed.
		if (refreshTimer != null) {

			refreshTimer.cancel();
		}
		// adView is always created in onCreate through integrateGoogleAdvts, so it is set here.
		adView.destroy();

		// unregisterReceiver throws if the receiver is not registered. If the first call throws,
		// the second unregister is skipped.
		try {
			unregisterReceiver(batteryInfoReceiver);
			unregisterReceiver(batteryCriticalReceiver);

		} catch (Exception x) {

		}
	}

	/**
	 * Shows the interstitial only if it has finished loading; otherwise it just logs.
	 */
	public void showAd() {

		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		} else {
			Log.d("", "Interstitial ad was not ready to be shown.");
		}

	}

	
	/**
	 * Asks first, and only while an interstitial is loaded; if nothing is loaded, nothing is
	 * shown. The positive button checks again because the state can change while the dialog is
	 * open.
	 */
	private void showAdPrompt() {

		if (mInterstitial.isLoaded()) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Ad Request");

			builder.setMessage(
					"Showing Ad's will help us to earn a little bucks. We are thankful for your support. Would you like to see a FullScreen Ad now?")
					.setCancelable(true)
					.setPositiveButton("Okay",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									if (mInterstitial.isLoaded()) {
										mInterstitial.show();
									}

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});

			final AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Interstitial Ads - Call when app start to load one more ad
	 */
	private void integrateInterstitialAds() {
		// Loads one interstitial when the activity is created. showAd and showAdPrompt check
		// isLoaded before showing it.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				mInterstitial.isLoaded();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

			}
		});

		mInterstitial.loadAd(new AdRequest.Builder().build());

	}

	public void updateStatusDisplay(WifiAPActivity savedWifiAPActivity) {

		// Any state other than enabled or enabling is drawn as off.
		if (wifiAp.getWifiAPState() != wifiAp.WIFI_AP_STATE_ENABLED
				&& wifiAp.getWifiAPState() != wifiAp.WIFI_AP_STATE_ENABLING) {
			// OFF

			btnWifiToggle.setImageResource(R.drawable.wifi_indicator_off);
			AppData.AddToOperationLog("Portabel hotspot Disbaled");
			tvWifiState.setText(R.string.off_hint_line);

			if (mNotificationManager == null) {
				mNotificationManager = (NotificationManager) savedWifiAPActivity
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// The off state removes the ongoing notification posted under the shared id.
			mNotificationManager.cancel(mNotificationId);

			savedWifiAPActivity.findViewById(R.id.tvPasswordRequired)
					.setVisibility(View.INVISIBLE);
			savedWifiAPActivity.findViewById(R.id.tvWifiName)
					.setVisibility(View.VISIBLE);

			SpannableStringBuilder s1 = new SpannableStringBuilder(
					"Wi-Fi Name: " + getWiFiName(savedWifiAPActivity));

			StyleSpan b1s = new StyleSpan(Typeface.BOLD);
			// "Wi-Fi Name: " is 12 characters, so the bold span starts exactly at the name.
			s1.setSpan(b1s, 12, s1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			((TextView) savedWifiAPActivity.findViewById(R.id.tvWifiName))
					.setText(s1);

		} else {
			// ON

			AppData.AddToOperationLog("Portabel hotspot Enabled");
			btnWifiToggle.setImageResource(R.drawable.wifi_indicator_on);
			tvWifiState.setText(R.string.on_hint_line);

			savedWifiAPActivity.findViewById(R.id.tvPasswordRequired)
					.setVisibility(View.VISIBLE);
			savedWifiAPActivity.findViewById(R.id.tvWifiName)
					.setVisibility(View.VISIBLE);

			// The password line comes from the stored flag through getIsWiFiPasswordEnabled, not
			// from mPasswordProtect.
			if (getIsWiFiPasswordEnabled(savedWifiAPActivity) == true) {

				SpannableStringBuilder s1b = new SpannableStringBuilder(
						"Password:  "
								+ getWiFiPassword(savedWifiAPActivity));

				StyleSpan b1ss = new StyleSpan(Typeface.BOLD);
				// "Password:  " has two spaces, so offset 10 starts the bold span on the second
				// space, just before the password.
				s1b.setSpan(b1ss, 10, s1b.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				((TextView) savedWifiAPActivity
						.findViewById(R.id.tvPasswordRequired))
						.setText(s1b);

			} else {
				((TextView) savedWifiAPActivity
						.findViewById(R.id.tvPasswordRequired))
						.setText("No password required");

			}
			SpannableStringBuilder s1 = new SpannableStringBuilder(
					"Wi-Fi Name: " + getWiFiName(savedWifiAPActivity));

			StyleSpan b1s = new StyleSpan(Typeface.BOLD);
			s1.setSpan(b1s, 12, s1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			((TextView) savedWifiAPActivity.findViewById(R.id.tvWifiName))
					.setText(s1);

			// Posts again on each refresh while the AP is on, replacing the previous notification
			// under the same id.
			ShowNotificationInStatusBar(savedWifiAPActivity, true);

		}

	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Show Notification
	 * 
	 * @param isON
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void ShowNotificationInStatusBar(
			WifiAPActivity savedWifiAPActivity, boolean isON) {

		// The PendingIntent to launch our activity if the user selects this
		// notification
		Intent notificationIntent = new Intent(savedWifiAPActivity,
				WifiAPActivity.class);

		// "yes" marks an on-state notification. onCreate compares it against "Yes" ignoring case
		// and toggles the AP when it matches. The only call here passes true.
		notificationIntent.putExtra("Cancel", isON ? "yes" : "false"); // yes for
		// on

		notificationIntent.putExtra("wifiName", mWiFiName);
		notificationIntent.putExtra("password", mPasword);

		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
		// extras set just above are the ones delivered.
		PendingIntent contentIntent = PendingIntent.getActivity(
				savedWifiAPActivity, mNotificationId, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// Set the info for the views that show in the notification panel.

		// get resources

		Resources res = savedWifiAPActivity.getResources();

		Notification.Builder builder = new Notification.Builder(savedWifiAPActivity);
		builder.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(
						BitmapFactory.decodeResource(res,
								R.drawable.notification_icon))
				.setWhen(System.currentTimeMillis()).setAutoCancel(false)
				.setContentTitle("WiFi hotspot is" + (isON?" Active ":" Stopped"))
				.setContentText("Click to Turn " + (isON?" OFF ":" ON ") + " Hotspot.");
		Notification note = builder.getNotification();

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) savedWifiAPActivity
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// FLAG_NO_CLEAR, together with setAutoCancel(false), keeps the notification through
		// clear-all. The code cancels it in updateStatusDisplay when the AP is off, and in
		// onCreate when the activity is opened with extras.
		note.flags |= Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(mNotificationId, note);

	}

	/**
	 * Reads the client list on a background thread through a new WifiAP rather than the shared
	 * one. Back on the UI thread it shows the limit alert when exactly five clients are listed; a
	 * different count shows nothing.
	 */
	class GetConectedClients extends
			AsyncTask<Void, Void, ArrayList<ClientScanResult>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("HotSpot", "Calculating Number of connected clients:");
		}

		@Override
		protected void onPostExecute(ArrayList<ClientScanResult> clients) {
			super.onPostExecute(clients);
			Log.i("HotSpot", "Number of connected clients:" + clients.size());

			// Only for having capacity of maximum 5 connections at a time.
			if (clients.size() == 5) {
				showCOnnectionsAlert();
			}

		}

		@Override
		protected ArrayList<ClientScanResult> doInBackground(Void... params) {

			return new WifiAP().getClientList(true);
		}

	}

	/**
	 * An action bar action that opens the system chooser for a plain-text share message, with the
	 * chooser titled by R.string.share_app.
	 */
	public static class ShareIntent extends ActionBar.AbstractAction {

		private Context mContext;

		public ShareIntent(Context context, int drawable) {
			super(drawable);

			mContext = context;
		}

		@Override
		public void performAction(View view) {

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"I've found MobileHotspot Application which working excellent and download for FREE from https://play.google.com/store/apps/details?id=ng6.android.hotspot");
			sendIntent.setType("text/plain");
			mContext.startActivity(Intent.createChooser(sendIntent, mContext
					.getResources().getText(R.string.share_app)));

		}

	}

	/**
	 * A simple {@link ActionBar.Action} that launches an {@link Intent}.
	 */
	public static class ShowPrefrenceActivity extends ActionBar.AbstractAction {

		private Context mContext;
		private Intent mIntent;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            Context for calling startActivity()
		 * @param intent
		 *            Intent to start
		 * @param drawable
		 *            Resource ID of the drawable for this Action
		 */
		public ShowPrefrenceActivity(Context context, Intent intent,
				int drawable) {
			super(drawable);

			mContext = context;
			mIntent = intent;
		}

		/**
		 * A missing target activity is caught and ignored, so the action then does nothing.
		 */
		@Override
		public void performAction(View view) {
			try {
				mContext.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {

			}
		}
	}

}
