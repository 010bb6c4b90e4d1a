/*
 * Checks Yodo1ShareHelper's share flow after the game starts. The platform mask set on
 * ChannelShareInfo decides whether one app is targeted directly, a picker dialog lists several, or
 * the call fails. Installed apps are faked through Robolectric's package manager, sent intents are
 * read from the shadow activity, and each result callback is stored as a "code message type"
 * string. Every test starts from a fresh 200 by 100 PNG in the files directory. That PNG is shared
 * through the file provider or, when a composite image is requested, turned into a poster in the
 * external pictures directory.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drateno.sdk.share.R;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;
import com.drateno.steppypants.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing through Yodo1ShareHelper after the start.
 */
public class ShareHelperTest extends GameTestBase {

    /**
     * Results are kept in callback order, and tests index into them by share call.
     */
    private final List<String> results = new ArrayList<>();
    private ChannelShareInfo info;
    private File image;

    @Before
    public void shareInfo() throws Exception {
        startGame();
        image = new File(activity.getFilesDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Quality is ignored for PNG. The file only needs to be a readable image whose bytes
            // can be compared after the provider round trip.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info = new ChannelShareInfo();
        info.setShareTitle("Steppy Pants");
        info.setShareText("I walked 300 m!");
        info.setImgPath(image.getPath());
    }

    private void share(Yodo1SNSType... types) {
        int platforms = 0;
        for (Yodo1SNSType type : types) {
            // Each type is a bit flag, so OR-ing the values builds the mask. With no types passed,
            // the mask stays 0.
            platforms |= type.getValue();
        }
        info.setshareplatform(platforms);
        Yodo1ShareHelper.getInstance().share(activity, info, (code, msg, type) -> results.add(code + " " + msg + " " + type));
        idle();
    }

    private void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    private Intent sent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appNotInstalledFailsWithItsMessage() {
        share(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
        String uninstalled = activity.getString(R.string.alert_uninstalled);
        // An app that is not installed is answered with code 2 and the uninstalled text, and the
        // same text is toasted. For the next type, the callback still carries the uninstalled text
        // but the toast shows alert_fb.
        assertEquals("2 " + uninstalled + " Yodo1SNSTypeTencentQQ", results.get(0));
        assertEquals(uninstalled, ShadowToast.getTextOfLatestToast());
        assertNull(sent());

        share(Yodo1SNSType.Yodo1SNSTypeFacebook);
        assertEquals("2 " + uninstalled + " Yodo1SNSTypeFacebook", results.get(1));
        assertEquals(activity.getString(R.string.alert_fb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageGoesToTheAppThroughTheFileProvider() throws Exception {
        install("com.tencent.mm");
        share(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI", intent.getComponent().flattenToString());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI maps screenshot.png in the files directory through the fileprovider
        // authority, and reading it back gives the PNG's exact bytes.
        assertEquals("content://com.drateno.steppypants.fileprovider/files/screenshot.png", uri.toString());
        // left open: closing it needs java.io opened to Robolectric's file descriptor code
        InputStream in = activity.getContentResolver().openInputStream(uri);
        assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        // A success carries code 1 and an empty message, hence the two spaces.
        assertEquals("1  Yodo1SNSTypeWeixinContacts", results.get(0));
    }

    private List<TextView> pickerItems(Dialog dialog) {
        List<TextView> items = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), items);
        return items;
    }

    private static void collect(View view, List<TextView> items) {
        // Picker entries are TextViews with a top compound drawable. Any other group is searched
        // child by child, so the items come out in view-tree order.
        if (view instanceof TextView && ((TextView) view).getCompoundDrawables()[1] != null) {
            items.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    @Test
    public void pickerShowsThePlatformsAndSharesTheChoice() {
        install("com.twitter.android");
        // Without an image the share sends text, which EXTRA_TEXT confirms below.
        info.setImgPath(null);
        share(Yodo1SNSType.Yodo1SNSTypeSinaWeibo, Yodo1SNSType.Yodo1SNSTypeTwitter);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<TextView> items = pickerItems(picker);
        // Both requested platforms are listed even though only the second app is installed, and
        // nothing is sent until one is clicked.
        assertEquals(2, items.size());
        assertEquals("新浪微博", items.get(0).getText().toString());
        assertEquals("Twitter", items.get(1).getText().toString());
        assertNull(sent());

        items.get(1).performClick();
        idle();
        assertFalse(picker.isShowing());
        Intent intent = sent();
        assertEquals("com.twitter.android/com.twitter.composer.ComposerActivity", intent.getComponent().flattenToString());
        assertEquals("I walked 300 m!", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1  Yodo1SNSTypeTwitter", results.get(0));

        share(Yodo1SNSType.Yodo1SNSTypeAll);
        // Yodo1SNSTypeAll and the OR of every type both produce a picker with seven entries.
        assertEquals(7, pickerItems(ShadowDialog.getLatestDialog()).size());
        share(Yodo1SNSType.values());
        assertEquals(7, pickerItems(ShadowDialog.getLatestDialog()).size());
    }

    @Test
    public void closingThePickerCancelsAndNoPlatformFails() {
        share(Yodo1SNSType.Yodo1SNSTypeTencentQQ, Yodo1SNSType.Yodo1SNSTypeInstagram);
        // Cancelling answers code 0, message cancel and type Yodo1SNSTypeNone. An empty mask then
        // fails with code 2 and a null type.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals("0 cancel Yodo1SNSTypeNone", results.get(0));

        share();
        assertEquals("2 没有可以用于分享的客户端平台 null", results.get(1));
        assertNull(sent());
    }

    @Test
    public void posterIsComposedAndShared() {
        install("com.tencent.mm");
        info.setNeedCompositeImg(true);
        info.setIconName("drateno_share_icon.png");
        info.setQrShareLogo("drateno_share_qrlogo.png");
        info.setShareUrl("https://game.example/steppypants");
        info.setQrText("Scan to play");
        share(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);

        // From the 200 by 100 screenshot, the poster is written as a JPEG in the external pictures
        // directory and decodes to 150 pixels high. That file, not the screenshot, is the one
        // shared.
        File poster = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "drateno_poster.jpg");
        Bitmap composed = BitmapFactory.decodeFile(poster.getPath());
        assertNotNull(composed);
        assertEquals(150, composed.getHeight());
        Intent intent = sent();
        assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI", intent.getComponent().flattenToString());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Pictures/drateno_poster.jpg"));
        assertEquals("1  Yodo1SNSTypeWeixinMoments", results.get(0));
    }
}
