/*
 * Checks under Robolectric that the messaging service turns an incoming message with data into
 * exactly one notification, and that a message without data posts nothing. setUp builds a fresh
 * service before each test and takes its notification manager, whose shadow records every posted
 * notification. Each test calls onMessageReceived directly instead of going through real push
 * delivery.
 */
package com.welrilia.soccerstarpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private MyFirebaseMessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageWithDataPostsNotification() {
        // The notification's title comes from the "title" data key and its text from "msg", as the
        // asserts below expect.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Match").addData("msg", "Your training is done").build());

        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Match", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your training is done", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertEquals("soccerstar", n.getChannelId());
        // The "soccerstar" channel has to be registered on the manager, not just named on the
        // notification.
        assertNotNull(manager.getNotificationChannel("soccerstar"));
        // The shadow of the content PendingIntent gives back the intent it wraps, so a tap must
        // open MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithoutDataPostsNothing() {
        // No data keys at all, so the service must post nothing.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").build());
        assertEquals(0, shadowOf(manager).size());
    }
}
