/*
 * Turns each incoming push message that carries a data payload into a system notification, using
 * its title and msg entries. Tapping the notification opens MainActivity. A message that has only
 * a notification payload is just logged here.
 */
package com.welrilia.soccerstarpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    // foreground로 올라올때 무슨일이 일어날지 설명한다.
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("ContentValues", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("ContentValues", "Message data payload: " + remoteMessage.getData());
            Intent intent =new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity and closes any activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 is used for every message, so all notifications share the same
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent, PendingIntent.FLAG_IMMUTABLE);

            Uri soundUri =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id must match the channel created below, or newer Android versions will
            // not show the notification.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "soccerstar")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("msg"))
                        .setAutoCancel(true)
                        .setVibrate(new long[]{500, 500, 500, 500, 500}) //진동
                        .setLights(Color.BLUE, 1, 1)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);
            
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26 on. Creating the channel again for each message
            // keeps the existing channel with the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationManager.createNotificationChannel(new NotificationChannel("soccerstar", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("ContentValues", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

}
