// Stand-in for the Lunplay sign-in and billing SDK: logs each call.
package com.lunplay.tool;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Lunplay_SDK {

	private static final String TAG = "Lunplay";

	public static void initSDK(Activity activity, String appId) {
		Log.i(TAG, "initSDK " + appId);
	}

	public static void startFloat(Context context) {
		Log.i(TAG, "startFloat");
	}

	public static void stopFloat(Context context) {
		Log.i(TAG, "stopFloat");
	}
}
