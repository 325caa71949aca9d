/*
 * Initialises the JPush SDK with the given Activity on construction.
 */
package com.meldevo.plugin;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

public class JpushWapper {

	public JpushWapper(Activity pContext) {
		// 初始化极光推送
		JPushInterface.init(pContext);
	}
}
