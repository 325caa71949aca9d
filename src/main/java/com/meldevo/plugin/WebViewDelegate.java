/*
 * Stores its Activity and records the most recently built object in instance.
 */
package com.meldevo.plugin;

import android.app.Activity;

public class WebViewDelegate {

	private Activity context;
	public static WebViewDelegate instance;

	public WebViewDelegate(Activity pContext) {
		context = pContext;
		instance = this;
	}
}
