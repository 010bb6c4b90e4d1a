/*
 * Records custom events and launch records as AnalyticsInfo rows in a local store and sends the
 * queued rows to a fixed URL as one signed, gzipped JSON POST. initSDK has to run first, because
 * it sets the appKey, device id, launch time and store that onEvent, saveLaunchEvent and Update
 * all read. saveLaunchEvent stores a launch row and then calls Update with this object as the
 * listener. Update throttles through the static uptime, builds a JSON array from the rows that
 * dao.queryAllAnalyticsInfo returns, and posts it. Both HTTP callbacks pass the parsed reply to
 * onYodo1RequestComplete, which deletes the sent rows when error_code is 0.
 */
package com.drateno.plugin.dmp.drateno.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.plugin.dmp.drateno.constants.AnalyticsInfo;
import com.drateno.plugin.dmp.drateno.db.Yodo1UtilDao;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1OperatorUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues analytics records in a local database and uploads them in one gzipped batch. It also acts
 * as its own upload listener, so a reply with error_code 0 clears the records it sent.
 */
public class Yodo1AnalyticsForDrateno implements Yodo1RequestListener {

    private static final String TAG = "[Yodo1AnalyticsForDrateno] ";
    /**
     * Default version string. initSDK replaces it with Yodo1OnlineConfig.SDKVersion, or with
     * "1.0.0" when that is empty, and every upload body carries it as sdk_version.
     */
    private static String sdk_version = "1.1.1";
    private static final String URL_LOG_EVENT = "https://analytics.example/log/event";
    private static Yodo1AnalyticsForDrateno instance;

    private Activity mainActivity;
    private static long launchtime;
    /**
     * Time of the last upload that got past the throttle in Update. It starts at 0, so the first
     * Update after start always passes.
     */
    private static long uptime;
    private String device_id = "";
    private String appKey = "";
    private Yodo1UtilDao dao;
    /**
     * How many of the oldest queued records the last upload sent.
     */
    private int sentLines;

    /**
     * Reading the device id and creating the store here is what onEvent, saveLaunchEvent and
     * Update depend on. Update stops early while appKey is still empty.
     */
    public void initSDK(Activity activity, String gameKey) {
        mainActivity = activity;
        appKey = gameKey;
        device_id = Yodo1DeviceUtils.getDeviceId(activity);
        launchtime = Yodo1CommonUtils.getUTCTime();
        sdk_version = Yodo1OnlineConfig.SDKVersion;
        if (TextUtils.isEmpty(sdk_version)){
            sdk_version = "1.0.0";
        }
        // The store is created once, so a later initSDK call keeps the same queue.
        if(dao == null)
        	dao = new Yodo1UtilDao(activity);
        
        // When the queue holds more than 10000 rows, the whole queue is dropped before any new row
        // is added, which keeps the store bounded.
        if (dao.getLines() > 10000) {
            dao.deleteALL();
        }
    }

    public void onResume(Activity activity) {
        launchtime = Yodo1CommonUtils.getUTCTime();
    }

    public void onDestroy(Activity activity) {
         // A failure while closing is swallowed, including the case where initSDK never ran and
         // dao is null.
         try {
        	 dao.getClose();
		} catch (Exception e) {
		}

    }

