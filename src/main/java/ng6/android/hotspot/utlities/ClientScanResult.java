/*
 * Immutable record of one client. WifiAP.getClientList fills it from the IP address, HW address
 * and Device columns of an ARP line, and sets isReachable false when that line's flags are 0x0.
 */
package ng6.android.hotspot.utlities;

/**
 * One client of the hotspot, as the ARP table lists it.
 */
public class ClientScanResult {

	private final String ipAddr;
	private final String hWAddr;
	private final String device;
	private final boolean isReachable;

	public ClientScanResult(String ipAddr, String hWAddr, String device, boolean isReachable) {
		this.ipAddr = ipAddr;
		this.hWAddr = hWAddr;
		this.device = device;
		this.isReachable = isReachable;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public String getHWAddr() {
		return hWAddr;
	}

	public String getDevice() {
		return device;
	}

	public boolean isReachable() {
		return isReachable;
	}
}
