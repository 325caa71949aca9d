/*
 * Hosts the Unity player and, on creation, builds the helper modules and SDKs, keeps the system
 * bars hidden, and reports the auto-rotate setting to Unity through SDKService.onCallResult. A
 * RotationObserver re-reports that setting whenever it changes while the activity is resumed: it
 * registers in onResume and unregisters in onPause and onDestroy. Results from the login activity
 * started with request code 110 come back through onActivityResult, which stores the passport and
 * time in SDKService and passes a built login string to SDKService.runLoginFinish.
 */
package com.meldevo.plugin;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.lunplay.tool.Lunplay_SDK;
import com.lunplay.view.LunplayGetView;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PluginActivity extends UnityPlayerActivity{

	private static final String TAG = "PluginActivity_Debug";
	/**
	 * Created in onCreate and given each onPause and onResume, so it must exist before the first
	 * lifecycle callback after creation.
	 */
	private xiyouVideoDelegate mVideoDelegate;
	private RotationObserver mRotationObserver;
	/**
	 * Last login string built in onActivityResult; it stays empty until a successful login result
	 * arrives.
	 */
	public String info = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初始化服务模块
		new SDKService(this);
		// 初始化平台模块
		new PlatformHelper(this);
		// 初始化WEBVIEW消息代理模块
		new WebViewDelegate(this);
		// 初始化语音SDK
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		// 初始化语音识别模块回调代理
		new IatDelegate(this);
        // 初始化极光推送
        new JpushWapper(this);
		// 初始化视频播放代理
        mVideoDelegate = new xiyouVideoDelegate(this);

        // The no-argument Handler binds to the looper of the thread running onCreate, so onChange
        // callbacks arrive on the main thread.
        mRotationObserver = new RotationObserver(new Handler());
        
        // Sends the current value once at startup, because the observer reports only changes and
        // is not registered until onResume.
        sendAndroidOrientationStatus(Integer.toString(mRotationObserver.getRotationStatus(this)));
        
        Lunplay_SDK.initSDK(this, LunplayGetView.findStringByName(this, "fb_appid"));
	}
	
	public void hideNavigationBar() {
		// The layout flags keep content laid out as if the bars were absent, so hiding or showing
		// them does not resize the Unity view.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// Sticky, so bars hidden by a swipe return to hidden on their own; older APIs fall back
			// to low profile.
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		// The system can clear these flags on user interaction, so focus gain and the volume keys
		// call this again.
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	@Override
	protected void onDestroy() {
		Lunplay_SDK.stopFloat(this);
		mRotationObserver.stopObserver();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        mVideoDelegate.onPause();
        // Released here, as onResume registers it again.
        mRotationObserver.stopObserver();
	}
	
	@Override
	protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
        mVideoDelegate.onResume();
        mRotationObserver.startObserver();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The result of super is discarded and false is always returned, so the key-up is reported
		// as not handled.
		super.onKeyUp(keyCode, event);
		// 当触摸音量键时，隐藏导航栏
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			hideNavigationBar();
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, for example after a launched SDK activity closes, re-hides bars the
		// system may have shown meanwhile.
		if (hasFocus) {
			hideNavigationBar();
		}
	}
	// 监听自动旋转设置并发送屏幕方向状态
	private class RotationObserver extends ContentObserver{
		/**
		 * Field initializer that calls the enclosing activity's getContentResolver while the
		 * observer is constructed in onCreate.
		 */
		ContentResolver mResolver = getContentResolver();
		
		/**
		 * ACCELEROMETER_ROTATION is 1 when auto-rotate is on and 0 when off; if the setting is
		 * missing the trace is printed and 0 is returned.
		 */
		public int getRotationStatus(Context context){
			int status = 0;
			try {
				status = 	android.provider.Settings.System.getInt(
					    context.getContentResolver(),
					    android.provider.Settings.System.ACCELEROMETER_ROTATION);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		    return status;
		}
		
		public RotationObserver(Handler handler) {
			super(handler);
		}

		public void setScreenRotation() {
			// Any value other than 1 is reported as "0".
			if (getRotationStatus(PluginActivity.this)==1) {
				sendAndroidOrientationStatus("1");
			} else {
				sendAndroidOrientationStatus("0");
			}
		}
		
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			setScreenRotation();
		}
		
		public void startObserver() {
			// notifyForDescendants is false, so only changes to this exact setting URI trigger
			// onChange.
			mResolver.registerContentObserver(
					Settings.System
							.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
					false, this);
		}
		
		public void stopObserver() {
			mResolver.unregisterContentObserver(this);
		}
	}
	
	private void sendAndroidOrientationStatus(String data) {
		try {
			// Builds {"FuncName":"AndroidRotateStateChanged","jsondata":"1"} for auto-rotate on;
			// any exception is swallowed and nothing reaches the caller.
			JSONObject jotounity = new JSONObject();
			jotounity.put("FuncName", "AndroidRotateStateChanged");
			jotounity.put("jsondata", data);
			SDKService.onCallResult(jotounity.toString());
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("requestCode", requestCode + ";" + resultCode);
		// super.onActivityResult is reached only when the intent and its extras are both present;
		// otherwise just the toast is shown.
		if (data != null) {

			Bundle bundle = data.getExtras();
			if (bundle == null) {
				Toast.makeText(this, "ข้อมูลผิดพลาด", Toast.LENGTH_SHORT).show();
			} else {
				switch (requestCode) {
				case 110:// 登录回调
					// Only result code 1024 counts as a successful login; other codes leave
					// passport, loginTime and info unchanged.
					if (resultCode == 1024) {
						try {
							String str = bundle.getString("info");
							// The "info" extra must be JSON holding passport, time and ck; a
							// missing key throws, and the catch skips the login callback.
							JSONObject obj = new JSONObject(str);
							String mypassport = obj.getString("passport");
							SDKService.passport = mypassport;
							Log.d(TAG, "-------------login bundle-----:" + mypassport);
							
							String t = obj.getString("time");
							String ck = obj.getString("ck");
					
							SDKService.loginTime = t;
				
							// With time "T", passport "P" and ck "C" this gives
							// "MUANDROIDT{0}P,C"; the "{0}" stays as literal text.
							info = SDKService.siteCode + t + "{0}" + mypassport + "," + ck;
							// The passport goes out as the uid and the built string as the access
							// token.
							SDKService.runLoginFinish(mypassport, info);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			Toast.makeText(this, "ข้อมูลผิดพลาด", Toast.LENGTH_SHORT).show();

		}
	}
}
