/*
 * Robolectric tests drive PluginActivity through its lifecycle and through SDKService.jniCall,
 * then check what reached the Unity, JPush, iFlytek and Lunplay log tags, which activities were
 * started for result, and which toasts appeared. Every test starts the activity with setup, and
 * later lifecycle steps go through the same controller. The first Unity line of every test is the
 * rotation state sent at start, so replies are read from index 1 and "nothing sent" means a size
 * of 1.
 */
package com.meldevo.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import com.lunplaygame.sdk.LunplayLoginActivity;
import com.lunplaygame.sdk.LunplayPayForToGameActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * A new test instance is made for each test, so each test gets its own controller and
	 * activity.
	 */
	private final ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class);

	private PluginActivity start() {
		return controller.setup().get();
	}

	/**
	 * Returns the message texts logged under the tag so far, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * Idling the main looper lets work posted to the UI thread finish, so replies and started
	 * screens exist before the asserts run.
	 */
	private static void call(String funcName, String json) {
		SDKService.getInstance().jniCall(funcName, json);
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * The data goes in unescaped, so callers must escape its quotes themselves:
	 * unity("AndroidRotateStateChanged", "1") gives Game.OnCallResult
	 * {"FuncName":"AndroidRotateStateChanged","jsondata":"1"}.
	 */
	private static String unity(String funcName, String data) {
		return "Game.OnCallResult {\"FuncName\":\"" + funcName + "\",\"jsondata\":\"" + data + "\"}";
	}

	private void setRotation(int value) {
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void startCreatesEveryPartAndSendsRotateState() {
		// The setting is 1 before start, so the state sent at start must be "1".
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		// Nulling the statics first proves that start itself creates every part.
		SDKService.instance = null;
		PlatformHelper.instance = null;
		WebViewDelegate.instance = null;
		IatDelegate.instance = null;
		start();
		assertTrue(SDKService.getInstance() != null && PlatformHelper.instance != null
				&& WebViewDelegate.instance != null && IatDelegate.instance != null);
		assertEquals(List.of("createUtility appid=YOUR_APP_ID"), logs("iFlytek"));
		assertEquals("init com.meldevo.plugin", logs("JPush").get(0));
		assertEquals(List.of(unity("AndroidRotateStateChanged", "1")), logs("Unity"));
		assertEquals("initSDK YOUR_APP_ID", logs("Lunplay").get(0));
	}

	@Test
	public void rotationChangeReachesUnityOnceWhileResumed() {
		start();
		// Extra pause and resume cycles must not repeat delivery: one change gives exactly one
		// message. The leading "0" is the state sent at start, since this test sets nothing
		// beforehand.
		controller.pause().resume().pause().resume();
		setRotation(1);
		assertEquals(List.of(unity("AndroidRotateStateChanged", "0"), unity("AndroidRotateStateChanged", "1")),
				logs("Unity"));
		controller.pause();
		// A change made while paused must add nothing, so the count stays at 2.
		setRotation(0);
		assertEquals(2, logs("Unity").size());
	}

	@Test
	public void volumeKeyAndRegainedFocusHideTheBars() {
		PluginActivity activity = start();
		View decor = activity.getWindow().getDecorView();
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Enter leaves the bars alone. Volume down sets all three flags.
		activity.onKeyUp(KeyEvent.KEYCODE_ENTER, null);
		assertEquals(0, decor.getSystemUiVisibility() & hidden);
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
		// Clearing the flags first shows that losing focus sets nothing and that regaining focus
		// sets the flags again.
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(false);
		assertEquals(0, decor.getSystemUiVisibility());
		activity.onWindowFocusChanged(true);
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
	}

	@Test
	public void lifecycleReachesJPushVideoAndLunplay() {
		// Reads the private video view through the activity's mVideoDelegate field.
		VideoView video = ReflectionHelpers.getField(ReflectionHelpers.getField(start(), "mVideoDelegate"), "mVideoView");
		// Playing from 500 gives onPause a position to record, and resume must seek back to it.
		video.seekTo(500);
		video.start();
		controller.pause();
		assertFalse(video.isPlaying());
		controller.resume();
		assertTrue(video.isPlaying() && video.getCurrentPosition() == 500);
		controller.pause().stop().destroy();
		// The first onResume comes from setup, followed by the pause, resume and final pause of
		// this test.
		assertEquals(List.of("init com.meldevo.plugin", "onResume", "onPause", "onResume", "onPause"), logs("JPush"));
		assertEquals("stopFloat", logs("Lunplay").get(1));
	}

	@Test
	public void initSdkRepliesOnUiThread() {
		start();
		call("initSdk", "{}");
		// This reply uses the keys func and json, not FuncName and jsondata, so it is written out
		// in full instead of using unity().
		assertEquals("Game.OnCallResult {\"func\":\"InitSDK\",\"json\":\"\"}", logs("Unity").get(1));
	}

	@Test
	public void loginScreenAnswerSendsOnLogin() {
		PluginActivity activity = start();
		call("doLogin", "{}");
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LunplayLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(110, login.requestCode);
		assertEquals("MUANDROID", login.intent.getStringExtra("siteCode"));
		assertEquals("MU", login.intent.getStringExtra("gameCode"));
		// Result code 1024 with an info JSON counts as a login. The token is siteCode, time,
		// "{0}", passport, "," and ck: MUANDROID, 123, {0}, p1, ",", c9.
		shadowOf(activity).receiveResult(login.intent, 1024,
				new Intent().putExtra("info", "{\"passport\":\"p1\",\"time\":\"123\",\"ck\":\"c9\"}"));
		assertEquals("p1", SDKService.passport);
		assertEquals("123", SDKService.loginTime);
		// The quotes are escaped because the payload sits inside the jsondata string.
		assertEquals(unity("onLogin", "{\\\"platform\\\":\\\"android\\\",\\\"channel\\\":\\\"Lunplay\\\","
				+ "\\\"accesstoken\\\":\\\"MUANDROID123{0}p1,c9\\\",\\\"uid\\\":\\\"p1\\\"}"), logs("Unity").get(1));
	}

	@Test
	public void payStartsBillingScreenWithCheckStringOfKey() {
		PluginActivity activity = start();
		// Passport is set directly because this test never logs in, yet the check string needs it.
		SDKService.passport = "p1";
		// The key is passed as a plain string, not JSON.
		call("doSetSdkKey", "k1");
		call("makePayWithGoodInfo", "{\"goodsID\":\"g1\",\"roleID\":\"r1\",\"serverId\":\"7\",\"level\":\"30\",\"oid\":\"o1\"}");
		IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LunplayPayForToGameActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(111, pay.requestCode);
		Bundle extras = pay.intent.getExtras();
		// param is roleID,goodsID, and serverCode prefixes mu to serverId, so 7 becomes mu7.
		assertEquals("g1|r1,g1|mu7|30", extras.getString("itemCode") + "|" + extras.getString("param") + "|"
				+ extras.getString("serverCode") + "|" + extras.getString("glevel"));
		// The number is not known ahead, so both it and the hash are read back from the debug log.
		Matcher ssionid = Pattern.compile("ssionid = (\\d+),([0-9a-f]{32});").matcher(String.join("\n", logs("SDKService_Debug")));
		assertTrue(ssionid.find());
		// The hash covers siteCode, key, passport and that number, in order: MUANDROID, k1, p1,
		// digits.
		assertEquals(MD5.getMD5("MUANDROIDk1p1" + ssionid.group(1)), ssionid.group(2));
		// Pins getMD5 to 32 lowercase hex digits for a known input.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5.getMD5("a"));
	}

	@Test
	public void enterGameReportsRoleAndShowsFloat() {
		start();
		call("doEnterGameSuccess", "{\"serverId\":\"7\",\"level\":\"30\",\"characterId\":\"r1\",\"characterName\":\"Ann\"}");
		// serverId 7 is reported as mu7, and startFloat follows roleLogin.
		assertEquals(List.of("initSDK YOUR_APP_ID", "roleLogin r1,Ann,30,mu7", "startFloat"), logs("Lunplay"));
	}

	@Test
	public void otherNamesReplyNothing() {
		PluginActivity activity = start();
		// Every name here, unknown included, must send no reply and start no screen.
		for (String name : new String[] { "exit", "doLogout", "doChangeAccount", "showToolBar",
				"doExitToSelectCharacter", "doBindAccout", "unknown" }) {
			call(name, "{}");
		}
		assertEquals(1, logs("Unity").size());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void badLoginAnswersSendNothing() {
		PluginActivity activity = start();
		// Null data and an Intent without info both show the same toast.
		activity.onActivityResult(110, 1024, null);
		assertEquals("ข้อมูลผิดพลาด", ShadowToast.getTextOfLatestToast());
		// The reset makes the next assert check a newly shown toast.
		ShadowToast.reset();
		activity.onActivityResult(110, 1024, new Intent());
		assertEquals("ข้อมูลผิดพลาด", ShadowToast.getTextOfLatestToast());
		// A wrong result code, non-JSON info, and info without time or ck each send nothing to
		// Unity.
		activity.onActivityResult(110, 0, new Intent().putExtra("info", "{\"passport\":\"p1\",\"time\":\"1\",\"ck\":\"c\"}"));
		activity.onActivityResult(110, 1024, new Intent().putExtra("info", "not json"));
		activity.onActivityResult(110, 1024, new Intent().putExtra("info", "{\"passport\":\"p1\"}"));
		assertEquals(1, logs("Unity").size());
	}

	@Test
	public void missingFieldsStartNothing() {
		PluginActivity activity = start();
		// Without oid no billing screen starts. Without serverId no roleLogin or startFloat is
		// logged, leaving only initSDK.
		call("makePayWithGoodInfo", "{\"goodsID\":\"g1\",\"roleID\":\"r1\",\"serverId\":\"7\",\"level\":\"30\"}");
		call("doEnterGameSuccess", "{\"level\":\"30\",\"characterId\":\"r1\",\"characterName\":\"Ann\"}");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(1, logs("Lunplay").size());
	}
}
