package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;

/**
 * Default adapter for channels without account features: every method reports "not handled" or
 * does nothing, so a channel subclass overrides only what its SDK supports.
 */
public class AccountAdapterBase {

    public AccountAdapterBase() {
    }

    /**
     * 渠道不支持时返回 false
     *
     * @return SDK 是否支持账号功能
     */
    public boolean hasSupport() {
        // Returning false tells callers this channel has no account support.
        return false;
    }

    /**
     * 实名认证
     *
     * @param activity
     * @param opsExtra
     * @param callback
     * @return true : 渠道处理; false : 渠道不处理
     */
    public boolean indentifyUser(Activity activity, String opsExtra, ChannelSDKIndentifyUserCallback callback) {
        // False means the channel did not handle identity verification, so the callback is never
        // invoked here.
        return false;
    }

    /**
     * 登录
     *
     * @param activity
     * @param needLogin        调用此登录接口时是否需要强制登录
     * @param opsExtra,        登录时传递的自定义参数
     * @param opsLoginCallback
     * @return true : 渠道处理; false : 渠道不处理
     */
    public boolean login(Activity activity, boolean needLogin, String opsExtra, ChannelSDKLoginCallback opsLoginCallback) {
        // False means the channel did not handle login, and the callback is never invoked by this
        // default.
        return false;
    }

    /**
     * 保存登录信息
     *
     * @param activity
     * @param loginUser
     * @param opsExtra  登录时传递的自定义参数,透传
     * @return true : 渠道处理; false : 渠道不处理
     */
    public boolean saveLoginUserInfo(Activity activity, User loginUser, String opsExtra) {
        return false;
    }

    /**
     * loginCallback
     * 当某些渠道SDK 需要先在另一个activity 或 一个对话框等地方登录成功之后, 需要调用此方法返回OPS
     *
     * @param activity
     * @param needLogin
     * @param opsExtra
     * @param state
     * @param intent
     * @return true : 渠道处理; false : 渠道不处理
     */
    public boolean loginCallback(Activity activity, boolean needLogin, String opsExtra, int state, String intent) {
        // Entry point for channels whose login completes elsewhere and must report back; the
        // default handles nothing.
        return false;
    }

    /**
     * @param activity
     * @return true : 渠道处理; false : 渠道不处理
     */
    public boolean isLoggin(Context activity) {
        return false;
    }

    /**
     * 登出
     *
     * @param activity
     * @param opsChannelSDKCallback
     * @return true : 渠道处理; false : 渠道不处理
     */
    public boolean logout(Activity activity, ChannelSDKCallback opsChannelSDKCallback) {
        // Logout still reports success to the caller, with code 1 and the message that the channel
        // has no logout, so callers waiting on the callback are not left hanging.
        if (opsChannelSDKCallback != null) {
            opsChannelSDKCallback.onResult(1, 0, "渠道没有实现登出方法, 默认成功");
        }
        // Returns false even though the callback already reported success, so callers must not
        // treat false as failure here.
        return false;
    }

    /**
     * 上传数据给渠道
     */
    public void submitUser(Activity activity, User userInfo) {
    }

    /**
     * 打开排行榜
     *
     * @param activity
     * @param leaderboardId
     */
    public boolean openAssignLeaderboards(Activity activity, String leaderboardId) {
        // Leaderboard, achievement, recording and cloud methods below all return false, meaning
        // the channel does not handle the request and no callback is fired.
        return false;
    }

    public boolean openLeaderboards(Activity activity) {
        return false;
    }

    /**
     * 更新排行榜分数
     *
     * @param activity
     * @param leaderboardId
     * @param score
     */
    public boolean updateScore(Activity activity, String leaderboardId, long score) {
        return false;
    }

    /**
     * 完成成就
     *
     * @param activity
     * @param achievementStr
     * @param step
     */
    public boolean achievementsUnlock(Activity activity, String achievementStr, int step) {
        return false;
    }

    /**
     * 查看成就
     *
     * @param activity
     */
    public boolean achievementsOpen(Activity activity) {
        return false;
    }

    /**
     * 获取成就
     *
     * @param activity
     * @param channelSDKCallback
     * @return
     */
    public boolean getAchievementSteps(Activity activity, ChannelSDKCallback channelSDKCallback) {
        // The callback is not invoked; callers must rely on the false return.
        return false;
    }

    /**
     * 录屏
     */
    public void screenRecording(Activity activity) {

    }

    /**
     * 是否支持录屏
     *
     * @param activity
     * @return
     */
    public boolean isCaptureSupported(Activity activity) {
        return false;
    }

    /**
     * 是否显示录屏
     *
     * @param activity
     * @return
     */
    public boolean isOverlayVisible(Activity activity) {
        return false;
    }

    /**
     * 保存到云端
     *
     * @param context
     * @param key
     * @param saveValue
     * @return
     */
    public boolean saveToCloud(Context context, String key, String saveValue) {
        return false;
    }

    /**
     * 从云端取回
     *
     * @param context
     * @param key
     * @param channelSDKCallback
     * @return
     */
    public boolean loadToCloud(Context context, String key, ChannelSDKCallback channelSDKCallback) {
        // The callback is never called by the default, so callers must check the return value.
        return false;
    }

    /**
     * 登录账号所需的权限信息
     *
     * @return
     */
    public String[] getLoginPermissions() {
        // Null rather than an empty array: callers must handle null when there are no login
        // permissions.
        return null;
    }
}
