/*
 * Drives session tracking and timed uploads for Yodo1AnalyticsForDrateno from Activity lifecycle
 * calls. initSDK reads an online switch, starts a new session and records a launch. onResume
 * reloads the stored session, starts a new one when the stored id is empty or more than 30 minutes
 * have passed since the stored time, and then starts two timers. The timers post messages to a
 * Handler, which runs helper.Update every 5 minutes and toBackRefreshDate every 5 seconds; the
 * second adds elapsed time to the stored duration. onPause stores the last interval and cancels
 * both timers, and nearly all state is static and shared with the helper through sessionid.
 */
package com.drateno.plugin.dmp.drateno.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 游戏数据统计管理类
 *
 */
public class Yodo1AnalyticsManage {
    private static final String TAG = "[Yodo1AnalyticsManage] ";
    private static final String YA_SWITCH_KEY = "Yodo1AnalyticSwitch";
    private static Yodo1AnalyticsManage instance;
    /**
     * A single static helper is shared by every instance of this class, so all of them use one
     * queue and one appKey.
     */
    private static Yodo1AnalyticsForDrateno helper = new Yodo1AnalyticsForDrateno();
    /**
     * Start of the interval not yet added to duration. onResume sets it, and each
     * toBackRefreshDate moves it forward.
     */
    private static long launchtime;		//启动时间
    public static final long upDataTime = 5 * 60 * 1000; //5min上报一次数据

    private static final String SESSIONID = "sessionid";
    private static final String TERMINALTIME = "terminaltime";
    private static final String DURATION = "duration";

    public static String sessionid = "";			//会话id
    private static Timer timer;						//定时器
    private static TimerTask task;					//定时器任务

    private static Timer refreshTimer;					//定时器
    private static TimerTask refreshTask;					//定时器任务

    private static long duration = 0;		//时长
    private static long terminaltime;		//退出时间最近一次刷新时间
    private static boolean newsession = false;		//刷新时间会话 当生成新的sessionid时 设为true，进入刷新时间方法时，把时长复制给生成时长

    private static Activity mainActivity;

    final int WHAT = 5000;
    final int WHAT_REFRESH = 5001;

    /**
     * Timer threads post WHAT or WHAT_REFRESH here, so the upload and the duration refresh run on
     * the Handler's thread instead of a Timer thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT:
                    helper.Update(helper);
                    break;
                case WHAT_REFRESH:
                    toBackRefreshDate();
                    break;
            }
        }
    };

    private final long refashDataTime = 5000; //5s刷新一次保存的数据

    private boolean drateno_analytic_switch = true;

    public static Yodo1AnalyticsManage getInstance() {
        if (instance == null)
            instance = new Yodo1AnalyticsManage();
        return instance;
    }

    private boolean isLuanch = false;

    /**
     * 本机设备ID
     */
    private String device_id = "";
    private String gameKey = "";

    public Yodo1AnalyticsManage() {

    }
    
    /**
     * Adds the time since launchtime to duration, then moves launchtime to now so no interval is
     * counted twice. For example, launchtime 10000 and a call at 15000 add 5000. After a new
     * session, the first call replaces duration instead of adding to it. The stored duration and
     * time are what a later launch reports as lastduration and what onResume compares with.
     */
    public static void toBackRefreshDate() {
    	terminaltime = Yodo1CommonUtils.getUTCTime();
    	long currentduration = terminaltime - launchtime;
    	launchtime = terminaltime;
    	if (newsession) {
    		duration = currentduration;
    		newsession = false;
    	} else {
    		duration += currentduration;
    	}
    	Yodo1SharedPreferences.put(mainActivity, DURATION, String.valueOf(duration));		//存储时长
    	Yodo1SharedPreferences.put(mainActivity, TERMINALTIME, String.valueOf(terminaltime));		//存储退出时间
    
    }

    /**
     * 初始化数据统计
     *
     * @param activity
     * @param gameKey
     */
    public void initSDK(Activity activity, String gameKey) {
        mainActivity = activity;
        this.gameKey = gameKey;
        isLuanch = true;
        try {
            this.device_id = Yodo1DeviceUtils.getDeviceId(activity);
            // If the key is absent, the switch defaults to "on".
            String drateno_analytic_switch = Yodo1OnlineConfig.getInstance().getConfigParam(YA_SWITCH_KEY, "on");
            // With the switch "off", gameKey is still set, but every later call stops on
            // drateno_analytic_switch.
            if (drateno_analytic_switch.equals("off")) {
                this.drateno_analytic_switch = false;
                YLog.d(TAG + "Yodo1数据统计关闭");
                return;
            }
            // The session id is the device id followed by the current UTC time. It is stored with
            // the time, so onResume goes on with this session, and the launch reports the stored
            // previous session and its duration.
            String lastTimeSessionid = Yodo1SharedPreferences.getString(activity, SESSIONID);
            String lastduration = Yodo1SharedPreferences.getString(activity, DURATION);
            Yodo1AnalyticsManage.sessionid = device_id + Yodo1CommonUtils.getUTCTime();
            Yodo1SharedPreferences.put(activity, SESSIONID, sessionid);
            Yodo1SharedPreferences.put(activity, DURATION, "0");
            Yodo1SharedPreferences.put(activity, TERMINALTIME, String.valueOf(Yodo1CommonUtils.getUTCTime()));
            // The helper has to be initialised before saveLaunchEvent, because that method uses
            // the device id, store and appKey that initSDK sets.
            helper.initSDK(activity, gameKey);
            helper.saveLaunchEvent(activity, Yodo1AnalyticsManage.sessionid, lastTimeSessionid, lastduration);
        } catch (Exception | Error e) {

        }
    }

