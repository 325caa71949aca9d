// Stand-in for the Lunplay SDK's game reports: logs the role login.
package com.lunplay.base;

import android.util.Log;

public class LunplayGameMSG {

	public static void roleLogin(String roleId, String roleName, String level, String serverCode) {
		Log.i("Lunplay", "roleLogin " + roleId + "," + roleName + "," + level + "," + serverCode);
	}
}
