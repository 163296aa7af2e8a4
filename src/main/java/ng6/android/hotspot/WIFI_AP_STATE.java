/*
 * Lists the five states of a Wi-Fi access point, including failure.
 */
package ng6.android.hotspot;

public enum WIFI_AP_STATE { 	
	WIFI_AP_STATE_DISABLING,
    WIFI_AP_STATE_DISABLED,
    WIFI_AP_STATE_ENABLING,
    WIFI_AP_STATE_ENABLED,
    WIFI_AP_STATE_FAILED  }
