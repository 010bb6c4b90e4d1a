/*
 * Shares an image or text straight into one named app through the system share path. shareTo keeps
 * the caller's callback in a field and picks a per-app method by SNS type. Each method checks that
 * the app's package is installed; if not, it reports failure and shows a toast. Otherwise it hands
 * the info's image path, title and text, with a fixed package and activity class, to share. share
 * builds a Yodo1Share for either an image content URI or plain text, then reports 1 for success or
 * 2 with a message for failure through the same field.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;
import java.util.List;

/**
 * @Description: 主要提供基础渠道分享接口
 */

public class ShareAdapterAndroidSystem extends ShareAdapterBase {
    /**
     * Holds the callback of the latest shareTo call; every result of that share is sent through
     * it, and a new shareTo replaces it.
     */
    private Yodo1ShareCallback callback;
    Uri uri;
    /**
     * Returns this app's package name from the PackageManager, or "unknown" if the lookup throws
     * NameNotFoundException.
     */
    public static String getPackageName(Context context) {
        String packageName;
        try {
            PackageInfo pinfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            packageName = pinfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageName = "unknown";
        }
        return packageName;
    }

    private boolean isShareUri = false;

    /**
     * Resolves a file path to a URI another app can open. On Android 7.0 and later it asks
     * FileProvider for a content URI under the authority "<package>.fileprovider", which must
     * match a provider declared in the manifest. Below 7.0 it uses a file URI.
     */
    public static Uri getImageContentUri(Context context, String filePath) {
        File imageFile = new File(filePath);
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ // 7.0 以上
                // 通过 FileProvider 创建一个 content 类型的 Uri
                uri =FileProvider.getUriForFile(context,SysUtils.getPackageName(context) + ".fileprovider",imageFile);
            }else{ //7.0 以下通过原始方式获取
                uri = Uri.fromFile(imageFile);
            }
        }catch (Exception e){}

        if(uri == null){
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            } else {
                // When no row matches, an existing file is registered in MediaStore and the new
                // row's URI is used; a missing file leaves the result null.
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    uri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }



    @Override
    public String getShareCode() {
        return "AndroidSystem";
    }
    @Override
    public void shareTo(Activity actPtr, Yodo1SNSType type, final ChannelShareInfo args, Yodo1ShareCallback callback) {
        // Stored before dispatch because every later result, including the not-installed failure,
        // is reported through this field.
        this.callback = callback;
        switch (type) {
            case Yodo1SNSTypeWeixinContacts:
                shareWechatFriends(actPtr,args,type);
                break;
            case Yodo1SNSTypeWeixinMoments:
                shareWechatMoments(actPtr,args,type);
                break;
            case Yodo1SNSTypeSinaWeibo:
                shareSinaWeibo(actPtr,args,type);
                break;
            case Yodo1SNSTypeTencentQQ:
                shareQQFriends(actPtr,args,type);
                break;
            case Yodo1SNSTypeFacebook:
                shareToFacebook(actPtr,args,type);
                break;
            case Yodo1SNSTypeInstagram:
                shareToInstagram(actPtr,args,type);
                break;
            case Yodo1SNSTypeTwitter:
                shareToTwitter(actPtr,args,type);
                break;
            // Only the seven listed types reach a share method; any other type lands here, and the
            // stored callback receives no result.
            default:
                break;
        }
    }

    /**
     * Turns a boolean into the callback's code: true sends 1 with an empty message, and false
     * sends 2 with errorMsg. With no callback stored, nothing is sent.
     */
    private void callback(boolean result, Yodo1SNSType type,String errorMsg){
        if(callback != null){
            if(result){
                callback.onResult(1,"",type);
            }else{
                callback.onResult(2,errorMsg,type);
            }
        }
    }

    /**
     * 分享到新浪微博
     */
    public void shareSinaWeibo(final Activity activity, final ChannelShareInfo config, Yodo1SNSType type) {
        String packgeName = "com.sina.weibo";
        String classPrefix = "com.sina.weibo.composerinde.ComposerDispatchActivity";
        // When the app is not installed, the failure is reported first, then a toast shows the
        // same alert_uninstalled text.
        if (!this.isAvilible(activity, packgeName)) {
            callback(false, type, getvalueString(activity, "alert_uninstalled"));
            Toast.makeText(activity, getvalueString(activity, "alert_uninstalled"), Toast.LENGTH_SHORT).show();
        } else {
            isShareUri = true;
            share(activity, config.getImgPath(), config.getShareTitle(), config.getShareText(), packgeName, classPrefix, type);
        }
    }

    /**
     * 分享到QQ好友
     */
    public void shareQQFriends(final Activity activity, final ChannelShareInfo config, Yodo1SNSType type) {
        String packgeName = "com.tencent.mobileqq";
        String classPrefix = "com.tencent.mobileqq.activity.JumpActivity";
        if (!this.isAvilible(activity, packgeName)) {
            callback(false, type, getvalueString(activity, "alert_uninstalled"));
            Toast.makeText(activity, getvalueString(activity, "alert_uninstalled"), Toast.LENGTH_SHORT).show();
        } else {
            isShareUri = true;
            share(activity, config.getImgPath(), config.getShareTitle(), config.getShareText(), packgeName, classPrefix, type);
        }
    }

    /**
     * 分享到微信好友的方法
     */
    public void shareWechatFriends(final Activity activity, final ChannelShareInfo config, Yodo1SNSType type) {

        String packgeName = "com.tencent.mm";
        // Friends and Moments both target the WeChat package and differ only in the activity
        // class: ShareImgUI here, ShareToTimeLineUI for Moments.
        String classPrefix = "com.tencent.mm.ui.tools.ShareImgUI";
        if (!this.isAvilible(activity, packgeName)) {
            callback(false, type, getvalueString(activity, "alert_uninstalled"));
            Toast.makeText(activity, getvalueString(activity, "alert_uninstalled"), Toast.LENGTH_SHORT).show();
        } else {
            share(activity, config.getImgPath(), config.getShareTitle(), config.getShareText(), packgeName, classPrefix, type);
        }
    }

    /**
     * 微朋友圈
     */
    public void shareWechatMoments(final Activity activity, final ChannelShareInfo config, Yodo1SNSType type) {

        String packgeName = "com.tencent.mm";
        String classPrefix = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        if (!this.isAvilible(activity, packgeName)) {
            callback(false, type, getvalueString(activity, "alert_uninstalled"));
            Toast.makeText(activity, getvalueString(activity, "alert_uninstalled"), Toast.LENGTH_SHORT).show();
        } else {
            share(activity, config.getImgPath(), config.getShareTitle(), config.getShareText(), packgeName, classPrefix, type);
        }
    }
    /**
     * 分享到 facebook
     */
    public void shareToFacebook(final Activity activity, final ChannelShareInfo config, Yodo1SNSType type) {
        String packgeName = "com.facebook.katana";
        String classPrefix = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
        if (!this.isAvilible(activity, packgeName)) {
            callback(false, type, getvalueString(activity, "alert_uninstalled"));
            // Here the toast uses the alert_fb text, while the callback still carries
            // alert_uninstalled.
            Toast.makeText(activity, getvalueString(activity, "alert_fb"), Toast.LENGTH_SHORT).show();
        } else {
            share(activity, config.getImgPath(), config.getShareTitle(), config.getShareText(), packgeName, classPrefix, type);
        }
    }
    /**
     * 分享到 Instagram
     */
    public void shareToInstagram(final Activity activity, final ChannelShareInfo config, Yodo1SNSType type) {
        String packgeName = "com.instagram.android";
        String classPrefix = "com.instagram.share.handleractivity.ShareHandlerActivity";
        if (!this.isAvilible(activity, packgeName)) {
            callback(false, type, getvalueString(activity, "alert_uninstalled"));
            Toast.makeText(activity, getvalueString(activity, "alert_uninstalled"), Toast.LENGTH_SHORT).show();
        } else {
            share(activity, config.getImgPath(), config.getShareTitle(), config.getShareText(), packgeName, classPrefix, type);
        }
    }

    /**
     * 分享到 Twitter
     */
    public void shareToTwitter(final Activity activity, final ChannelShareInfo config, Yodo1SNSType type) {
        String packgeName = "com.twitter.android";
        String classPrefix = "com.twitter.composer.ComposerActivity";
        if (!this.isAvilible(activity, packgeName)) {
            callback(false, type, getvalueString(activity, "alert_uninstalled"));
            Toast.makeText(activity, getvalueString(activity, "alert_uninstalled"), Toast.LENGTH_SHORT).show();
        } else {
            share(activity, config.getImgPath(), config.getShareTitle(), config.getShareText(), packgeName, classPrefix, type);
        }
    }

    /**
     * Fetches a string resource by name through RR.stringTo; the names passed in this class are
     * alert_uninstalled, alert_fb and drateno_sharefailure.
     */
    private String getvalueString(Activity activity, String name) {
        return RR.stringTo(activity, name);
    }
    /**
     * 处理分享
     */
    private void share(final Activity activity, final String imgPath, final String shareTitle, final String shareContent, final String packgeName, final String classPrefix, final Yodo1SNSType type) {
        try {
            // A null or empty imgPath selects a plain-text share of shareContent. Otherwise only
            // the image and the title are sent, and shareContent is not passed on.
            if (imgPath != null && !imgPath.equals("")) {
                // The URI comes from getImageContentUri and is null if the file was resolved
                // neither by FileProvider nor by MediaStore.
                new Yodo1Share.Builder(activity).setContentType("image/*").setShareFileUri(getImageContentUri(activity,imgPath)).setShareToComponent(packgeName, classPrefix).setTitle(shareTitle).build().shareBySystem();
                // Success is reported right after shareBySystem returns without throwing.
                callback(true,type,"");
            } else {
                new Yodo1Share.Builder(activity).setContentType("text/plain").setTextContent(shareContent).setTitle(shareTitle).setShareToComponent(packgeName, classPrefix).build().shareBySystem();
                callback(true,type,"");
            }
        } catch (Exception | Error e) {
            callback(false,type,getvalueString(activity, "drateno_sharefailure"));
        } catch (Throwable e) {
            callback(false,type,getvalueString(activity, "drateno_sharefailure"));
        }
    }

    /**
     * 判断应用是否安装
     */
    private boolean isAvilible(Context context, String packgeName) {
        // Scans every installed package and compares names ignoring case. On Android 11 and later,
        // getInstalledPackages lists only packages visible to this app, so an app hidden by
        // package visibility counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        // 获取手机系统所有已经安装的应用
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 判断是否包含给定包名（忽略大小写）
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packgeName)) {
                return true;
            }
        }
        return false;
    }
}
