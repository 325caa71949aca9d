// Stand-in for the Unity engine's calls: starts PluginActivity as Android does, then hands each line of
// standard input to the plug-in as Unity's scripts and the SDK screens would. Robolectric plays Android.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meldevo.plugin.PluginActivity;
import com.meldevo.plugin.SDKService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	/**
	 * Each line is "<funcName> <json>" for SDKService.jniCall, or "result <requestCode> <resultCode> <json>"
	 * for the answer of the SDK screen started with that request code, the JSON as its extra "info".
	 */
	@Test
	public void run() throws Exception {
		PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] call = line.trim().split(" ", 2);
			if (call[0].equals("result")) {
				String[] answer = call[1].split(" ", 3);
				activity.onActivityResult(Integer.parseInt(answer[0]), Integer.parseInt(answer[1]),
						new Intent().putExtra("info", answer.length > 2 ? answer[2] : ""));
			} else if (!call[0].isEmpty()) {
				SDKService.getInstance().jniCall(call[0], call.length > 1 ? call[1] : "");
			}
			shadowOf(Looper.getMainLooper()).idle();
			for (IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
				System.out.println("started " + started.intent.getComponent().getClassName() + " for "
						+ started.requestCode + " " + started.intent.getExtras());
			}
		}
	}
}
