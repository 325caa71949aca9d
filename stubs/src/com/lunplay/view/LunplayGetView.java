// Stand-in for the Lunplay SDK's resource helper: returns the app's string resource of that name.
package com.lunplay.view;

import android.content.Context;

public class LunplayGetView {

	public static String findStringByName(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
