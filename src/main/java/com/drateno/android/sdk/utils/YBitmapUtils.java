package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for sharing.
 */
public class YBitmapUtils {

    /**
     * Width of a poster made without an image.
     */
    private static final int POSTER_WIDTH = 720;

    /**
     * Composes the share poster: the image on top, and under it a white band with the app's icon
     * on the left, the text and the URL beside it, and the QR logo on the right. The icon and the
     * QR logo are read from assets. Parts the share info leaves out are left out of the poster
     * (the picker composes one for every choice).
     */
    public static Bitmap add2Bitmap(Activity activity, String imgPath, String qrLogoAssetName, String iconAssetName, String url, String text, Yodo1SNSType snsType) {
        // When the image cannot be decoded, the poster is only the band, 720 pixels wide.
        Bitmap image = BitmapFactory.decodeFile(imgPath);
        int width = image != null ? image.getWidth() : POSTER_WIDTH;
        int top = image != null ? image.getHeight() : 0;
        // Example at width 720: band 180, margin 22, side 136. The text runs from x 180 to x 540,
        // and its size starts at 34.
        int band = width / 4;
        int margin = band / 8;
        int side = band - 2 * margin;

        Bitmap poster = Bitmap.createBitmap(width, top + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        if (image != null) {
            canvas.drawBitmap(image, 0, 0, null);
        }
        drawAsset(activity, canvas, iconAssetName, new Rect(margin, top + margin, margin + side, top + margin + side));
        drawAsset(activity, canvas, qrLogoAssetName, new Rect(width - margin - side, top + margin, width - margin, top + margin + side));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(side / 4f);
        int textLeft = 2 * margin + side;
        int textRight = width - 2 * margin - side;
        // the size shrinks until the longer of the text and the URL fits between the icon and the QR logo
        while (paint.getTextSize() > 1 && Math.max(text != null ? paint.measureText(text) : 0,
                url != null ? paint.measureText(url) : 0) > textRight - textLeft) {
            paint.setTextSize(paint.getTextSize() - 1);
        }
        // text and URL stop short of the QR logo
        canvas.clipRect(textLeft, top, textRight, top + band);
        if (text != null) {
            paint.setColor(Color.BLACK);
            // Baselines sit margin above and side/4 below the band's middle. At width 720 these
            // are top + 68 and top + 124.
            canvas.drawText(text, textLeft, top + band / 2f - margin, paint);
        }
        if (url != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(url, textLeft, top + band / 2f + side / 4f, paint);
        }
        return poster;
    }

    private static void drawAsset(Activity activity, Canvas canvas, String assetName, Rect where) {
        // A null asset name leaves that square white.
        if (assetName == null) {
            return;
        }
        try {
            InputStream in = activity.getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            canvas.drawBitmap(bitmap, null, where, null);
        } catch (IOException e) {
            YLog.e("YBitmapUtils, cannot read the asset " + assetName + ": " + e.getMessage());
        }
    }
}
