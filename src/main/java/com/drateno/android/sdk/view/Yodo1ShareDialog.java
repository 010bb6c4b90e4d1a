/*
 * Builds the share picker in code: a title, a four-column grid of platforms and a cancel button on
 * a white panel, all shown from the constructor. TYPES, NAMES and ICONS are parallel arrays, so a
 * requested type's position in TYPES picks its label and its icon. A tap on a platform calls the
 * subclass's callShare and leaves the dialog open. Cancelling calls the exit listener when one is
 * set.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.share.R;
import com.drateno.share.constants.Yodo1SNSType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The share picker: one control (icon and name) per platform. It shows itself when built; a
 * choice calls callShare, closing it (back, outside or the cancel button) tells the exit listener.
 */
public abstract class Yodo1ShareDialog extends Dialog {

    /**
     * Called only when the dialog is cancelled, not when a platform is chosen.
     */
    public interface ShareExitListener {
        void onExit();
    }

    /**
     * Entry i of NAMES and of ICONS belongs to entry i here, so all three arrays must be edited
     * together and kept the same length.
     */
    private static final Yodo1SNSType[] TYPES = {Yodo1SNSType.Yodo1SNSTypeWeixinMoments,
            Yodo1SNSType.Yodo1SNSTypeWeixinContacts, Yodo1SNSType.Yodo1SNSTypeTencentQQ,
            Yodo1SNSType.Yodo1SNSTypeSinaWeibo, Yodo1SNSType.Yodo1SNSTypeFacebook,
            Yodo1SNSType.Yodo1SNSTypeInstagram, Yodo1SNSType.Yodo1SNSTypeTwitter};
    /**
     * Per entry of TYPES: the suffix of its name string "drateno_share_..." and its icon.
     */
    private static final String[] NAMES = {"wechatmoments", "wechat", "qq", "sinaweibo", "facebook", "instagram", "twitter"};
    private static final int[] ICONS = {R.drawable.drateno_sdk_share_icon_wechatmoments,
            R.drawable.drateno_sdk_share_icon_wechat, R.drawable.drateno_sdk_share_icon_qq,
            R.drawable.drateno_sdk_share_icon_sinaweibo, R.drawable.drateno_sdk_share_icon_facebook,
            R.drawable.drateno_sdk_share_icon_instagram, R.drawable.drateno_sdk_share_icon_twitter};

    /**
     * May stay null; the cancel handler checks it before calling it.
     */
    private ShareExitListener exitListener;

    public Yodo1ShareDialog(Activity activity, ArrayList<Yodo1SNSType> types) {
        super(activity);
        // Must run before setContentView, which comes later in this constructor, because Android
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(24, 24, 24, 24);

        TextView title = new TextView(activity);
        title.setText(RR.stringTo(activity, "drateno_share_title"));
        title.setTextColor(Color.BLACK);
        content.addView(title);

        GridLayout platforms = new GridLayout(activity);
        // With four columns, six platforms fill one row of four and a second row of two.
        platforms.setColumnCount(4);
        for (final Yodo1SNSType type : types) {
            // A type missing from TYPES gives -1 here, and NAMES[-1] then throws. Only the seven
            // listed types can be passed.
            int index = Arrays.asList(TYPES).indexOf(type);
            TextView item = new TextView(activity);
            item.setText(RR.stringTo(activity, "drateno_share_" + NAMES[index]));
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            item.setPadding(16, 16, 16, 16);
            // Puts the icon above the platform name.
            item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[index], 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not dismissed here; closing it after a choice is left to
                    // callShare.
                    callShare(type);
                }
            });
            platforms.addView(item);
        }
        content.addView(platforms);

        Button cancel = new Button(activity);
        cancel.setText(RR.stringTo(activity, "drateno_share_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so that the cancel listener set below, and
                // through it the exit listener, runs.
                cancel();
            }
        });
        content.addView(cancel);

        setContentView(content);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
        // Shown from the constructor, so a subclass's own constructor code runs after the dialog
        // is already visible.
        show();
    }

    /**
     * Called with the platform the player chose.
     */
    public abstract void callShare(Yodo1SNSType type);

    public void setExitListener(ShareExitListener exitListener) {
        this.exitListener = exitListener;
    }
}