    /**
     * The channel comes from the "ChannelCode" preference and falls back to
     * Yodo1OnlineConfig.ChannelCode when that is empty. Entries with null values are left out of
     * event_data. The row is only stored here and waits for the next Update that passes the
     * throttle.
     */
    public void onEvent(String eventid, HashMap<String, Object> mapEvent) {
        String channel_code = "";
        if(mainActivity!=null) {
            channel_code = Yodo1SharedPreferences.getString(mainActivity,"ChannelCode");
        }
        if(TextUtils.isEmpty(channel_code)){
            channel_code = Yodo1OnlineConfig.ChannelCode;
        }

        JSONObject eventdataJson = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : mapEvent.entrySet()) {
                if (entry.getValue() != null) {
                    eventdataJson.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsInfo info = new AnalyticsInfo();
        info.setChannel(channel_code);
        // Uses the session id that Yodo1AnalyticsManage holds at the moment of the call, so events
        // follow that class's session changes.
        info.setSessionid(Yodo1AnalyticsManage.sessionid);
        info.setTimestamp(Yodo1CommonUtils.getUTCTime() + "");
        info.setDevice_id(device_id);
        info.setEventid(eventid);
        info.setEvent_data(eventdataJson.toString());
        info.setClient_version(SysUtils.getVersionName(mainActivity));
        info.setEvent_type("event");
        YLog.d(TAG + "event 事件信息为 ： " + info.toString());
        dao.add(info);
    }

    /**
     * The terminal object links the new launch to the previous session. For example,
     * lastTimeSessionid "s1" with a null duration is stored as {"sessionid":"s1","duration":"0"}.
     */
    public void saveLaunchEvent(Context context, String sessionid, String lastTimeSessionid, String duration) {
        String channel_code = "";
        if(mainActivity!=null) {
            channel_code = Yodo1SharedPreferences.getString(mainActivity,"ChannelCode");
        }
        if(TextUtils.isEmpty(channel_code)){
            channel_code = Yodo1OnlineConfig.ChannelCode;
        }
        try {
            JSONObject terminalJson = new JSONObject();
            terminalJson.put("sessionid", lastTimeSessionid);

            if (TextUtils.isEmpty(duration)) {
                duration = "0";
            }

            terminalJson.put("duration", duration);
            AnalyticsInfo info = new AnalyticsInfo();
            info.setChannel(channel_code);
            info.setSessionid(sessionid);
            // Uses launchtime set by initSDK and again by each onResume.
            info.setTimestamp(launchtime + "");
            info.setOs("android");
            info.setNetwork(Yodo1OperatorUtils.getNetWorkType(context));
            info.setDevice_id(device_id);
            info.setOs_version(Yodo1DeviceUtils.getOsVersion());
            info.setPhone_version(Yodo1DeviceUtils.getPhoneVersion());
            info.setDevice_name(Yodo1DeviceUtils.getPhoneBrand());
            info.setBundle_id(SysUtils.getPackageName(context));
            info.setClient_version(SysUtils.getVersionName(context));
            info.setTerminal(terminalJson.toString());
            info.setEvent_type("launch");
            YLog.d(TAG + "launch 事件信息为 ： " + info.toString());
            dao.add(info);
            // Asks for an immediate upload after the launch row is stored, but the 297000 throttle
            // in Update can still skip it.
            Update(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Update(final Yodo1RequestListener listener) {
        if (TextUtils.isEmpty(appKey)) {
            YLog.d(TAG + "appKey为空, 中止上报");
            return;
        }
        YLog.d(TAG + "当前时间: " + Yodo1CommonUtils.getUTCTime() );
        YLog.d(TAG + "上一次上传时间: " + uptime);
        // 297000 ms is 4 min 57 s, just under the 300000 ms timer period in Yodo1AnalyticsManage,
        // so a timer tick that arrives up to 3 s early still uploads. For example, with uptime
        // 1000000, a call at 1200000 returns, while a call at 1297000 passes and sets uptime.
        // Because uptime is set before the queue is read, a pass that finds no rows still starts a
        // new wait window.
        if (Yodo1CommonUtils.getUTCTime() - uptime < 297000) {
            YLog.d(TAG + "5min上报一次数据, 未满足上报时间, 中止上报");
            return;
        } else {
            uptime = Yodo1CommonUtils.getUTCTime();
        }
        String timestamp = Yodo1CommonUtils.getUTCTime() + "";
        // The sign is the MD5 of appKey + timestamp + "logupload". The same timestamp string is
        // placed in the body next to the sign.
        String sign = MD5EncodeUtil.MD5Encode(appKey + timestamp + "logupload");

        final List<AnalyticsInfo> listinfo = dao.queryAllAnalyticsInfo();

        if (listinfo == null || listinfo.size() == 0) {
            YLog.d(TAG + "上报数据为空, 中止上报");
            return;
        }
        // Recorded before the request so that onYodo1RequestComplete can delete exactly this many
        // of the oldest rows.
        sentLines = listinfo.size();
        JSONObject updataJson = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject object = null;
            JSONObject objectDetial = null;
            for (int i = 0; i < listinfo.size(); i++) {
                object = new JSONObject();
                objectDetial = new JSONObject();
                AnalyticsInfo info = listinfo.get(i);
                // Rows of type "event" go under an "event" key. Any other type goes under a
                // "launch" key with the device fields. The stored event_data and terminal strings
                // are parsed back into JSONObjects, so they nest as objects instead of appearing
                // as quoted strings.
                if (info.getEvent_type().equals("event")) {
                    objectDetial.put("sessionid", info.getSessionid());
                    objectDetial.put("timestamp", info.getTimestamp());
                    objectDetial.put("device_id", info.getDevice_id());
                    objectDetial.put("eventid", info.getEventid());
                    objectDetial.put("event_data", new JSONObject(info.getEvent_data()));
                    objectDetial.put("channel", info.getChannel());
                    objectDetial.put("client_version", info.getClient_version());
                    object.put("event", objectDetial);
                } else {
                    objectDetial.put("sessionid", info.getSessionid());
                    objectDetial.put("timestamp", info.getTimestamp());
                    objectDetial.put("device_id", info.getDevice_id());
                    objectDetial.put("channel", info.getChannel());
                    objectDetial.put("client_version", info.getClient_version());
                    objectDetial.put("os", info.getOs());
                    objectDetial.put("os_version", info.getOs_version());
                    objectDetial.put("phone_version", info.getPhone_version());
                    objectDetial.put("device_name", info.getDevice_name());
                    objectDetial.put("bundle_id", info.getBundle_id());
                    objectDetial.put("terminal", new JSONObject(info.getTerminal()));
                    object.put("launch", objectDetial);
                }
                array.put(object);
            }

            updataJson.put("game_appkey", appKey);
            updataJson.put("timestamp", timestamp);
            updataJson.put("data", array);
            updataJson.put("sdk_version", sdk_version);
            updataJson.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String submitStr = updataJson.toString();
        YLog.d(TAG + "Request body: " + submitStr);

        // compose a string request
        Request<String> request = NoHttp.createStringRequest(URL_LOG_EVENT, RequestMethod.POST);

        byte[] payloadData =null;
        try {
            // gzip compression
            payloadData =  Yodo1CommonUtils.gzipCompress(submitStr);
            request.addHeader("Content-Length", String.valueOf(payloadData.length));
            request.addHeader("Content-Encoding", "gzip");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream targetStream = new ByteArrayInputStream(payloadData);
        request.setDefineRequestBody(targetStream, "application/json");
        YLog.d(TAG + "Sending POST request to " + request.url());
        // Both onSucceed and onFailed pass the response to the listener, so a failed request also
        // reaches onYodo1RequestComplete. There, an empty response string only logs, and the rows
        // stay queued.
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "Connect onSucceed, the response: " + response.get());
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(resp);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "Connect onFailed");
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(resp);
            }
        },false);
    }

    @Override
    public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
        String resMsg = responseObject.getResponseString();
        YLog.d(TAG + "yodo1游戏事件 上报结果： " + resMsg);

        if (!TextUtils.isEmpty(resMsg)) {
            try {
                JSONObject json = new JSONObject(resMsg);
                int errorCode = json.optInt("error_code");
                if (errorCode == 0) {
                    YLog.d(TAG + "yodo1游戏事件 上报成功 ");
                    // Clears only the rows the batch sent; rows added after it was read stay for
                    // the next upload.
                    dao.deleteFirst(sentLines);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            YLog.d(TAG + "yodo1游戏事件 上报失败  返回数据为空 ");
        }
    }

}