    /**
     * 调用重写Activity的onResume()方法
     */
    public void onResume(Activity activity) {

        // Does nothing when the switch is off or initSDK never set gameKey.
        if (!drateno_analytic_switch || TextUtils.isEmpty(gameKey)) {
            YLog.d(TAG + "Yodo1Analytic关闭");
            return;
        }
        try {
            helper.onResume(activity);
            launchtime = Yodo1CommonUtils.getUTCTime();
            
            /** 本次逻辑，首次进入，或半个小时后首次进入，必走if ***/
            
            sessionid = Yodo1SharedPreferences.getString(mainActivity, SESSIONID);
            String storedTerminalTime = Yodo1SharedPreferences.getString(mainActivity, TERMINALTIME);		//退出时间
            
            // The time of the last stored refresh or pause, which is compared with the resume time
            // below.
            terminaltime = Yodo1CommonUtils.getLongValues(storedTerminalTime);
            
            String storedDuration = Yodo1SharedPreferences.getString(mainActivity, DURATION);			//时长
            duration = Yodo1CommonUtils.getLongValues(storedDuration);
            
            String lastTimeSessionid = sessionid;
            YLog.d(TAG + "launch data onResume: " +( TextUtils.isEmpty(sessionid) || (!TextUtils.isEmpty(sessionid) && (launchtime-terminaltime) > 1800000) ));
            
            // 1800000 ms is 30 minutes. For example, with terminaltime 1000000 and launchtime
            // 2900000, the gap of 1900000 starts a new session. The launch row then carries the
            // old session id and its stored duration.
            if (TextUtils.isEmpty(sessionid) || (!TextUtils.isEmpty(sessionid) && (launchtime-terminaltime) > 1800000)) {	//重要逻辑：为空或者当前时间减去退出时间大于30分钟 需要重新生成sessionid
            	sessionid = device_id + Yodo1CommonUtils.getUTCTime();
            	Yodo1SharedPreferences.put(mainActivity, SESSIONID, sessionid);
            	String lastduration = Yodo1SharedPreferences.getString(mainActivity, DURATION);
            	Yodo1SharedPreferences.put(mainActivity, DURATION, "0");
            	duration = 0;
            	// Makes the next toBackRefreshDate start duration from this interval instead of
            	// adding to the old total.
            	newsession = true;
                YLog.d(TAG + "launch data duration onResume: " +lastduration);
                YLog.d(TAG + "launch data sessionid onResume: " +sessionid);
            	helper.saveLaunchEvent(activity, sessionid, lastTimeSessionid, lastduration);
            }
            // Both timers are created on every resume and run until onPause calls closeUpdate.
            startUpdate();
            refreshDate();
            
        } catch (Exception | Error e) {

        }
    }

    /**
     * 调用重写Activity的onPause()方法
     */
    public void onPause(Activity activity) {
        if (!drateno_analytic_switch || TextUtils.isEmpty(gameKey)) {
            return;
        }
        isLuanch = false;
        try {
        	// The interval up to the pause is stored first, so the stored time is the pause time
        	// that the next onResume measures its 30-minute gap from.
        	toBackRefreshDate();
        	closeUpdate();
        } catch (Exception | Error e) {

        }
    }

    /**
     * 调用重写Activity的onDestroy()方法
     */
    public void onDestroy(Activity activity) {
        // This is not guarded by the switch or gameKey, so the helper's store is closed even when
        // analytics is off.
        helper.onDestroy(activity);
    }

    /***
     * 自定义事件
     * @param eventId 事件id
     * @param mapEvent 事件参数，Map类型
     */
    public void onEvent(final String eventId, final HashMap<String, Object> mapEvent) {
        if (!drateno_analytic_switch || TextUtils.isEmpty(gameKey)) {
            return;
        }
        try {
            // Each event gets its own thread. Its Looper quits once what the event posted has
            // run, so the thread ends after the event is stored.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    helper.onEvent(eventId, mapEvent);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
            thread.start();
        } catch (Exception | Error e) {

        }
    }

    /**
     * 开启定时器
     */
    public void startUpdate() {
        // The first tick comes after 5 s and later ticks every upDataTime (300000 ms). Each tick
        // only posts WHAT, and Update still applies its own throttle.
        task = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = WHAT;
                handler.sendMessage(message);
                YLog.d(TAG + "发送数据");
            }
        };
        timer = new Timer();
        timer.schedule(task, refashDataTime, upDataTime);
        YLog.d(TAG + "开启定时上传");
    }

	/**
	 * The first refresh runs at once and then every 5 s, so at most about 5 s of duration can be
	 * missing from the stored value.
	 */
	public void refreshDate() {
		refreshTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = WHAT_REFRESH;
				handler.sendMessage(message);
			}
		};
		refreshTimer = new Timer();
		refreshTimer.schedule(refreshTask, 0, refashDataTime);	
	}

    /**
     * 关闭定时器
     */
    public void closeUpdate() {
        // The fields are nulled after cancelling, so calling this again does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
    }
}
