/*
 * Fetches remote configuration parameters for an app, caches them on the device and answers key
 * lookups from that cache. init must run first: it records the app key, context and channel data
 * in static fields, and it resets the stored data identifier when the app's identity has changed.
 * initConfig optionally records a rounded device location. getOnlineConfig then runs at most once
 * per 20 minutes. It POSTs a signed JSON body from a worker thread, and if the server answer is
 * unusable it falls back to a static per-app file. Each finished fetch reports through
 * Yodo1OnlineConfigListener.getDataFinish, and most also send a broadcast; getConfigParam and
 * getJsonData read the cached result afterwards.
 */
package com.drateno.onlineconfig;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class Yodo1OnlineConfig {
    /**
     * Static, so one value serves every caller; setBuildCode changes it process-wide even though
     * the setter is an instance method.
     */
    private static String buildCode = Yodo1OnlineConfig.ENV_BUILD_PRODUCTION;


    /**
     * 在线参数存放键 对应唯一标志
     */
    private static final String KEY_DATA_IDENTIFER = "data_identifer";

    /**
     * 在线参数存放键 对应地域范围标志
     */
    private static final String KEY_LOCATION_IDENTIFER = "location_identifer";

    /**
     * 在线参数存放键 对应地域范围标志缓存刷新时间
     */
    private static final String KEY_LOCATION_IDENTIFER_TTL = "location_identifer_ttl";

    /**
     * 获取Json文件的时间戳
     */
    private static final String KEY_TIMESTAMP_GETDATA = "timestamp_getdata";

    /**
     * 应用Key
     */
    private static final String KEY_GAME_APPK = "game_appkey";

    /**
     * 应用包名
     */
    private static final String KEY_GAME_PACKAGE_NAME = "game_packagename";
    /**
     * 应用版本号
     */
    private static final String KEY_GAME_VERSION_NAME = "game_version";


    /**
     * 该设备是否是灰度测试包的匹配设备
     */
    private static final String KEY_ONLINECONFIG_TESTDEVICE = "OnlineConfigParams_TestDevice";

    /**
     * 应用的发布渠道
     */
    private static final String KEY_GAME_CHANNEL_CODE = "game_channelcode";

    /**
     * 该设备是通过哪个渠道或者人员进行匹配的
     */
    private static final String KEY_ONLINECONFIG_TESTDEVICE_SOURCE = "OnlineConfigParams_TestDeviceSource";

    /**
     * 存放在线参数的灰度测试信息
     */
    private static final String KEY_ONLINECONFIG_TEST_INFO = "OnlineConfigParams_TestInfo";

    /**
     * 缓存文件Json文件标志
     */
    private static final String KEY_CACHE_FILE_JSON = "onlineconfig";


    /**
     * 在线参数正式服的配置地址
     */
    private static final String URL_ONLINECONFIG_PRODUCT = "https://olc.onlineconfig.example/config/getDataV2/";

    /**
     * 在线参数测试服的配置地址
     */
    private static final String URL_ONLINECONFIG_TEST = "http://olc-test.onlineconfig.example:8080/config/getDataV2";

    /**
     * 获取CDN上的在线参数地址
     */
    private static final String URL_ONLINECONFIG_CDN = "https://ocd.onlineconfig.example/configfiles/";

    /**
     * 构建环境
     */
    public static final String ENV_BUILD_PRODUCTION = "product";

    /**
     * 构建环境
     */
    public static final String ENV_BUILD_TEST = "test";

    /**
     * 在线参数的同步标志
     */
    public static final String ONLINECONFIG_ACTION = "cn.drateno.broadcastreceiverregister.OnlineConfig";

    /**
     * Only the exact value ENV_BUILD_TEST selects the test server. Any other value, including null
     * or "", leaves production in use.
     */
    public void setBuildCode(String mbuildCode) {
        buildCode = mbuildCode;
    }

    /**
     * Picks the POST endpoint each time a request is built, so calling setBuildCode before
     * getOnlineConfig is enough to switch servers.
     */
    private String getOnlineConfigUrl() {
        if (!TextUtils.isEmpty(buildCode) && buildCode.equals(ENV_BUILD_TEST)) {
            return URL_ONLINECONFIG_TEST;
        } else {
            return URL_ONLINECONFIG_PRODUCT;
        }
    }

    private static final String TAG = "[Yodo1OnlineConfig] ";

    /**
     * Set by init. An empty value makes the public getOnlineConfig return without doing anything,
     * which is what enforces calling init first.
     */
    private static String appKey; // 游戏标识
    private static String appPackageName;// 游戏包名
    private static String appVersionName;// 游戏版本号
    /**
     * 渠道号
     */
    public static String ChannelCode = "";
    /**
     * Public and static like ChannelCode. init fills both this and SDKTyoe from metadata only
     * while ChannelCode is still empty.
     */
    public static String SDKVersion = "";
    public static String SDKTyoe = "";

    /**
     * Time in milliseconds of the last fetch that got past the throttle. Failure paths set it back
     * to 0 so the next call can retry at once, and onDestroy clears it as well.
     */
    private static long time = 0;

    /**
     * 经度
     */
    private static String location_lng = "";

    /**
     * 纬度
     */
    private static String location_lat = "";

    /**
     * 上下文
     */
    private static Context context;

    /**
     * A per-instance guard that makes init run only once until onDestroy clears it.
     */
    private boolean initialized = false;

    /**
     * In-memory copy of the cached file, loaded lazily by getJsonData. Once it is set, getJsonData
     * returns it without reading the file again.
     */
    public JSONObject dataObj = null;

    /**
     * Lazily loaded copy of the stored test_list object, handled the same way by getJsonTestData.
     */
    public JSONObject testObj = null;

    private static volatile Yodo1OnlineConfig instance;

    private Yodo1OnlineConfig() {
    }

    /**
     * Double-checked locking. The volatile field makes a second thread see the fully built
     * instance, and the lock makes only the first caller create it.
     */
    public static Yodo1OnlineConfig getInstance() {

        if (null == instance) {
            synchronized (Yodo1OnlineConfig.class) {
                if (null == instance) {
                    instance = new Yodo1OnlineConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Builds and sends the signed server request on a new thread, then hands the raw response to
     * the given listener. Only the public getOnlineConfig calls this, after its init and throttle
     * checks.
     */
    private void getOnlineConfig(final Yodo1RequestListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread gets its own Looper because the HTTP callbacks may need one on
                // this thread; Looper.loop() at the end blocks until the last answer of the fetch
                // (server or CDN) quits the Looper.
                Looper.prepare();
                try {
                    // The advertising id is used when one is available, otherwise the device id.
                    // The chosen value is also stored under "YDEVICEID".
                    String deviceId = Yodo1DeviceUtils.getGoogleAdId(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = Yodo1DeviceUtils.getDeviceId(context);
                    }
                    Yodo1SharedPreferences.put(context, "YDEVICEID", deviceId);
                    // "0" tells the server that no data is held locally. A stored value replaces
                    // it unless it is empty or the literal text "null".
                    String data_identifer = "0";
                    String data = Yodo1SharedPreferences.getString(context, KEY_DATA_IDENTIFER);
                    if (!TextUtils.isEmpty(data)) {
                        if (!data.equals("null")) {
                            data_identifer = data;
                        }

                    }
                    String timestamp = System.currentTimeMillis() + "";
                    // The sign is an MD5 of app key, version, channel and this same timestamp,
                    // followed by a fixed suffix, so the timestamp in the body must match the one
                    // hashed.
                    String sign = MD5EncodeUtil.MD5Encode(appKey + appVersionName + ChannelCode + timestamp + "drateno");
                    String location_identifer = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER);
                    // The stored location identifier is sent only while it is fresh. The TTL is in
                    // hours and is measured from the last successful server fetch.
                    if (!TextUtils.isEmpty(location_identifer)) {
                        //判断地域范围标志缓存是否过期
                        String location_identifer_ttl = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER_TTL);
                        String timestamp_getdata = Yodo1SharedPreferences.getString(context, KEY_TIMESTAMP_GETDATA);
                        try {
                            long ttlParam = Long.valueOf(location_identifer_ttl);
                            long value_timestamp_getdata = Long.valueOf(timestamp_getdata);
                            long value_timestamp = Long.valueOf(timestamp);
                            // For example, with ttl 2 the limit is 60*2*60*1000 = 7,200,000 ms. A
                            // fetch 3 hours after the last one clears the stored location
                            // identifier and sends data identifier "0", which forces a full reply.
                            // The stored data identifier itself is left unchanged.
                            if (value_timestamp - value_timestamp_getdata > 60 * ttlParam * 60 * 1000) {
                                location_identifer = "";
                                data_identifer = "0";
                                Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER, "");
                            }
                        } catch (NumberFormatException e) {
                            location_identifer = "";
                        }
                    } else {
                        location_identifer = "";
                    }
                    // Every field goes into the body even when empty; location_lng and
                    // location_lat are "" unless initConfig found a location.
                    JSONObject dataJson = new JSONObject();
                    try {
                        dataJson.put("game_appkey", appKey);
                        dataJson.put("device_id", deviceId);
                        dataJson.put("version", appVersionName);
                        dataJson.put("channel", ChannelCode);
                        dataJson.put("sdk_type", SDKTyoe);
                        dataJson.put("sdk_version", SDKVersion);
                        dataJson.put("data_identifer", data_identifer);
                        dataJson.put("location_identifer", location_identifer);
                        dataJson.put("location_lng", location_lng);
                        dataJson.put("location_lat", location_lat);
                        dataJson.put("timestamp", timestamp);
                        dataJson.put("sign", sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String submitStr = dataJson.toString();
                    YLog.d(TAG + "Request body: " + submitStr);

                    String url = getOnlineConfigUrl();
                    Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                    // The JSON is sent as the raw POST body with a plain-text content type rather
                    // than as form fields.
                    request.setDefineRequestBody(submitStr, "text/plain;charset=UTF-8");
                    YLog.d(TAG + "Sending POST request to " + request.url());

                    // Success and failure both reach the same listener. The listener decides what
                    // to do from the response string alone, so a failed request usually ends in
                    // the CDN fallback.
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
                    }, false);
                } catch (Exception | Error e) {
                    Looper.myLooper().quitSafely();
                }
                Looper.loop();
            }

        });
        thread.start();
    }

    /**
     * 获取缓存的Json文件
     *
     * @return 返回要获取的Json文件
     */
    public JSONObject getJsonData() throws JSONException {
        // Returns null when init or initConfig has not set a context. It also returns null when no
        // cache file exists; dataObj then stays null, so the next call reads the file again. A
        // malformed file throws JSONException to the caller.
        if (context == null) {
            return null;
        } else if (dataObj != null) {
            return dataObj;
        } else {
            String data = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
            if (!TextUtils.isEmpty(data)) {
                dataObj = new JSONObject(data);
            }
            return dataObj;
        }
    }

    /**
     * 获取灰度测试文件
     *
     * @return 返回要获取的Json文件
     */
    public JSONObject getJsonTestData() throws JSONException {
        // Unlike getJsonData there is no context check here. The object is built from the
        // test_list JSON saved by either fetch path.
        if (this.testObj != null) {
            return this.testObj;
        } else {
            String data = Yodo1SharedPreferences.getString(context, KEY_ONLINECONFIG_TEST_INFO);
            if (!TextUtils.isEmpty(data)) {
                this.testObj = new JSONObject(data);
            }
            return this.testObj;
        }
    }

    /**
     * 判断是否有缓存文件存在
     *
     * @return true 有缓存数据 | false 不存在缓存数据
     */
    public boolean hasData() {
        // Reads the cache file on every call and does not look at dataObj, so it reports only what
        // is stored on disk.
        if (context == null) {
            return false;
        } else {
            String data = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
            if (!TextUtils.isEmpty(data)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获得在线参数
     *
     * @param listener 获得在线参数回调
     */
    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {
        // Returns without calling the listener, so a caller that has not run init never receives a
        // callback.
        if (TextUtils.isEmpty(appKey)) {
            // 未初始化无法获取在线参数
            return;
        }

        // The window is 1000*60*20 = 1,200,000 ms. A call 5 minutes after a fetch started returns
        // silently with no callback. Because time is set before the request starts, overlapping
        // calls cannot start a second fetch.
        if (System.currentTimeMillis() - time < 1000 * 60 * 20) {
            // 20分钟之内不重复获取在线参数
            return;
        }
        time = System.currentTimeMillis();

        getOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                YLog.d(TAG + "onYodo1RequestComplete, the response string: " + resMsg);
                try {
                    if (resMsg != null) {
                        JSONObject jsonObj = new JSONObject(resMsg);
                        int errorCode = jsonObj.optInt("error_code");
                        // optInt yields 0 when error_code is absent, so a reply with no code takes
                        // this success branch.
                        if (errorCode == 0) {
                            String data_identifer = jsonObj.optString("data_identifer");
                            String location_identifer = jsonObj.optString("location_identifer");
                            String location_identifer_ttl = jsonObj.optString("location_identifer_ttl");

                            // The new identifier is stored first, so the next request asks only
                            // for changes after this version.
                            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, data_identifer);

                            //本地没有地域范围标志时才保存
                            String local_loc = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER);
                            // An existing location identifier is kept, not overwritten. It is
                            // replaced only after the TTL check in the request path has emptied
                            // it.
                            if (TextUtils.isEmpty(local_loc)) {
                                Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER, location_identifer);
                            }
                            // location_identifer ttl
                            Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER_TTL, location_identifer_ttl);

                            // is_test_model
                            boolean is_test_model = jsonObj.optBoolean("is_test_model");
                            String device_source = jsonObj.optString("device_source");

                            // 获得当前设备的匹配信息
                            JSONObject testListObj = jsonObj.optJSONObject("test_list");
                            // Test flags and test_list are saved before the data, so
                            // getJsonTestData and the stored flags match this reply.
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE, is_test_model);
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, device_source);
                            if (testListObj != null) {
                                Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TEST_INFO, testListObj.toString());
                            }

                            // The test flags are copied into the data object, so both the cached
                            // file and the string given to the listener carry is_test_model and
                            // device_source.
                            JSONObject objData = jsonObj.optJSONObject("data");
                            // is_test_model | 存放灰度测试信息属性
                            objData.put("is_test_model", is_test_model);
                            objData.put("device_source", device_source);
                            // 存放数据
                            JsonCacheUtils.writeJson(context, objData, KEY_CACHE_FILE_JSON);
                            // 存放获取Json的时间戳
                            Yodo1SharedPreferences.put(context, KEY_TIMESTAMP_GETDATA, System.currentTimeMillis() + "");
                            listener.getDataFinish(errorCode, objData.toString());
                            // The broadcast is sent after the cache is written, so receivers that
                            // read getConfigParam from the file see the new data. A dataObj loaded
                            // earlier is not replaced by this write.
                            sendMsg();
                            // Quitting ends the Looper loop started for this fetch, which lets the
                            // worker thread finish.
                            Looper.myLooper().quitSafely();
                        } else if (errorCode == 10) {
                            YLog.d(TAG + "onYodo1RequestComplete, \u672c\u5730\u53c2\u6570\u5df2\u662f\u6700\u65b0\uff0c\u65e0\u9700\u66f4\u65b0");
                            String onlineconfig = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(errorCode, onlineconfig);
                            sendMsg();
                            Looper.myLooper().quitSafely();
                        } else {
                            String error = jsonObj.optString("error");
                            YLog.d(TAG + "onYodo1RequestComplete, \u83b7\u53d6\u5728\u7ebf\u53c2\u6570\u5f02\u5e38, \u9700\u83b7\u53d6\u9759\u6001\u53c2\u6570, ErrorCode: " + errorCode + ", Error: " + error);
                            // Resetting time lets a later call retry straight away. The CDN
                            // fallback then completes the callback and quits the Looper.
                            time = 0;
                            getCDNOnlineConfig(listener);
                        }
                    } else {
                        // A null response string, for example from a failed connection, takes the
                        // same CDN fallback as an error code.
                        time = 0;
                        getCDNOnlineConfig(listener);
                    }
                } catch (JSONException e) {
                    YLog.d(TAG + "onYodo1RequestComplete, json\u89e3\u6790\u5f02\u5e38, \u9700\u83b7\u53d6\u9759\u6001\u53c2\u6570, message: " + e.getMessage() + ", cause: " + e.getCause());
                    time = 0;
                    getCDNOnlineConfig(listener);
                }
            }
        });
    }

    /**
     * 根据key获取在线参数
     *
     * @param key          在线参数key值
     * @param defaultValue 默认返回值
     * @return 返回获取到的在线参数，如不存在，返回默认值
     */
    public String getConfigParam(String key, String defaultValue) {
        // An empty string counts as missing. For example, a cached "ad_on": "" returns
        // defaultValue, and a parse error is logged and also returns defaultValue.
        String result = defaultValue;
        try {
            JSONObject obj = getJsonData();
            if (obj != null && !TextUtils.isEmpty(obj.optString(key))) {
                result = obj.optString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YLog.d(TAG + "getConfigParam " + key + " = " + result);
        return result;
    }

    /**
     * 初始化
     *
     * @param context sdk上下文
     * @param appKey  应用key
     */
    public void init(Context context, String appKey) {
        // A second call is ignored entirely, including a different appKey or context, until
        // onDestroy resets the flag.
        if (initialized) {
            return;
        }
        initialized = true;

        this.appKey = appKey;
        this.context = context;
        // Metadata is read only when ChannelCode has not already been set. A caller who presets
        // ChannelCode therefore also skips reading SDKVersion and SDKTyoe from metadata.
        if (TextUtils.isEmpty(ChannelCode)) {
            ChannelCode = Yodo1CommonUtils.getMetedataStr(context, "Yodo1ChannelCode");
            SDKVersion = Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKVersion");
            SDKTyoe = Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKType");
        }
        // Ensures a non-empty channel, which goes into both the request body and the sign.
        if (TextUtils.isEmpty(ChannelCode)) {
            ChannelCode = "Default";
        }
        YLog.v("*********** Drateno Info ***********");
        YLog.v("App Key: " + appKey);
        YLog.d("Publish Channel: " + ChannelCode);
        YLog.v("Sdk Type: " + SDKTyoe);
        YLog.v("Sdk Version: " + SDKVersion);
        YLog.v("*********** Drateno Info ***********");


        appPackageName = SysUtils.getPackageName(context);
        appVersionName = SysUtils.getVersionName(context);
        String localAppKey = Yodo1SharedPreferences.getString(context, KEY_GAME_APPK);
        String localAppPackageName = Yodo1SharedPreferences.getString(context, KEY_GAME_PACKAGE_NAME);
        String localAppVersionName = Yodo1SharedPreferences.getString(context, KEY_GAME_VERSION_NAME);
        // appKey, package name or version name changed: reset data_identifer to 0
        if (!TextUtils.isEmpty(localAppKey) && !localAppKey.equals(appKey)) {
            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }
        if (!TextUtils.isEmpty(localAppPackageName) && !localAppPackageName.equals(appPackageName)) {
            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }
        if (!TextUtils.isEmpty(localAppVersionName) && !localAppVersionName.equals(appVersionName)) {
            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }
        // save data | appKey packagename versionName channelCode
        Yodo1SharedPreferences.put(context, KEY_GAME_APPK, appKey);
        Yodo1SharedPreferences.put(context, KEY_GAME_PACKAGE_NAME, appPackageName);
        Yodo1SharedPreferences.put(context, KEY_GAME_VERSION_NAME, appVersionName);
        Yodo1SharedPreferences.put(context, KEY_GAME_CHANNEL_CODE, ChannelCode);

        // The HTTP layer is set up here, so requests made before init would go through an
        // uninitialised manager. The getOnlineConfig guard on appKey prevents that.
        Yodo1HttpManage.getInstance().initHttp(context);
    }

    /**
     * Sets the context and reads the location. init does not call this, so without it the request
     * carries empty coordinates.
     */
    public void initConfig(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * 获取渠道 发布静态配置文件的在线参数
     *
     * @param listener 监听器
     */
    private void getCDNOnlineConfig(final Yodo1OnlineConfigListener listener) {

        getCDNOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                YLog.d(TAG + "CDN onYodo1RequestComplete, the response string:" + resMsg);
                try {
                    if (resMsg != null) {
                        JSONObject jsonObj = new JSONObject(resMsg);

                        String data_identifer = jsonObj.optString("data_identifer");
                        YLog.d(TAG + "CDN onYodo1RequestComplete data_identifer : " + data_identifer);

                        String location_identifer = jsonObj.optString("location_identifer"); //在线参数地域范围标志
                        YLog.d(TAG + "CDN onYodo1RequestComplete location_identifer : " + location_identifer);

                        // A missing local identifier counts as "0", so any positive CDN identifier
                        // causes an update.
                        String local_data = Yodo1SharedPreferences.getString(context, KEY_DATA_IDENTIFER);
                        if (TextUtils.isEmpty(local_data)) local_data = "0";

                        // Long.valueOf throws NumberFormatException on an empty or non-numeric
                        // identifier; the handler below answers it as it answers bad JSON.
                        if (Long.valueOf(data_identifer) > Long.valueOf(local_data)) {
                            //不一致
                            JSONObject objData = jsonObj.optJSONObject("data");
                            // is_test_model
                            boolean is_test_model = jsonObj.optBoolean("is_test_model");
                            String device_source = jsonObj.optString("device_source");

                            // 获得当前设备的匹配信息
                            JSONObject testListObj = jsonObj.optJSONObject("test_list");

                            // 存放当前设备的匹配信息
                            if (testListObj != null) {
                                Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TEST_INFO, testListObj.toString());
                            }
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE, is_test_model);
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, device_source);
                            // Only the data identifier and test information are stored here. The
                            // location identifier, its TTL and the fetch timestamp stay as they
                            // were, and the test flags are not copied into the data object.
                            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, data_identifer);

                            // 更新缓存
                            JsonCacheUtils.writeJson(context, objData, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(0, objData.toString());
                        } else {
                            //一致
                            String onlineconfig = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(0, onlineconfig);
                        }

                        // The broadcast goes out on both branches of a parsed reply, but not on
                        // the -1 paths.
                        sendMsg();
                    } else {
                        listener.getDataFinish(-1, "");
                    }
                } catch (JSONException | NumberFormatException e) {
                    YLog.d(TAG + "CDN onYodo1RequestComplete, json\u89e3\u6790\u5f02\u5e38, message: " + e.getMessage() + ", cause: " + e.getCause());
                    listener.getDataFinish(-1, "");
                } finally {
                    // The Looper is quit in finally, so every outcome of the fallback ends the
                    // worker's loop.
                    Looper.myLooper().quitSafely();
                }
            }
        });
    }

    /**
     * 基于应用key获取在线参数 发布到CDN的默认文件
     *
     * @param listener 监听器
     */
    private void getCDNOnlineConfig(final Yodo1RequestListener listener) {
        // The file name is the MD5 hex of the app key plus ".json", so every device of the same
        // app reads the same file. No device, channel or version data is sent.
        final String url = URL_ONLINECONFIG_CDN + MD5EncodeUtil.MD5Encode(appKey) + ".json";
        Request<String> request = NoHttp.createStringRequest(url);
        YLog.d(TAG + "Connecting to the CDN configuration, the request url: " + request.url());
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "Connect CDN configuration onSucceed, the response: " + response.get());
                // The same listener handles success and failure. A failed request presumably
                // yields a null string and therefore a -1 report.
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(resp);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "Connect CDN configuration onFailed");
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(resp);
            }
        }, false);
    }

    /**
     * 获取当前设备 定位 经度或纬度信息
     */
    @SuppressWarnings("MissingPermission") private void getLocation() {
        try {
            String[] coarseLocationPermission = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};
            String[] fineLocationPermission = new String[] {"android.permission.ACCESS_FINE_LOCATION"};
            boolean coarseDeclared = Yodo1PermissonUtils.hasPermissionForManifest(context, coarseLocationPermission);
            boolean fineDeclared = Yodo1PermissonUtils.hasPermissionForManifest(context, fineLocationPermission);
            if (!coarseDeclared && !fineDeclared) {
                YLog.d(TAG + "getLocation Manifest\u4e2d\u7f3a\u5c11 ACCESS_COARSE_LOCATION \u5b9a\u4f4d\u6743\u9650");
            } else {
                boolean coarseGranted = Yodo1PermissonUtils.hasPermission(context, coarseLocationPermission);
                boolean fineGranted = Yodo1PermissonUtils.hasPermission(context, fineLocationPermission);
                if (!coarseGranted && !fineGranted) {
                    YLog.d(TAG + "getLocation \u5f53\u524d\u5e94\u7528\u672a\u6388\u6743\u83b7\u53d6\u5230\u5b9a\u4f4d\u6743\u9650");
                } else {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // Only the last known fix is read, with no new location request. GPS is tried
                    // first and the network provider is used only when GPS has no fix.
                    Location location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        YLog.d(TAG + "getLocation \u5f53\u524dGPS\u5b9a\u4f4d\u7ecf\u7eac\u5ea6\u4e3a: getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
                        // Two decimals, for example 121.4737 becomes "121.47", which is roughly 1
                        // km of precision, always with a decimal point.
                        location_lng = String.format(Locale.US, "%.2f", location.getLongitude());
                        location_lat = String.format(Locale.US, "%.2f", location.getLatitude());
                    } else {
                        Location networkLocation = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                        if (networkLocation != null) {
                            YLog.d(TAG + "getLocation \u5f53\u524d\u7f51\u7edc\u5b9a\u4f4d\u7ecf\u7eac\u5ea6\u4e3a: getLatitude = " + networkLocation.getLatitude() + ", getLongitude = " + networkLocation.getLongitude());
                            location_lng = String.format(Locale.US, "%.2f", networkLocation.getLongitude());
                            location_lat = String.format(Locale.US, "%.2f", networkLocation.getLatitude());
                        }
                    }
                }
            }
        } catch (Exception e) {
            YLog.d(TAG + "getLocation \u5f53\u524d\u5b9a\u4f4d\u5f02\u5e38");
        }
    }

    /**
     * Sends the ONLINECONFIG_ACTION broadcast through the stored context, so that context must
     * have been set by init or initConfig.
     */
    private void sendMsg() {
        //获取到在线参数后，发送一个广播
        YLog.d(TAG + "sendMsg \u83b7\u53d6\u5230\u5728\u7ebf\u53c2\u6570\uff0c\u53d1\u9001\u5e7f\u64ad");
        context.sendBroadcast(new Intent(ONLINECONFIG_ACTION));
    }

    /**
     * 资源释放
     */
    public void onDestroy() {
        // Clears the throttle, the init guard, the in-memory caches and the coordinates. appKey,
        // context and the stored preferences stay set, so a later getOnlineConfig can still run
        // without a new init.
        time = 0;
        initialized = false;
        dataObj = null;
        testObj = null;
        location_lng = "";
        location_lat = "";
    }

}
