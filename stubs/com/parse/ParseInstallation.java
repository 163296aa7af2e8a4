// Stand-in for Parse's installation: saving stays on this device, gives the installation an
// object id once and reports the completion on the main thread, as Parse does.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class ParseInstallation {

	private static ParseInstallation current;

	private String objectId;

	public static synchronized ParseInstallation getCurrentInstallation() {
		if (current == null) {
			current = new ParseInstallation();
		}
		return current;
	}

	public String getObjectId() {
		return objectId;
	}

	public void saveInBackground(final SaveCallback callback) {
		if (objectId == null) {
			objectId = UUID.randomUUID().toString().substring(0, 10);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.done(null);
			}
		});
	}
}
