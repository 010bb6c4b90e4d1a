/*
 * Overrides the exit step by passing the activity to DKPlatform's bdgameExit, then reports the
 * outcome to the caller's callback once the platform responds.
 */
package com.drateno.sdk.ui;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;

public class UIAdapterBaidu extends UIAdapterBase {
	@Override
	public void exit(final Activity activity, final ChannelSDKCallback callback) {
		DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				if (callback != null) {
					// The response text is ignored, so every response reports codes 1 and 0 with
					// an empty message.
					callback.onResult(1, 0, "");
				}
			}
		});
	}
}
