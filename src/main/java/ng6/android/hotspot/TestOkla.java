/*
 * Times one HTTP download and shows the result. Each click on the start button runs a new
 * SpeedTest with the address stored under "speedTestUrl" in the "Hotspot" preferences, or a
 * built-in default. SpeedTest disables the button on the main thread and reads the body in 8 KB
 * chunks on a worker thread, publishing the kilobytes read and the percent done. Back on the main
 * thread it re-enables the button and shows either a failure or the size, the speed and a
 * connection class.
 */
package ng6.android.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ng6.android.ui.ActionBar;

/**
 * Speed test: downloads a file from the address in the "speedTestUrl" setting and shows the
 * progress, the speed and the connection class.
 */
public class TestOkla extends Activity {

	private ActionBar titleActionBar;
	private AdView adView;
	private EasyTracker easyTracker = null;
	private Button btnStart;
	private ProgressBar progress;
	private TextView speed;
	private TextView connectionClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speedtest);
		WifiAPActivity.overrideFonts(TestOkla.this, findViewById(R.id.troubleLayout));
		titleActionBar = ((ActionBar) findViewById(R.id.actionbar));
		titleActionBar.setTitle("Mobile Hotspot: Speed Test");

		titleActionBar.addAction(new WifiAPActivity.ShowPrefrenceActivity(TestOkla.this, new Intent(TestOkla.this, InfoActivity.class), R.drawable.questionblue));

		btnStart = (Button) findViewById(R.id.btnStart);
		progress = (ProgressBar) findViewById(R.id.progress);
		speed = (TextView) findViewById(R.id.speed);
		connectionClass = (TextView) findViewById(R.id.connection_class);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh task is needed on each click because an AsyncTask runs only once; the
				// address is read at click time, so a changed setting applies to the next run.
				new SpeedTest().execute(getSharedPreferences("Hotspot", MODE_PRIVATE).getString("speedTestUrl",
						"http://speedtest.tele2.net/1MB.zip"));
			}
		});
		integrateGoogleAdvts();
		integrateGoogleAnalytics();
	}

	class SpeedTest extends AsyncTask<String, Integer, Long> {
		/**
		 * Bytes read so far; onPostExecute reads it again for the total in KB.
		 */
		private long bytes;
		private long millis;

		@Override
		protected void onPreExecute() {
			btnStart.setEnabled(false);
			progress.setProgress(0);
			connectionClass.setText(getString(R.string.connection_class, getString(R.string.network_detecting)));
		}

		/** Returns the kbps, or -1 when the download fails. */
		@Override
		protected Long doInBackground(String... urls) {
			long start = System.currentTimeMillis();
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				// This is -1 when the server sends no length, in which case the percent stays 0
				// until onPostExecute sets 100.
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) != -1;) {
					bytes += read;
					// Example: with a 307200-byte body, after the first 8192 bytes this publishes
					// 8 KB and 8192 * 100 / 307200 = 2 percent.
					publishProgress((int) (bytes / 1024), length > 0 ? (int) (bytes * 100 / length) : 0);
				}
				in.close();
			} catch (Exception e) {
				// Any failure, such as a malformed address, a refused connection or a broken read,
				// becomes the -1 that onPostExecute shows as a failed download.
				return -1L;
			}
			// At least 1 ms, so a very fast download cannot divide by zero.
			millis = Math.max(1, System.currentTimeMillis() - start);
			// Bits per millisecond equal kilobits per second: 307200 bytes in 400 ms give 307200 *
			// 8 / 400 = 6144.
			return bytes * 8 / millis;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			speed.setText(getString(R.string.update_downloaded, values[0]));
			progress.setProgress(values[1]);
		}

		@Override
		protected void onPostExecute(Long kbps) {
			btnStart.setEnabled(true);
			if (kbps < 0) {
				speed.setText("Download failed.");
				connectionClass.setText("");
				return;
			}
			progress.setProgress(100);
			speed.setText(getString(R.string.update_downloaded_complete, (int) (bytes / 1024)) + "\n"
					+ getString(R.string.update_speed, kbps));
			// Below 150 kbps is EDGE, below 550 is 3G, and anything else is 4G; the 6144 from the
			// example above is 4G, and 400 would be 3G.
			int network = kbps < 150 ? R.string.network_edge : kbps < 550 ? R.string.network_3g : R.string.network_4g;
			connectionClass.setText(getString(R.string.connection_class, getString(network)));
		}
	}

	private void integrateGoogleAnalytics() {
		easyTracker = EasyTracker.getInstance(this);

		easyTracker.set("&cd", "Speed Test Screen");
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(TestOkla.this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(TestOkla.this).activityStop(this);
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
