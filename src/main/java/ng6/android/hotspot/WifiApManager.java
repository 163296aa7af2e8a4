/*
 * Gives a screen the hotspot state as a WIFI_AP_STATE value and the client list, handing both
 * calls to a WifiAP whose WifiManager the constructor takes from the activity. getWifiApState
 * indexes the enum's values with the ordinal WifiAP returns. isWifiApEnabled is true only for
 * ENABLED, not while enabling.
 */
package ng6.android.hotspot;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

import ng6.android.hotspot.utlities.ClientScanResult;

/**
 * The hotspot's state and clients for a screen; WifiAP does the work.
 */
public class WifiApManager {

	private final WifiAP wifiAp = new WifiAP();

	public WifiApManager(Activity activity) {
		wifiAp.wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiApEnabled() {
		return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
	}

	public WIFI_AP_STATE getWifiApState() {
		return WIFI_AP_STATE.values()[wifiAp.getWifiAPState()];
	}

	public ArrayList<ClientScanResult> getClientList(boolean onlyReachables) {
		return wifiAp.getClientList(onlyReachables);
	}
}
