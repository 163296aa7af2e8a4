package ng6.android.hotspot;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone the tests run the app on: its device id, its ARP table, and time for background work. */
class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	/** Writes the ARP table with one line a client: IP, flags, HW address. */
	static void arp(String... clients) throws Exception {
		File table = File.createTempFile("arp", null);
		try (FileWriter out = new FileWriter(table)) {
			out.write("IP address       HW type     Flags       HW address            Mask     Device\n");
			for (int i = 0; i < clients.length; i += 3) {
				out.write(clients[i] + "    0x1    " + clients[i + 1] + "    " + clients[i + 2] + "     *        wlan0\n");
			}
		}
		WifiAP.arpTable = table.getPath();
	}

	/** The hotspot screen as the launcher opens it, on a phone whose device id ends in 34567. */
	static WifiAPActivity hotspotScreen(Intent intent) throws Exception {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051234567");
		return Robolectric.buildActivity(WifiAPActivity.class, intent).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		for (int i = 0; i < 100 && !(ok = done.getAsBoolean()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ok);
	}
}
