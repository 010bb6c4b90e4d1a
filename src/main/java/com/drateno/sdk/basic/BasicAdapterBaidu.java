/*
 * Connects the host app's application and activity lifecycle to the Baidu single-player platform
 * SDK. At application creation it stores the configured SDK mode value and runs the platform's
 * application-level init. The first activity creation then starts platform init on the UI thread.
 * When the init listener reports success, it sets the static isInitSuccess flag and starts a
 * second init step with the same activity. Resume and pause forward to the platform's statistics
 * hooks, and the other lifecycle callbacks do nothing.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import org.json.JSONObject;

public class BasicAdapterBaidu extends BasicAdapterBase {
	/**
	 * Holds the last activity passed to singleInit. The init listener reuses it for the second
	 * init step, so it must be set before platform init is requested.
	 */
	private Activity activity;
	/**
	 * Static, so it is shared by every instance. Only the init listener sets it, on function code
	 * 5001, and singleInit skips platform init once it is true.
	 */
	public static boolean isInitSuccess = false;
	boolean landscape = false;

	@Override
	public void attachBaseContextApplication(Application app, Context base) {

	}

	@Override
	public void onCreateApplication(Application application) {
		SdkConfigBaidu.NETWORKING = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkConfigBaidu.MODLE_NETWORKING);
		DKPlatform.getInstance().invokeBDInitApplication(application);
	}

	@Override
	public void onCreate(Activity activity) {
		singleInit(activity);
	}


	public void singleInit(final Activity activity) {
		this.activity = activity;
		if (!isInitSuccess) {
			// Any orientation value other than exactly "landscape" (case-sensitive) selects
			// portrait.
			String orient= Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkConfigBaidu.CONFIG_KEY_COMMON_ORIENT);
			  if (orient.equals("landscape")){
				  landscape=true;
			  }else {
				  landscape=false;
			  }
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DKPlatform.getInstance().init(activity, landscape, DKPlatformSettings.SdkMode.SDK_PAY,initcompletelistener);
				}
			});
		}
	}

	private IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int functionCode = json.getInt("function_code");
				// Only code 5001 is acted on. Any other code, or a response that isn't valid JSON,
				// leaves isInitSuccess false, so a later onCreate requests init again.
				switch (functionCode) {
					case 5001:
						//初始化完成
						isInitSuccess=true;
						//初始化完成之后调用bdgameInit方法
						YLog.i("baidu   初始化完成");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
									@Override
									public void onResponse(String response) {
										YLog.i("baidu   品宣初始化完成");

									}
								});
							}
						});
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
	}

	@Override
	public void onPause(Activity activity) {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent newIntent) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}
}
