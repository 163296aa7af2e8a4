/*
 * Shows a splash screen with a spinning progress view and a banner ad, then decides whether to
 * send the user to WifiAPActivity or ask them to update. After a 500 ms delay, a worker thread
 * registers the push callback and saves the Parse installation. When that save ends, the
 * CheckVersion task reads the installed version name and scrapes the Play Store page for the
 * published one. The two values are compared on the UI thread. NextScreenCountDownTimer is started
 * in onCreate and cancelled when the check finishes; if the check takes more than 8 seconds, the
 * timer reveals button1 so the user can go on by hand.
 */
package ng6.android.hotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.parse.SaveCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import ng6.android.hotspot.utlities.CrashErrorReporter;
import ng6.ui.CircularProgressView.CircularProgressView;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class SplashScreen extends Activity {

	/**
	 * Started in onCreate and cancelled in CheckVersion.onPostExecute, so a finished version check
	 * stops the fallback that reveals button1.
	 */
	private NextScreenCountDownTimer countDownTimer;
	private CrashErrorReporter mCrashErrorReporter;

	private CircularProgressView progressView;
	private ViewFlipper mFlipper;
	Thread updateThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		// init crash handler
		mCrashErrorReporter = CrashErrorReporter.getInstance();
		mCrashErrorReporter.Init(getApplicationContext());
		mCrashErrorReporter.CheckCrashErrorAndSendMail(getApplicationContext());
		integrateGoogleAdvts();
		showCustomProgressBar();
		// The Parse work is posted 500 ms later and then moved to its own thread, so onCreate
		// returns and the splash views and animation can draw first.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				Thread updateThread = new Thread(new Runnable() {

					public void run() {
						// Set up a push notification handler.
						PushService
								.setDefaultPushCallback(
										getApplicationContext(),
										WifiAPActivity.class);

						// The callback runs whether the save succeeds or fails, and both paths
						// start CheckVersion, so the version check waits for the save attempt to
						// end.
						ParseInstallation
								.getCurrentInstallation()
								.saveInBackground(new SaveCallback() {
									public void done(ParseException e) {
										if (e == null) {
											String objectId = ParseInstallation
													.getCurrentInstallation()
													.getObjectId();

											Log.i("Parse Device Object Id", ""+ objectId);

										} else {
											Log.i("EO", "Parse Save error: "
													+ e);
										}
										new CheckVersion(SplashScreen.this)
												.execute(getPackageName());

									}

								});
					}

				});
				updateThread.start();

			}
		}, 500L);

		// Runs 8000 ms with 1000 ms ticks; onTick does nothing, so the only effect is onFinish
		// showing button1, unless the version check cancels it first.
		countDownTimer = new NextScreenCountDownTimer(8000, 1000);
		countDownTimer.start();
		// button1 starts hidden and is shown only by the timer; pressing it skips the version
		// result and opens the main screen.
		this.findViewById(R.id.button1).setVisibility(View.GONE);
		this.findViewById(R.id.button1)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(SplashScreen.this,
								WifiAPActivity.class);
						startActivity(i);
						finish();
					}
				});
	}

	private void integrateGoogleAdvts() {
		// Create an ad.
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		mAdView.setAdSize(AdSize.SMART_BANNER);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("9FEDC512F523355681E77A90817E9761").build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		// The splashscreen layout must contain a LinearLayout with id adView, or this cast and
		// addView fail.
		layout.addView(mAdView);
	}

	private void showCustomProgressBar() {
		progressView = (CircularProgressView) findViewById(R.id.progress_view);
		progressView.startAnimation();
	}

	/**
	 * The dialog cannot be cancelled, so back does not dismiss it. Download Now tries the market:
	 * URI first and falls back to the web store page if no app can handle it; either way the
	 * splash finishes.
	 */
	private void showNewVerionFoundDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Update Available");
		builder.setCancelable(false);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("New version is available in Playstore.\n\nPlease download Now for latest features.");

		builder.setPositiveButton("Download Now",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ getPackageName())));
							finish();
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ getPackageName())));
							finish();
						}
					}
				});
		builder.show();
	}

	/**
	 * Finds the installed and published version names off the UI thread; onPostExecute either
	 * shows the update dialog or moves on.
	 */
	class CheckVersion extends AsyncTask<String, String, String> {
		private String curVersion;
		private String locationAPK;
		String myAppID;
		String MarketVersionName = "";
		String ExistingVersionName = "";
		Context context;

		public CheckVersion(Context _context) {
			context = _context;

		}

		String GetHtml(String url) {
			URL obj;
			String html2 = "";
			try {
				String inputLine;
				URLConnection uc;
				obj = new URL(url);
				uc = obj.openConnection();
				uc.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; H010818)");
				BufferedReader in = new BufferedReader(new InputStreamReader(
						uc.getInputStream()));
				// only the first line of the response is read
				inputLine = in.readLine();
				if (inputLine == null)
					return html2;
				try {
					html2 += inputLine;
				} catch (Exception e) {
					return "0";
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return html2;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A splash that was left, by back or by button1, opens nothing more.
			if (isFinishing())
				return;

			try {
				countDownTimer.cancel();
				// Example: installed "1.2" and scraped "1.3" shows the dialog. If scraping failed,
				// the result is curVersion "1.2", which is equal, so the app continues. A null
				// result never equals, so it shows the dialog.
				if (!ExistingVersionName.equals(result)) {

					showNewVerionFoundDialog();
				} else {
					Intent i = new Intent(SplashScreen.this,
							WifiAPActivity.class);
					startActivity(i);
					finish();
				}
			} catch (Exception e) {
				Log.d("Error", "something");
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				myAppID = params[0];
				// Saved in ExistingVersionName so onPostExecute can compare the result against it.
				curVersion = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;

				ExistingVersionName = curVersion;

				try {
					final String ve = curVersion;

					String version = "";

					org.jsoup.nodes.Document doc;
					doc = Jsoup
							.connect(
									"https://play.google.com/store/apps/details?id="
											+ params[0])
							.userAgent(
									"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
							.referrer("http://www.google.com").timeout(6000)
							.get();
					// Uses the own text of the first matching div. If none matches, first() is
					// null, and the resulting exception is caught below.
					Elements ele = doc.select("div[itemprop=softwareVersion]");
					version = ele.first().ownText();
					Log.i("ve", ve + "--" + version);
					return version;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return curVersion;
				} catch (IOException e) {
					e.printStackTrace();
					return curVersion;
				} catch (Exception e) {
					e.printStackTrace();
					return curVersion;
				}

			} catch (Exception e) {

			}

			// Reached only if the outer block throws, for example when the package lookup fails.
			return null;
		}

	}

	class NextScreenCountDownTimer extends CountDownTimer {

		public NextScreenCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			SplashScreen.this.findViewById(R.id.button1)
					.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

}
