// Stand-in for the Unity engine's activity: a plain Activity for PluginActivity to extend.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
