// Stand-in for the Lunplay billing screen: answers unpaid.
package com.lunplaygame.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class LunplayPayForToGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Lunplay", "pay unpaid " + getIntent().getExtras());
		setResult(RESULT_CANCELED);
		finish();
	}
}
