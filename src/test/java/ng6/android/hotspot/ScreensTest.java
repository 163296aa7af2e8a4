/*
 * Robolectric tests that walk the app the way a user would. A click on the hotspot screen or a
 * title bar button starts an activity, shadowOf(...).getNextStartedActivity() returns the intent
 * it started, and the next screen is built from that intent. Phone supplies the screen, a
 * temporary ARP table and waitFor. Every test stores a hotspot screen in the field, through open
 * or hotspotScreen, so tearDown can destroy it.
 */
package ng6.android.hotspot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static ng6.android.hotspot.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private WifiAPActivity hotspot;

	@After
	public void tearDown() {
		hotspot.onDestroy();
	}

	/** Opens a screen the way the hotspot screen does, through its button. */
	private <T extends Activity> T open(int button, Class<T> screen) throws Exception {
		hotspot = hotspotScreen(null);
		hotspot.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(hotspot).getNextStartedActivity()).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void infoLeadsToTroubleshootWhichMailsTheDetails() throws Exception {
		// An ARP table with only its header, so there are no clients and the real table is not
		// read.
		arp();
		hotspot = hotspotScreen(null);
		((ViewGroup) hotspot.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(hotspot).getNextStartedActivity()).setup().get();
		assertTrue(text(info, R.id.info).startsWith("Mobile Hotspot\nVersion 1.0"));

		((ViewGroup) info.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		TroubleShootActivity trouble = Robolectric.buildActivity(TroubleShootActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		trouble.findViewById(R.id.a2).performClick();
		((EditText) trouble.findViewById(R.id.comments)).setText("laptop sees no network");
		trouble.findViewById(R.id.send).performClick();
		// The started activity is the chooser; the mail itself is the intent it wraps under
		// EXTRA_INTENT.
		Intent mail = shadowOf(trouble).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains(trouble.getString(R.string.troubleshoot_a_2)));
		assertTrue(body.contains("laptop sees no network"));
		assertTrue(body.contains("Portabel hotspot Disbaled"));
		assertTrue(body.contains("Package: ng6.android.hotspot"));

		trouble.findViewById(R.id.cancel).performClick();
		assertTrue(trouble.isFinishing());
	}

	@Test
	public void connectedDevicesListsTheReachableClients() throws Exception {
		// Three clients. The last has flags 0x0, so getClientList(true) leaves it out, while the
		// first two appear with Device wlan0, the column Phone.arp writes.
		arp("192.168.43.2", "0x2", "aa:bb:cc:dd:ee:02", "192.168.43.3", "0x2", "aa:bb:cc:dd:ee:03",
				"192.168.43.4", "0x0", "aa:bb:cc:dd:ee:04");
		String list = text(open(R.id.clients, ConnectedDevices.class), R.id.Clients);
		assertTrue(list.contains("IpAddr: 192.168.43.2\nDevice: wlan0\nHWAddr: aa:bb:cc:dd:ee:02"));
		assertTrue(list.contains("IpAddr: 192.168.43.3"));
		assertFalse(list.contains("192.168.43.4"));

		// With an empty table, a fresh screen shows the fallback message.
		arp();
		assertEquals("No Device connected to Hotspot.", text(open(R.id.clients, ConnectedDevices.class), R.id.Clients));
	}

	private TestOkla speedTest(String url) throws Exception {
		arp();
		app().getSharedPreferences("Hotspot", Context.MODE_PRIVATE).edit().putString("speedTestUrl", url).commit();
		TestOkla test = open(R.id.SpeedTest, TestOkla.class);
		test.findViewById(R.id.btnStart).performClick();
		// onPreExecute runs as part of execute, so the button is already off. waitFor then polls
		// until onPostExecute turns it back on, which it does on success and failure alike.
		assertFalse(test.findViewById(R.id.btnStart).isEnabled());
		waitFor(() -> test.findViewById(R.id.btnStart).isEnabled());
		return test;
	}

	@Test
	public void speedTestDownloadsFromTheSetAddress() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
			// A fixed 307200-byte body gives a known Content-Length, and 307200 / 1024 is the 300
			// KB the screen must report.
			exchange.sendResponseHeaders(200, 300 * 1024);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[300 * 1024]);
			}
		});
		server.start();
		try {
			TestOkla test = speedTest("http://127.0.0.1:" + server.getAddress().getPort() + "/file");
			assertTrue(text(test, R.id.speed).startsWith("Download complete: 300 KB\nSpeed: "));
			// The speed depends on the machine, so any of the three classes passes.
			assertTrue(text(test, R.id.connection_class).matches("Connection class: (EDGE|3G|4G) .*"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void speedTestReportsAFailedDownload() throws Exception {
		int port;
		// Binding and closing a socket yields a free port that nothing listens on, so the
		// connection is refused and the task returns -1.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		assertEquals("Download failed.", text(speedTest("http://127.0.0.1:" + port + "/file"), R.id.speed));
	}
}
