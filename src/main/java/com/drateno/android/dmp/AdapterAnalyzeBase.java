package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Base of an analytics plug-in: the loader forwards the game's lifecycle, events, account and
 * payment reports to it. Each hook does nothing here, so a plug-in overrides what its SDK reports.
 */
public abstract class AdapterAnalyzeBase {

    /**
     * The plug-in's name, e.g. "TalkingData".
     */
    public abstract String getAnalyzeCode();

    public abstract String getSDKVesion();

    public void onCreateApplication(Application app) {
    }

    public void onCreate(Activity act) {
    }

    public void onStart(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onPause(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onStop(Activity act) {
    }

    public void onDestroy(Activity act) {
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity act, Intent intent) {
    }

    /**
     * 自定义事件
     */
    public void onEvent(Context ctx, String eventName, HashMap<String, Object> data) {
    }

    /**
     * The same missionid ties a begin to its completed or failed report.
     */
    public void missionBegin(String missionid) {
    }

    public void missionCompleted(String missionid) {
    }

    public void missionFailed(String missionid, String reason) {
    }

    /**
     * Level and age may be -100 (not set), and a plug-in should not send those as real values.
     */
    public void setAccount(Yodo1DMPAccount account) {
    }

    /**
     * No range check here; level is passed as the game gives it.
     */
    public void setPlayerLevel(int level) {
    }

    /**
     * 充值请求
     */
    public void onChargeRequest(Yodo1DMPPay payinfo) {
    }

    /**
     * 充值成功
     */
    public void onChargeSuccess(Yodo1DMPPay payinfo) {
    }

    /**
     * 赠予虚拟币
     */
    public void onReward(double coin, int trigger, String reason) {
    }

    /**
     * 购买道具
     */
    public void onPurchanse(String iteName, int num, double price) {
    }

    /**
     * 消耗道具
     */
    public void onUse(String itemid, int num, double price) {
    }
}
