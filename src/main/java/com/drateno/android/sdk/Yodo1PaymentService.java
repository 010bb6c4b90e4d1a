/*
 * Runs as a foreground service. It posts one low-importance notification whose title is the
 * pay-service string from resources, so the process counts as foreground. It accepts no binding,
 * and the system does not recreate it after killing it.
 */
package com.drateno.android.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.drateno.sdk.kit.RR;

/**
 * Foreground service started by Yodo1PayHelper.startPay, so the game's process stays in the
 * foreground while the channel's pay screen is up.
 */
public class Yodo1PaymentService extends Service {

    private static final String CHANNEL_ID = "drateno_payment";
    private static final int NOTIFICATION_ID = 8019;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String text = RR.stringTo(this, "drateno_string_pay_service");
        Notification.Builder builder;
        // From Android 8.0 on, a notification needs a channel. Creating a channel again with the
        // same id updates that channel instead of adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, text, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(text);
        // The id is fixed, so each new start replaces the same notification instead of posting
        // another.
        startForeground(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
