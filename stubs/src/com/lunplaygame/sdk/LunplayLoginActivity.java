// Stand-in for the Lunplay sign-in screen: a plain Activity.
package com.lunplaygame.sdk;

import android.app.Activity;

public class LunplayLoginActivity extends Activity {
}
