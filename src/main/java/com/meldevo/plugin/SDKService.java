/*
 * Bridges Unity calls to the login and payment SDK: Unity calls jniCall on the static instance
 * with a function name and a JSON string, and each name is routed to a handler. Login and payment
 * are launched as activities for results with request codes 110 and 111 on the activity given to
 * the constructor, and replies go back to Unity through onCallResult. Static fields are shared
 * with PluginActivity: passport and loginTime are filled in after a login result, and Key by
 * doSetSdkKey. Payment reads passport and Key, so both stay empty in its hash until those steps
 * have run.
 */
package com.meldevo.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lunplay.base.LunplayGameMSG;
import com.lunplay.tool.Lunplay_SDK;
import com.lunplaygame.sdk.LunplayLoginActivity;
import com.lunplaygame.sdk.LunplayPayForToGameActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKService {

	private static final String TAG = "SDKService_Debug";
	/**
	 * Activity used to start the SDK activities and to reach the UI thread.
	 */
	private Activity context;
	/**
	 * Points to the most recently constructed service; it is null until PluginActivity.onCreate
	 * builds one.
	 */
	public static SDKService instance;
	
	// 是否横版竖版
	protected static boolean isLandSpace = true;
	// 登录是否返回验证结果
	protected static boolean isAccessTokenValid = true;
	// 请求SDK验证token，即accessToken
	protected String mAccessToken = null;
	/**
	 * Sent to the login activity, and used as the prefix of the login string and in the payment
	 * hash.
	 */
	public static String siteCode = "MUANDROID";
	public static String gameCode = "MU";
	public static String loginTime="";
	public static String passport = "";
	/**
	 * Empty until doSetSdkKey stores the raw string Unity passed.
	 */
	public static String Key = "";

	public static SDKService getInstance()
	{
		return instance;
	}

	public SDKService(Activity pContext) {
		context = pContext;
		instance = this;
	}

	public void onDestroy() {

	}

	/**
	 * 退出游戏时退出SDK. pL 表示游戏是否横版
	 * 
	 * @param pL
	 */
	private void doSdkQuit(boolean pL) {

	}

	/***
	 * 登录成功时调用，走Unity通信
	 * 
	 * @param uid
	 * @param accessToken
	 */
	public static void runLoginFinish(String uid,String accessToken) {
		Log.d(TAG,"runLoginFinish uid = "+ uid);
		// org.json putOpt skips null values, so a null token or uid leaves that key out instead of
		// failing.
		JSONObject jo = new JSONObject();
		try {
			jo.put("platform", "android");
			jo.put("channel", "Lunplay");
			jo.putOpt("accesstoken", accessToken);
			jo.putOpt("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jotounity = new JSONObject();
		try {
			jotounity.put("FuncName", "onLogin");
			// The inner object is nested as a string, e.g.
			// {"FuncName":"onLogin","jsondata":"{\"platform\":\"android\",...}"}.
			jotounity.put("jsondata", jo.toString());
			SDKService.onCallResult(jotounity.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void jniCall(String funcName, String json) {
		// Names match exactly and case-sensitively; unknown names do nothing, and a null funcName
		// throws NullPointerException at the first equals.
		Log.d(TAG,"funcName = "+funcName+";json = "+json);
		// 初始化需先执行此接口
		if (funcName.equals("initSdk")) {
			Log.d(TAG," initSdk :json = "+json);
			this.initSdk(json);

		} else if (funcName.equals("doLogin")) {
			this.doLogin(json);

		} else if (funcName.equals("doLogout")) {
			this.doLogout(json);

		} else if (funcName.equals("doChangeAccount")) {

			this.doChangeAccount(json);

		} else if (funcName.equals("showToolBar")) {

			this.showToolBar(json);

		} else if (funcName.equals("exit")) {
			this.exit(json);

		} else if (funcName.equals("makePayWithGoodInfo")) {
			this.makePayWithGoodInfo(json);
		} else if (funcName.equals("doEnterGameSuccess")){
			this.doEnterGameSuccess(json);
		} else if (funcName.equals("doExitToSelectCharacter")){
			// 不做处理
		} else if (funcName.equals("doBindAccout")){
			// 不做处理
		} else if (funcName.equals("doSetSdkKey")) {
			this.doSetSdkKey(json);
		}
	}

	private void doSetSdkKey(String json){
		// Stored as-is without parsing; the whole JSON argument becomes the key.
		Key = json;
	}
	
	private void doEnterGameSuccess(String json){
		try {
			// 读取Json
			JSONObject jsonobj = new JSONObject(json);
			// A missing key throws before roleLogin, so neither role reporting nor the float view
			// happens.
			String ServerId = jsonobj.getString("serverId");// 服务器ID
			String level = jsonobj.getString("level");// 角色等级
			String roleId = jsonobj.getString("characterId");// 角色ID
			String rolename = jsonobj.getString("characterName");// 角色名称
			
			// The server code is "mu" plus the id, e.g. serverId "12" gives "mu12".
			LunplayGameMSG.roleLogin(roleId,rolename,level,"mu"+ServerId);
			Lunplay_SDK.startFloat(context);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/* 初始化SDK，并通知Unity */
	public void initSdk(final String json) {
		// Posted to the UI thread; this reply uses the keys "func" and "json", not FuncName and
		// jsondata.
		context.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject jotounity = new JSONObject();
				try {
					jotounity.put("func", "InitSDK");
					jotounity.put("json", "");
					SDKService.onCallResult(jotounity.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void doLogin(String json) {
		Bundle bundle = new Bundle();   
		bundle.putString("siteCode", SDKService.siteCode);   
		bundle.putString("gameCode", SDKService.gameCode);   
		Intent intent = new Intent(context, LunplayLoginActivity.class);   
		intent.putExtras(bundle);   
		// Request code 110 is what PluginActivity.onActivityResult matches to read the login
		// result.
		context.startActivityForResult(intent, 110);	
	}

	public void doLogout(String json) {
	}
	
	public void doChangeAccount(String json) {
	}
	
	/* 显示SDK界面入口 */
	public void showToolBar(String json) {
	}

	/* 退出游戏时关闭或退出SDK */
	public void exit(String json) {
		doSdkQuit(isLandSpace);
	}

	/* 调用SDK支付 */
	public void makePayWithGoodInfo(String json) {

		try {
			// 读取Json
			JSONObject jsonobj = new JSONObject(json);

			String ProductID = jsonobj.getString("goodsID"); // 商品ID
			String RoleID = jsonobj.getString("roleID");// 角色ID
			String ServerId = jsonobj.getString("serverId");// 服务器ID
			String level = jsonobj.getString("level");// 角色等级
			jsonobj.getString("oid");// 订单ID 
			
			int state=0;
			String gameid=passport;//当前登录用户ID
			String itemCode=ProductID;//物品编号
			// roleID "r1" with goodsID "g9" gives "r1,g9".
			String param=RoleID+","+ProductID;//透传参数
			String serverCode="mu"+ServerId;//服务器编号
			String glevel=level;//角色等级
			String time= String.valueOf(System.currentTimeMillis());
			// Built as time, a comma, then the MD5.getMD5 result over siteCode, Key, passport and
			// time concatenated in that order.
			String ssionid=time+","+MD5.getMD5(SDKService.siteCode+Key+passport+time);//验证串

			Bundle bundle = new Bundle();
			bundle.putString("itemCode", itemCode);  
			bundle.putString("param", param);
			bundle.putString("serverCode", serverCode);   
			bundle.putString("glevel", glevel);   

			Log.d(TAG, "----------makePayWithGoodInfo = "+
			"state:"+state+";"+
			";gameid = "+gameid+
			";itemCode = "+itemCode+
			";siteCode = "+siteCode+
			";gameCode = "+gameCode+
			";serverCode = "+serverCode+
			";ssionid = "+ssionid+
			";glevel = "+glevel+
			";packageName = "+context.getPackageName());
			
			Intent intent = new Intent(context, LunplayPayForToGameActivity.class);
			
			intent.putExtras(bundle);
			// PluginActivity's switch has no case for 111, so its result reaches only the default
			// branch and super.onActivityResult.
			context.startActivityForResult(intent, 111);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public static void onCallResult(String str) {
		// Unity delivers the string to the OnCallResult method of the scene object named "Game".
		UnityPlayer.UnitySendMessage("Game", "OnCallResult", str);
	}
}
