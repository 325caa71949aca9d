/*
 * Stores its Activity and records the most recently built object in instance.
 */
package com.meldevo.plugin;

import android.app.Activity;

public class PlatformHelper {

	private Activity context;
	public static PlatformHelper instance;

	public PlatformHelper(Activity pContext) {
		context = pContext;
		instance = this;
	}
}
