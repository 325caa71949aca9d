/*
 * Stores its Activity and records the most recently built object in instance.
 */
package com.meldevo.plugin;

import android.app.Activity;

public class IatDelegate {

	private Activity context;
	public static IatDelegate instance;

	public IatDelegate(Activity pContext) {
		context = pContext;
		instance = this;
	}
}
