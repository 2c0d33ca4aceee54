/*
 * Turns incoming Firebase Cloud Messaging pushes into local system notifications.
 * onMessageReceived acts only on messages that carry a notification payload, passing its title and
 * body to sendNotification. sendNotification builds a high-priority notification with sound,
 * vibration and a tap action that relaunches MainActivity in a fresh task, registers the channel
 * on Oreo and later, and posts it under a time-derived id.
 */
package com.lt.learnenglishtenses.function.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lt.learnenglishtenses.R;
import com.lt.learnenglishtenses.common.constant.Constants;
import com.lt.learnenglishtenses.common.utils.AppLog;
import com.lt.learnenglishtenses.function.main.MainActivity;

public class FirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    private void sendNotification(String title, String body) {

        Bitmap iconAvatar = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The mask keeps the low 28 bits, at most 268435455, so the int cast is never negative;
        // each call gets a different request code, so FLAG_UPDATE_CURRENT does not overwrite an
        // earlier notification's PendingIntent.
        long time = System.currentTimeMillis() & 0xfffffff;
        int requestID = (int) time;
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), requestID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The truncating cast of the current millis gives the notification id, so later messages
        // post alongside earlier ones instead of replacing them; the id may be negative.
        int code = (int) System.currentTimeMillis();

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(
                        getBaseContext(),
                        Constants.Companion.getANDROID_CHANNEL_ID()
                )
                        .setSmallIcon(R.drawable.world)
                        .setLargeIcon(
                                BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                        R.mipmap.ic_launcher)
                        )
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                        .setContentTitle(title)
                        .setStyle(bigTextStyle)
                        .setContentText(body)
                        .setLargeIcon(iconAvatar)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_MAX);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(defaultSoundUri);

        // The pattern alternates off and on durations in milliseconds, starting with a delay: wait
        // 1s, vibrate 1s, wait 1s, vibrate 1s.
        long[] pattern = {1000, 1000, 1000, 1000};
        notificationBuilder.setVibrate(pattern);

        NotificationManager notificationManager =
                (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel id matches the one passed to the builder, so the notification is routed
            // to this channel; on Oreo and later the channel's importance, not setPriority,
            // decides how intrusive it is.
            NotificationChannel notificationChannel = new NotificationChannel(Constants.Companion.getANDROID_CHANNEL_ID(),
                    Constants.Companion.getANDROID_CHANNEL_NAME(), importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A new id per call means each received message stays as its own entry in the shade.
        notificationManager.notify(code, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages are ignored. Inside this block the null checks below always take the
        // getTitle and getBody branch, which can still yield null when the payload omits a field.
        if (remoteMessage.getNotification() != null) {
            String title = (remoteMessage.getNotification() == null) ?
                    "" : remoteMessage.getNotification().getTitle();
            String body = (remoteMessage.getNotification() == null) ?
                    "" : remoteMessage.getNotification().getBody();
            AppLog.Companion.log("Notification", remoteMessage.getNotification().toString());
            sendNotification(title, body);
        }
    }
}
