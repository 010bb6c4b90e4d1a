/*
 * Forwards application and activity lifecycle events to every share adapter the factory holds. It
 * also sends share requests to the current channel's adapter or to the built-in one, and renders a
 * poster image to a file. Each loop reads the adapter map from the factory at call time and skips
 * null entries. Adapters set up by initShareAdapters in onCreateApplication therefore receive all
 * later events.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YBitmapUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class Yodo1ShareHelper {

    private static Yodo1ShareHelper instance = null;

    private Yodo1ShareHelper() {
    }

    /**
     * Created lazily; the core helper calls this instance from each of its lifecycle methods.
     */
    public static Yodo1ShareHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareHelper();
        }
        return instance;
    }


    public void onCreateApplication(Application application) {
        // The adapters are built before the loop, so each of them gets onCreateApplication right
        // after the factory creates it.
        Yodo1ShareAdapterFactory.getInstance().initShareAdapters(application);
        for (Map.Entry<String, ShareAdapterBase> shareAdapterBaseEntry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (shareAdapterBaseEntry.getValue() != null) {
                shareAdapterBaseEntry.getValue().onCreateApplication(application);
            }
        }
    }

    public void onCreate(Activity activity) {
        // Adapters are called in the map's iteration order, which the factory decides. The other
        // forwarding loops below work the same way.
        for (Map.Entry<String, ShareAdapterBase> shareAdapterBaseEntry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (shareAdapterBaseEntry.getValue() != null) {
                shareAdapterBaseEntry.getValue().onCreate(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> shareAdapterBaseEntry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (shareAdapterBaseEntry.getValue() != null) {
                shareAdapterBaseEntry.getValue().onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> shareAdapterBaseEntry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (shareAdapterBaseEntry.getValue() != null) {
                shareAdapterBaseEntry.getValue().onPause(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> shareAdapterBaseEntry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (shareAdapterBaseEntry.getValue() != null) {
                shareAdapterBaseEntry.getValue().onDestroy(activity);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each result reaches every adapter, so each adapter must check the requestCode itself to
        // ignore results that are not its own.
        for (Map.Entry<String, ShareAdapterBase> shareAdapterBaseEntry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (shareAdapterBaseEntry.getValue() != null) {
                shareAdapterBaseEntry.getValue().onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (Map.Entry<String, ShareAdapterBase> shareAdapterBaseEntry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (shareAdapterBaseEntry.getValue() != null) {
                shareAdapterBaseEntry.getValue().onNewIntent(activity, intent);
            }
        }
    }

    /**
     * Posts the work to the UI thread and returns before sharing starts. The callback is handed
     * unchanged to whichever adapter is chosen.
     */
    public void share(final Activity activity, final ChannelShareInfo channelShareMessage, final Yodo1ShareCallback callback) {
        YLog.i("Yodo1ShareHelper, share call ...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel code is read when the runnable runs, not when share is called.
                String channelcode = Yodo1GameUtils.getChannelCode();
                ShareAdapterBase channelSharePlatform = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(channelcode);

                // use the channel's own share when it supports one, otherwise fall back to Drateno's
                if (channelSharePlatform != null && channelSharePlatform.hasShowShare()) {

                    YLog.i("yodo1share, 调用" + channelcode + "渠道的分享方法 ... shareAdapterBase = " + channelSharePlatform);
                    channelSharePlatform.showShare(activity, channelShareMessage, callback);
                } else {
                   // The "Drateno" adapter is used without a null check, so the factory is expected
                   // to always provide it.
                   ShareAdapterBase sharePlatform = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno");
                    YLog.i("yodo1share, 调用Yodo1自身的分享方法 ... shareAdapterBase = " + sharePlatform);
                    sharePlatform.showShare(activity, channelShareMessage, callback);
                }

            }
        });
    }

    /**
     * Builds a poster bitmap and saves it as a full-quality JPEG named drateno_poster.jpg in the
     * app's external Pictures directory, replacing the file from any earlier call. Returns the
     * absolute path, or null if writing fails.
     */
    public String getYodo1Poster(Activity activity, String logoPath, String logoAssetName, String iconAssetName, String txtUrl, String txt, Yodo1SNSType snsType) {
        YLog.i("Yodo1ShareHelper, getYodo1Poster call ...");
        // Builds the bitmap from the logo path or asset, the icon asset, the URL and the text, for
        // the given SNS type.
        Bitmap bitmap = YBitmapUtils.add2Bitmap(activity, logoPath, logoAssetName, iconAssetName, txtUrl, txt, snsType);
        File posterFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "drateno_poster.jpg");
        activity.getExternalCacheDir();
        String path = null;
        // The stream is closed whether or not compress and flush succeed. The path is set only
        // after a successful flush.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(posterFile))) {
            // Quality 100 is the top of the 0–100 JPEG range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            path = posterFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


}
