// Stand-in for Parse's push service: no push server is reached here.
package com.parse;

import android.app.Activity;
import android.content.Context;

public final class PushService {

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
	}
}
