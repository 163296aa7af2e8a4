package ng6.android.hotspot;

import java.util.Date;

/**
 * The operation log that the troubleshoot mail carries, one dated line an entry.
 */
public class AppData {

	private static final StringBuilder operationLog = new StringBuilder();

	public static synchronized void AddToOperationLog(String entry) {
		operationLog.append('\n').append(new Date()).append(": ").append(entry);
	}

	public static synchronized String getOperationLog() {
		return operationLog.toString();
	}
}
