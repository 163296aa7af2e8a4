package ng6.android.hotspot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import ng6.android.hotspot.utlities.ClientScanResult;

/**
 * Switches the phone's Wi-Fi access point through WifiManager's hidden calls, by reflection, and
 * reads the connected clients from the ARP table. States are the ordinals of WIFI_AP_STATE.
 */
public class WifiAP {

	/** The ARP table that lists the clients; tests point it at a file of their own. */
	static String arpTable = "/proc/net/arp";

	public WifiManager wifi;
	public int WIFI_AP_STATE_ENABLING = WIFI_AP_STATE.WIFI_AP_STATE_ENABLING.ordinal();
	public int WIFI_AP_STATE_ENABLED = WIFI_AP_STATE.WIFI_AP_STATE_ENABLED.ordinal();

	/**
	 * Turns a running or starting AP off; otherwise turns Wi-Fi off and the AP on with the given
	 * name and, when protected, WPA2 password. Works off the UI thread, then reports back on it.
	 */
	public void toggleWiFiAP(WifiManager wifihandler, final boolean passwordProtect,
			final String name, final String password, final WifiAPActivity activity) {
		wifi = wifihandler;
		new Thread(new Runnable() {
			public void run() {
				boolean on = getWifiAPState() == WIFI_AP_STATE_ENABLED
						|| getWifiAPState() == WIFI_AP_STATE_ENABLING;
				WifiConfiguration config = new WifiConfiguration();
				config.SSID = name;
				if (passwordProtect) {
					config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
					config.preSharedKey = password;
				} else {
					config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				}
				if (!on) {
					wifi.setWifiEnabled(false);
				}
				setWifiApEnabled(config, !on);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.callbackWifiApEnabledCompleted();
						activity.updateStatusDisplay(activity);
					}
				});
			}
		}).start();
	}

	/** setWifiApEnabled up to Android 7; later versions have startSoftAp and stopSoftAp. */
	private void setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		try {
			try {
				wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
						.invoke(wifi, config, enabled);
			} catch (NoSuchMethodException e) {
				if (enabled) {
					wifi.getClass().getMethod("startSoftAp", WifiConfiguration.class).invoke(wifi, config);
				} else {
					wifi.getClass().getMethod("stopSoftAp").invoke(wifi);
				}
			}
		} catch (Exception e) {
			Log.e("WifiAP", "Switching the access point failed", e);
		}
	}

	/** WifiManager counts the states from 10 since Android 4.0 and from 0 before. */
	public int getWifiAPState() {
		try {
			return (Integer) wifi.getClass().getMethod("getWifiApState").invoke(wifi) % 10;
		} catch (Exception e) {
			return WIFI_AP_STATE.WIFI_AP_STATE_FAILED.ordinal();
		}
	}

	/**
	 * The clients in the ARP table (IP address, HW type, Flags, HW address, Mask, Device). An entry
	 * whose flags are 0x0 is incomplete: that client no longer answers.
	 */
	public ArrayList<ClientScanResult> getClientList(boolean onlyReachables) {
		ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
		try (BufferedReader br = new BufferedReader(new FileReader(arpTable))) {
			String line = br.readLine();
			while ((line = br.readLine()) != null) {
				String[] splitted = line.trim().split(" +");
				if (splitted.length >= 6 && splitted[3].matches("..:..:..:..:..:..")) {
					boolean isReachable = !splitted[2].equals("0x0");
					if (!onlyReachables || isReachable) {
						result.add(new ClientScanResult(splitted[0], splitted[3], splitted[5], isReachable));
					}
				}
			}
		} catch (IOException e) {
			Log.e("WifiAP", "Reading " + arpTable + " failed", e);
		}
		return result;
	}
}
