/*
 * Routes channel UI actions (exit, more games, community) to the UI adapter of the configured
 * channel, and runs a user-consent flow for terms and privacy links. The consent flow fetches
 * licence data with a signed POST in getOnlineUserConsent and compares it with values kept in
 * Yodo1SharedPreferences under the key fields below. From that comparison it either reports at
 * once or shows the age dialog or the re-agreement dialog. Both dialogs build one message with two
 * clickable labels that open links through goWebView. On confirmation they write the agreed
 * versions and links back to storage, which decides the branch taken on the next run, and
 * dialogShowUserConsent reduces the whole result to an age and two flags.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.utils.YPrivacyUtils;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.android.sdk.view.seekbar.OnRangeChangedListener;
import com.drateno.android.sdk.view.seekbar.RangeSeekBar;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Yodo1UIHelper {

    /**
     * Created on the first getInstance call and returned on every later call; the private
     * constructor leaves no other way to build one.
     */
    private static Yodo1UIHelper instance;

    /**
     * Storage key for the age picked in the age dialog, kept as its decimal string, for example
     * "13". An empty value means no age was ever chosen and sends dialogShowUserConsent2 to the
     * age dialog when the switch is on.
     */
    public static String USERCONTENT_AGE = "drateno_usercontent_age";
    /**
     * Key for the terms version last agreed to; dialogShowUserConsent2 compares it with the
     * server's terms version to decide whether re-agreement is needed.
     */
    public static String TERMSAGREEMENT = "drateno_terms_version";
    /**
     * Key for the terms link, written together with the terms version each time a dialog is
     * confirmed.
     */
    public static String TERMSAGREEMENT_LINK = "drateno_terms_link";
    /**
     * Key for the privacy version last agreed to, compared the same way as the terms version.
     */
    public static String PLOICYAGREEMENT = "drateno_policy_version";
    public static String PLOICYAGREEMENT_LINK = "drateno_policy_link";
    /**
     * Key whose non-empty value marks an earlier agreement; it sends dialogShowUserConsent2 to the
     * re-agreement dialog, which sets it to "" on confirm.
     */
    public static String PLOICYAGREEMENT2 = "drateno_policy_agreement";

    private Yodo1UIHelper() {
    }

    public static Yodo1UIHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1UIHelper();
        }
        return instance;
    }

    /**
     * Asks the current channel's UI adapter to handle exit on the UI thread and maps its answer
     * for callback: adapter status 1 leads to 1, any other status to 2. When the status is 1 and
     * the channel is not CMCC, a registered CMCC UI adapter also receives the same callback, and 1
     * is additionally posted to callback after 500 ms.
     */
    public void exit(final Activity activity, final ChannelSDKCallback callback) {
        YLog.i("Yodo1UIHelper, exit call ...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read once so the inner result handler compares against the same code that chose
                // the adapter.
                final String channelCode = Yodo1Builder.getInstance().getChannelCode();
                UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getUIAdapter();
                if (uiAdapterBase != null) {
                    uiAdapterBase.exit(activity, new ChannelSDKCallback() {
                        @Override
                        public void onResult(int status, int errorCode, String params) {
                            YLog.i("Yodo1UIHelper, exit callback, status = " + status + ", errorCode = " + errorCode + ", params = " + params);
                            // Status 1 is the only case that goes on to the CMCC check; every
                            // other status is answered with 2 below.
                            if (status == 1) {
                                // CMCC渠道不执行以下逻辑
                                if (!"CMCC".equals(channelCode)) {
                                    // 退出时检测是否存在CMCC渠道引入，如果存在，将执行移动相关退出逻辑
                                    ChannelAdapterBase channelBase = ChannelAdapterFactory.getInstance().getChannelAdapter("CMCC");
                                    // A null adapter for "CMCC" is taken as no CMCC channel being
                                    // present, and callback gets 1 at once.
                                    if (channelBase != null) {
                                        YLog.i("Yodo1UIHelper, 退出时检测到渠道为CMCC, 将执行移动退出逻辑");
                                        UIAdapterBase uiAdapterBaseCmcc = channelBase.getUIAdapter();
                                        if (uiAdapterBaseCmcc != null) {
                                            uiAdapterBaseCmcc.exit(activity, callback);
                                            // The Handler is bound to the current thread's looper,
                                            // so 1 reaches callback 500 ms later whatever the CMCC
                                            // adapter does with the callback it was given.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onResult(1, 0, "");
                                                }
                                            }, 500);
                                        }
                                    } else {
                                        YLog.i("找不到CMCC渠道引入");
                                        callback.onResult(1, 0, "");
                                    }
                                } else {
                                    // CMCC渠道执行
                                    callback.onResult(1, 0, "");
                                }
                            } else {
                                callback.onResult(2, 0, "");
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Runs the request on the UI thread and does nothing when the channel has no UI adapter; only
     * the UI adapter is null-checked, so the channel adapter for the configured code is expected
     * to exist.
     */
    public void moreGame(final Activity activity) {
        YLog.i("Yodo1UIHelper, moreGame call ...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
                if (uiAdapterBase != null) {
                    uiAdapterBase.moreGame(activity);
                }
            }
        });
    }

    /**
     * Runs on the calling thread, unlike moreGame, and answers false when the channel has no UI
     * adapter.
     */
    public boolean hasMoreGame() {
        YLog.i("Yodo1UIHelper, hasMoreGame call ...");
        UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
        if (uiAdapterBase != null) {
            return uiAdapterBase.hasMoreGame();
        }
        return false;
    }


    /**
     * Runs on the UI thread and passes callback through unchanged, so the UI adapter alone decides
     * when and how it is answered.
     */
    public void openCommunity(final Activity activity, final ChannelSDKCallback callback) {
        YLog.i("Yodo1UIHelper, openCommunity call ...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
                if (uiAdapterBase != null) {
                    uiAdapterBase.openCommunity(activity, callback);
                }
            }
        });
    }


    /**
     * Same lookup as hasMoreGame, run on the calling thread, with false when there is no UI
     * adapter.
     */
    public boolean hasCommunity() {
        YLog.i("Yodo1UIHelper, hasCommunity call ...");
        UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
        if (uiAdapterBase != null) {
            return uiAdapterBase.hasCommunity();
        }
        return false;
    }

    /**
     * Posts a signed JSON body and answers callback with (switch, 0, age limit, terms link, terms
     * version, privacy link, privacy version). The second value is always 0 here because the
     * user's age is not known to this method; callers take the age from storage or the age dialog.
     */
    public void getOnlineUserConsent(String appKey, Context mContext, final Yodo1UserContentCallback callback) {
        String onlineConfigUrl =  "https://config.vendor.example/config/userLicense/getInfo";
        JSONObject dataJson = new JSONObject();
        try {
            String timestamp = "" + System.currentTimeMillis();
            // The signature is the MD5 of appKey, SDK version, channel code, timestamp and the
            // literal "drateno", joined in that order. The same timestamp string is sent in the
            // body, so both must come from this one value.
            String originStr = appKey + Yodo1OnlineConfig.SDKVersion + Yodo1OnlineConfig.ChannelCode + timestamp + "drateno";
            String sign = MD5EncodeUtil.MD5Encode(originStr);
            dataJson.put("game_appkey", appKey);
            dataJson.put("game_version", SysUtils.getVersionName(mContext));
            dataJson.put("channel_code", Yodo1Builder.getInstance().getPublishChannelCode());
            dataJson.put("sdk_version", Yodo1Builder.getInstance().getSDKVersion());
            dataJson.put("sdk_type", Yodo1Builder.getInstance().getSDKTyoe());
            dataJson.put("timestamp", timestamp);
            dataJson.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String submitStr = dataJson.toString();
        YLog.d("Yodo1UIHelper getOnlineUserConsent 获取用户协议相关信息: " + submitStr);

        Request<String> request = NoHttp.createStringRequest(onlineConfigUrl, RequestMethod.POST);
        // Sent as a raw text/plain body, so the server receives the JSON string itself rather than
        // form fields.
        request.setDefineRequestBody(submitStr, "text/plain;charset=UTF-8");

        Yodo1HttpManage.getInstance()
                .connect(0, request, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        YLog.d("Yodo1UIHelper getOnlineUserConsent 获取用户协议相关信息: " + response.get());
                        String data = response.get();
                        // An empty body gets the same answer as an error response: switch false,
                        // age limit 0, empty links and versions.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject obj = new JSONObject(data);
                                // The licence data is read only when error_code is present and
                                // equals 0. Any other error_code, or a missing one, is answered as
                                // an unparseable response is, below.
                                if (obj.has("error_code") && obj.optInt("error_code") == 0) {
                                    JSONObject jsonData = obj.optJSONObject("data");
                                    // optInt and optBoolean give 0 and false when the keys are
                                    // absent, so a data object without them turns the switch off.
                                    int child_age_limit = jsonData.optInt("child_age_limit");
                                    boolean open_switch = jsonData.optBoolean("open_switch");
                                    JSONArray jsonArray = jsonData.optJSONArray("license_info");
                                    String term = "";
                                    String term_version = "";
                                    String privacy = "";
                                    String privacy_version = "";
                                    // Only entries named "default" (the terms) and "privacy" are
                                    // used; any other name is skipped, and when a name repeats,
                                    // the last matching entry wins.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String license_name = jsonObject.optString("license_name");
                                        if (license_name.equals("default")) {
                                            term_version = jsonObject.optString("license_version");
                                            JSONObject jsonObjLinks = jsonObject.optJSONObject("links");
                                            // Link choice example: country TW or HK picks the
                                            // "zh-hant" link; otherwise the language code, such as
                                            // "fr", picks links.fr; an empty or missing pick falls
                                            // back to links.default.
                                            String country = Yodo1LocaleUtils.getCurrentLocale(mContext).getCountry();
                                            if (country.equals("TW") || country.equals("HK")) {
                                                term = jsonObjLinks.optString("zh-hant");
                                            } else {
                                                String language = Yodo1LocaleUtils.getCurrentLocale(mContext).getLanguage();
                                                term = jsonObjLinks.optString(language);
                                            }

                                            if (TextUtils.isEmpty(term)) {
                                                term = jsonObjLinks.optString("default");
                                            }
                                        }
                                        // Same locale lookup as for the terms entry, filling the
                                        // privacy link and version instead.
                                        if (license_name.equals("privacy")) {
                                            privacy_version = jsonObject.optString("license_version");
                                            JSONObject jsonObjLinks = jsonObject.optJSONObject("links");
                                            String country = Yodo1LocaleUtils.getCurrentLocale(mContext).getCountry();
                                            if (country.equals("TW") || country.equals("HK")) {
                                                privacy = jsonObjLinks.optString("zh-hant");
                                            } else {
                                                String language = Yodo1LocaleUtils.getCurrentLocale(mContext).getLanguage();
                                                privacy = jsonObjLinks.optString(language);
                                            }

                                            if (TextUtils.isEmpty(privacy)) {
                                                privacy = jsonObjLinks.optString("default");
                                            }
                                        }

                                    }
                                    // With no entries, the links and versions keep their initial
                                    // "", so the answer carries only the switch and the age limit.
                                    if (jsonArray.length() == 0) {
                                        callback.onResult(open_switch, 0, child_age_limit, "", "", "", "");
                                    } else {
                                        callback.onResult(open_switch, 0, child_age_limit, term, term_version, privacy, privacy_version);
                                    }
                                } else {
                                    callback.onResult(false, 0, 0, "", "", "", "");
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON gets the same all-empty answer as
                                // a non-zero error_code.
                                callback.onResult(false, 0, 0, "", "", "", "");
                            }
                        } else {
                            callback.onResult(false, 0, 0, "", "", "", "");
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        String license_terms = YPrivacyUtils.getTermsLicense(mContext);
                        String license_privacy = YPrivacyUtils.getPrivacyLicense(mContext);
                        // When the request fails, the consent flow keeps going with open_switch
                        // true, an age limit of 16, locally bundled license links, and the stored
                        // versions, or "1.0" for a document with none stored, so an earlier
                        // agreement is not taken for an outdated one.
                        String terms_version = Yodo1SharedPreferences.getString(mContext, TERMSAGREEMENT);
                        String privacy_version = Yodo1SharedPreferences.getString(mContext, PLOICYAGREEMENT);
                        callback.onResult(true, 0, 16, license_terms, TextUtils.isEmpty(terms_version) ? "1.0" : terms_version,
                                license_privacy, TextUtils.isEmpty(privacy_version) ? "1.0" : privacy_version);
                    }
                }, false);
    }

    /**
     * Reduces the consent flow to (age, within limit, true), where the second flag is true when
     * age ≤ limitAge. Example with limit 16: age 12 gives (12, true, true), age 16 gives (16,
     * true, true), age 17 gives (17, false, true). With the switch off the answer is (100, false,
     * true); the third flag is true in every branch.
     */
    public void dialogShowUserConsent(String appKey, Context mContext, final Yodo1LicenseCallback callback) {
        dialogShowUserConsent2(appKey, mContext, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String term, String term_version, String privacy, String privacy_version) {
                if (open_switch) {
                    if (age > limitAge) {
                        callback.onResult(age, false, true);
                    } else {
                        callback.onResult(age, true, true);
                    }
                } else {
                    callback.onResult(100, false, true);
                }
            }
        });
    }

    /**
     * Reads the stored age, versions and earlier-agreement value before the request, then picks
     * one of three outcomes from the server result: answer directly, show the age dialog, or show
     * the re-agreement dialog. The age passed on comes from storage or the age dialog; the age
     * supplied by getOnlineUserConsent is only logged.
     */
    public void dialogShowUserConsent2(String appKey, Context mContext, final Yodo1UserContentCallback callback) {
        // These reads happen before the request is sent, so the branch is chosen from the values
        // stored at call time.
        final String local_age = Yodo1SharedPreferences.getString(mContext, USERCONTENT_AGE);// 年龄
        final String local_terms_version = Yodo1SharedPreferences.getString(mContext, TERMSAGREEMENT); //服务协议版本号
        final String local_privacy_version = Yodo1SharedPreferences.getString(mContext, PLOICYAGREEMENT);//隐私协议版本号

        final String local_terms_old = Yodo1SharedPreferences.getString(mContext, PLOICYAGREEMENT2);

        getOnlineUserConsent(appKey, mContext, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String term, String term_version, String privacy, String privacy_version) {
                YLog.d("Yodo1UIHelper getOnlineUserConsent open_switch: " + open_switch);
                YLog.d("Yodo1UIHelper getOnlineUserConsent age: " + age);
                YLog.d("Yodo1UIHelper getOnlineUserConsent limitAge: " + limitAge);

                YLog.d("Yodo1UIHelper getOnlineUserConsent license_info_term: " + term);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_info_privacy: " + privacy);

                YLog.d("Yodo1UIHelper getOnlineUserConsent license_term_version: " + term_version);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_privacy_version: " + privacy_version);

                // A stored value under PLOICYAGREEMENT2 counts as an earlier agreement. It takes
                // priority over open_switch and over the stored age, and it leads to the
                // re-agreement dialog, even when the versions match; confirming that dialog clears
                // it.
                if (!TextUtils.isEmpty(local_terms_old)) { //以前同意过
                    dialogShowPloicyAgreement(mContext, limitAge, term, term_version, privacy, privacy_version, callback);
                } else {
                    if (open_switch) {
                        if (TextUtils.isEmpty(local_age)) { //如果年龄第一次填写
                            dialogShowAgeConsent(mContext, limitAge, term, term_version, privacy, privacy_version, callback);
                        } else { //年龄非第一次
                            int age2 = 100;
                            if (!TextUtils.isEmpty(local_age)) {
                                // Parses the decimal string written by the age dialog, so "13"
                                // gives 13.
                                age2 = Integer.valueOf(local_age);
                            }
                            // With both stored versions present, equality with the server's
                            // versions answers at once and any difference asks for re-agreement;
                            // if either stored version is empty, the answer is sent without a
                            // dialog. Example: stored "1.0"/"1.0" against server "1.0"/"1.1" shows
                            // the re-agreement dialog.
                            if (!TextUtils.isEmpty(local_terms_version) && !TextUtils.isEmpty(local_privacy_version)) {
                                if (local_terms_version.equals(term_version) && local_privacy_version.equals(privacy_version)) {
                                    callback.onResult(true, age2, limitAge, term, term_version, privacy, privacy_version);
                                } else {
                                    dialogShowPloicyAgreement(mContext, limitAge, term, term_version, privacy, privacy_version, callback);
                                }
                            } else {
                                callback.onResult(true, age2, limitAge, term, term_version, privacy, privacy_version);
                            }
                        }
                    } else {
                        // Switch off: no dialog, answered as age 100 with empty links, which
                        // dialogShowUserConsent turns into (100, false, true).
                        callback.onResult(false, 100, 0, "", "", "", "");
                    }
                }
            }
        });
    }

    //同意年龄协议
    public void dialogShowAgeConsent(Context mContext, int limitAge, String term, String term_version, String privacy, String privacy_version, final Yodo1UserContentCallback callback) {
        // Shows a non-cancellable dialog with an age selector and the two-link consent message.
        // Confirm is refused while the age reads "0"; otherwise the dialog reports the age, then
        // stores it together with the versions and links.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(RR.layout(mContext, "drateno_games_dialog_usercontent"), null);

        final TextView uc_age = (TextView) v.findViewById(RR.id(mContext, "drateno_dialog_uc_year"));
        TextView uc_msg = v.findViewById(RR.id(mContext, "drateno_dialog_uc_msg"));
        Button uc_confrim = v.findViewById(RR.id(mContext, "drateno_dialog_uc_confrim"));
        final Dialog dialog = builder.create();
        dialog.show();
        // The custom view replaces the window content after show(), so this layout is displayed
        // instead of the builder's own content.
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With cancel turned off, back press and outside touches leave the dialog open, so the
        // confirm button is the only way out.
        dialog.setCancelable(false);

        RangeSeekBar mseekbar = (RangeSeekBar) v.findViewById(RR.id(mContext, "drateno_dialog_uc_seekbar"));

        uc_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is the starting text set below and stays until the seek bar reports a value,
                // so an untouched selector shows the toast and keeps the dialog open.
                if (uc_age.getText().toString().equals("0")) {
                    Toast.makeText(mContext, RR.stringTo(mContext, "drateno_string_uc_selectage"), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    int age = Integer.valueOf(uc_age.getText().toString());
                    // The callback runs before the values below are stored, so code in it that
                    // reads storage still sees the previous age and versions.
                    callback.onResult(true, age, limitAge, term, term_version, privacy, privacy_version);

                    Yodo1SharedPreferences.put(mContext, USERCONTENT_AGE, uc_age.getText().toString());
                    Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT, term_version);
                    Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT_LINK, term);
                    Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT, privacy_version);
                    Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT_LINK, privacy);
                }
            }
        });
        // Starting value that the confirm check treats as no age chosen.
        uc_age.setText("0");
        mseekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only the left thumb's value is used, rounded to the nearest whole number, so
                // 12.6 shows "13", which becomes the age on confirm.
                uc_age.setText("" + Math.round(leftValue));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // 设置内容
        String str_txt = RR.stringTo(mContext, "drateno_string_uc_msg");
        // Labels are trimmed so they match the words as they appear inside the message text, where
        // split looks for them.
        String str_trems = RR.stringTo(mContext, "drateno_string_protocol_term").trim();
        String str_privacy = RR.stringTo(mContext, "drateno_string_protocol_privacy").trim();

        // split takes the label as a regular expression. Example: message "Read Terms and Privacy
        // now" with labels "Terms" and "Privacy" gives "Read " and " and Privacy now".
        // termsPieces[1] is read, so the message must contain the terms label followed by more
        // text.
        String[] termsPieces = str_txt.split(str_trems);
        String beforeTerms = termsPieces[0];
        String afterTerms = termsPieces[1];
        // The remainder is split again on the privacy label. Text before it goes between the two
        // links and any text after it goes at the end. If the label is the last thing in the
        // message, split drops the trailing empty piece, so afterPrivacy stays "".
        String[] privacyPieces = afterTerms.split(str_privacy);
        // Continuing the example, " and Privacy now" gives " and " between the links and " now"
        // after them.
        String betweenLinks = privacyPieces[0];
        String afterPrivacy = "";
        if (privacyPieces.length > 1) {
            afterPrivacy = privacyPieces[1];
        }

        // Built in order: text before, terms link, text between, privacy link, then any trailing
        // text, giving "Read [Terms] and [Privacy] now" in the example.
        uc_msg.setText(beforeTerms);

        SpannableString clickString = new SpannableString(str_trems);
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The server link is used when present; an empty one falls back to the bundled
                // terms link.
                String s = TextUtils.isEmpty(term) ? YPrivacyUtils.getTermsLicense(mContext) : term;
                goWebView(mContext, s);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                // setFlags replaces every paint flag with underline only, so anti-aliasing has to
                // be switched back on after it.
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
                ds.setAntiAlias(true);
            }
        }, 0, clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uc_msg.append(clickString);

        uc_msg.append(new SpannableString(betweenLinks));

        SpannableString clickString2 = new SpannableString(str_privacy);
        clickString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same choice for privacy, falling back to the bundled privacy link.
                String s = TextUtils.isEmpty(privacy) ? YPrivacyUtils.getPrivacyLicense(mContext) : privacy;
                goWebView(mContext, s);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
                ds.setAntiAlias(true);
            }
        }, 0, clickString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uc_msg.append(clickString2);

        // Appended only when the message has text after the privacy label.
        if (!TextUtils.isEmpty(afterPrivacy)) {
            uc_msg.append(afterPrivacy);
        }

        // The ClickableSpans receive taps only with a link movement method; without it the labels
        // would be drawn red but open nothing.
        uc_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // Consumes long presses so they start nothing else on the message.
        uc_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    //由于协议更新，需要重新同意
    public void dialogShowPloicyAgreement(Context mContext, int limitAge, String term, String term_version, String privacy, String privacy_version, final Yodo1UserContentCallback callback) {
        // Shows the same two-link message in a non-cancellable dialog with only a confirm button
        // and no age selector. It is used when an earlier agreement is flagged or the stored
        // versions differ from the server's.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(RR.layout(mContext, "drateno_games_dialog_agreement"), null);

        TextView uc_msg = v.findViewById(RR.id(mContext, "drateno_dialog_agree_prompt"));
        Button uc_confrim = v.findViewById(RR.id(mContext, "drateno_dialog_agree_confrim"));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        uc_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check runs before dismissing, so any tap on confirm counts as agreement.
                dialog.dismiss();
                // The age is read back from storage. This dialog is reached without a stored age
                // only through the earlier-agreement branch, which then reports the default age
                // 100.
                String local_age = Yodo1SharedPreferences.getString(mContext, USERCONTENT_AGE);
                int age = TextUtils.isEmpty(local_age) ? 100 : Integer.valueOf(local_age);
                // Reported before the writes below, as in the age dialog, so the callback sees the
                // old stored versions.
                callback.onResult(true, age, limitAge, term, term_version, privacy, privacy_version);

                // The versions and links are refreshed and the earlier-agreement flag is cleared;
                // the stored age stays as it was.
                Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT, term_version);
                Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT_LINK, term);
                Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT, privacy_version);
                Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT_LINK, privacy);
                // Clearing the earlier-agreement value means the next dialogShowUserConsent2 run
                // goes by the stored age and versions instead of coming straight back to this
                // dialog.
                Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT2, "");

            }
        });


        // 设置内容
        String str_txt = RR.stringTo(mContext, "drateno_string_uc_msg");
        String str_trems = RR.stringTo(mContext, "drateno_string_protocol_term").trim();
        String str_privacy = RR.stringTo(mContext, "drateno_string_protocol_privacy").trim();

        // Same split as in the age dialog, with the same need for text after the terms label in
        // the message.
        String[] termsPieces = str_txt.split(str_trems);
        String beforeTerms = termsPieces[0];
        String afterTerms = termsPieces[1];
        String[] privacyPieces = afterTerms.split(str_privacy);
        String betweenLinks = privacyPieces[0];
        String afterPrivacy = "";
        if (privacyPieces.length > 1) {
            afterPrivacy = privacyPieces[1];
        }

        uc_msg.setText(beforeTerms);
        SpannableString clickString = new SpannableString(str_trems);
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The server terms link is used when present, otherwise the bundled one.
                String s = TextUtils.isEmpty(term) ? YPrivacyUtils.getTermsLicense(mContext) : term;
                goWebView(mContext, s);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
                ds.setAntiAlias(true);
            }
        }, 0, clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uc_msg.append(clickString);
        uc_msg.append(new SpannableString(betweenLinks));

        SpannableString clickString2 = new SpannableString(str_privacy);
        clickString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The server privacy link is used when present, otherwise the bundled one.
                String s = TextUtils.isEmpty(privacy) ? YPrivacyUtils.getPrivacyLicense(mContext) : privacy;
                goWebView(mContext, s);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
                ds.setAntiAlias(true);
            }
        }, 0, clickString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uc_msg.append(clickString2);

        if (!TextUtils.isEmpty(afterPrivacy)) {
            uc_msg.append(afterPrivacy);
        }

        // Needed for the two labels to react to taps.
        uc_msg.setMovementMethod(LinkMovementMethod.getInstance());
        uc_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Opens url with an ACTION_VIEW intent, using the bundled terms link when url is empty.
     */
    private void goWebView(Context mContext, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(TextUtils.isEmpty(url) ? YPrivacyUtils.getTermsLicense(mContext) : url);
        intent.setData(uri);
        try {
            // Checking for a handling activity first means startActivity is only called when some
            // app can open the link; otherwise the case is just logged.
            List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                mContext.startActivity(intent);
            } else {
                YLog.d("查看隐私信息失败");
            }
        } catch (Exception e) {
        }
    }
}
