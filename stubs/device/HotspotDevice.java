// Stand-in for the phone's Wi-Fi hotspot: a Robolectric shadow of WifiManager (registered in
// robolectric.properties) that holds the access point's state and configuration, so that the
// hidden calls WifiAP makes by reflection switch it and read it back.
package device;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class HotspotDevice extends ShadowWifiManager {

	private int apState = WifiManager.WIFI_AP_STATE_DISABLED;

	@Implementation
	protected boolean startSoftAp(WifiConfiguration config) {
		if (config != null) {
			setWifiApConfiguration(config);
		}
		apState = WifiManager.WIFI_AP_STATE_ENABLED;
		return true;
	}

	@Implementation
	protected boolean stopSoftAp() {
		apState = WifiManager.WIFI_AP_STATE_DISABLED;
		return true;
	}

	@Implementation
	protected int getWifiApState() {
		return apState;
	}

	@Implementation
	protected boolean isWifiApEnabled() {
		return apState == WifiManager.WIFI_AP_STATE_ENABLED;
	}
}
