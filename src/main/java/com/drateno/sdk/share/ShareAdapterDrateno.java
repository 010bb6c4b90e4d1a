/*
 * Turns the bit mask in the share info into a list of SNS types and drives the share from it. A
 * single type is shared at once. Several types get a Yodo1ShareDialog: its callShare does the same
 * steps for the picked type, and its exit listener reports a cancel. No type at all reports an
 * error. Before each share the Moments flag is set. When composition is asked for, the image path
 * is swapped for a generated poster and restored after shareTo.
 */
package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.android.sdk.view.Yodo1ShareDialog;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.util.ArrayList;

/**
 * @Description: 主要提供基础渠道分享接口
 */

public class ShareAdapterDrateno extends ShareAdapterBase {

    @Override
    public String getShareCode() {
      return "Drateno";
    }

    @Override
    public void showShare(Activity actPtr, final ChannelShareInfo info, final Yodo1ShareCallback callback) {
        final Activity activity = actPtr;
        // For example, a mask holding only the Moments and QQ bits, and not covering the All
        // value, yields [Moments, QQ] and takes the dialog path. A mask that matches none of the
        // checks yields an empty list and the error branch.
        ArrayList<Yodo1SNSType> sysTypes = snsContents(info.getshareplatform());

        if (sysTypes != null && sysTypes.size() > 0) {
            if (sysTypes.size() == 1) {
                Yodo1SNSType type = sysTypes.get(0);
                YLog.i("ShareAdapterDrateno, 跳到指定分享 - " + sysTypes.get(0));
                // The flag is set for this share only, so a later share of the same info
                // object to another platform clears it.
                info.setIsShareMoments(type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments); // 如果分享是朋友圈需要打开此开关
                String imgPath = info.getImgPath();
                if(info.isNeedCompositeImg()) {
                    // The log call runs the poster helper itself, so with composition on, the
                    // helper runs twice for one share.
                    YLog.i("ShareAdapterDrateno, 分享图片的路径：  - " + resetShareImagePath(actPtr,info,type));
                    // The poster is composed from the current image path, and the result replaces
                    // that path on info for this share. The game's image is put back afterwards,
                    // so a repeated share with the same info starts from it again.
                    info.setImgPath(resetShareImagePath(actPtr,info,type));
                }
                shareTo(actPtr, type, info, callback);
                info.setImgPath(imgPath);
            } else {
                YLog.i("ShareAdapterDrateno, 打开分享对话框" + sysTypes.size() + "22222");
                // callShare repeats the single-type steps for whichever type the user picks, using
                // the captured activity, info and callback.
                Yodo1ShareDialog dialog = new Yodo1ShareDialog(actPtr, sysTypes) {
                    @Override
                    public void callShare(Yodo1SNSType type) {
                        // Dismisses first. Unlike the single-type path, the log line below builds
                        // a poster even when isNeedCompositeImg is false.
                        dismiss();
                        YLog.i("ShareAdapterDrateno, 分享图片的路径：  - " + resetShareImagePath(activity,info,type));
                        info.setIsShareMoments(type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments); // 如果分享是朋友圈需要打开此开关
                        String imgPath = info.getImgPath();
                        if(info.isNeedCompositeImg()) {
                            info.setImgPath(resetShareImagePath(activity,info,type));
                        }
                        shareTo(activity, type, info, callback);
                        info.setImgPath(imgPath);
                    }
                };
                dialog.setExitListener(new Yodo1ShareDialog.ShareExitListener() {
                    @Override
                    public void onExit() {
                        if (callback != null) {
                            // Closing the dialog without a pick reports code 0 with "cancel" and
                            // the None type.
                            callback.onResult(0, "cancel",Yodo1SNSType.Yodo1SNSTypeNone);
                        }
                    }
                });
            }

        } else {
            YLog.e("ShareAdapterDrateno , 不支持此类型分享， 请正确设置info内shareplatform的值。 info.getshareplatform() = " + info.getshareplatform());
            if(callback !=null){
                // The failure reports code 2 and passes null, not a type, as the third argument.
                callback.onResult(2,"没有可以用于分享的客户端平台",null);
            }
        }
    }

    /**
     * Builds the poster from the info's current image path, so it must run before setImgPath swaps
     * that path; its result is the path that shareTo then sends.
     */
    private String resetShareImagePath(Activity actPtr, final ChannelShareInfo info, Yodo1SNSType type){
       return Yodo1ShareHelper.getInstance().getYodo1Poster(
                actPtr,
                info.getImgPath(),
                info.getQrShareLogo(),
                info.getIconName(),
                info.getShareUrl(),
                info.getQrText(),
                type);
    }

    /**
     * Tests each platform's bits against the mask one by one. Outside the All case, the list order
     * is always Moments, Contacts, QQ, Weibo, Facebook, Instagram, Twitter.
     */
    private ArrayList<Yodo1SNSType> snsContents(int type) {
        ArrayList<Yodo1SNSType> contents = new ArrayList<Yodo1SNSType>();
        if ((Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeFacebook.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeFacebook.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeInstagram.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeInstagram.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeTwitter.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeTwitter.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
        }
        // When every bit of the All value is present, the full list replaces the individual
        // matches, so each platform is listed once.
        if ((Yodo1SNSType.Yodo1SNSTypeAll.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeAll.getValue()) {
            contents.clear();
            // The full list puts Contacts before Moments, unlike the order of the single-bit
            // checks above.
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
            contents.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
            contents.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
            contents.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
            contents.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
            contents.add(Yodo1SNSType.Yodo1SNSTypeTwitter);

        }
        return contents;
    }
}
