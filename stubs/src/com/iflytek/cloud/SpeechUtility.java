// Stand-in for the iFlytek speech service SDK: logs the call.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {

	public static void createUtility(Context context, String params) {
		Log.i("iFlytek", "createUtility " + params);
	}
}
