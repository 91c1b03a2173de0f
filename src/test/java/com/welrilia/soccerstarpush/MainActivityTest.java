/*
 * Checks how MainActivity chooses its start URL and how the JavaScript bridge behaves before
 * billing has product details. The first launch finds no saved URL, loads the resource default and
 * saves it; a URL saved beforehand wins on the next launch.
 */
package com.welrilia.soccerstarpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.welrilia.common.Global;
import com.welrilia.common.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void loadsStoredSiteElseStoresDefault() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the loaded URL and the saved preference must equal the resource default.
        assertEquals("http://localhost:8080/", shadowOf(first.web).getLastLoadedUrl());
        assertEquals("http://localhost:8080/", Util.loadSharedPreferences(first, Global.WEBVIEW_URL));

        Util.saveSharedPreferences(RuntimeEnvironment.getApplication(), Global.WEBVIEW_URL, "http://127.0.0.1:9/game/");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://127.0.0.1:9/game/", shadowOf(second.web).getLastLoadedUrl());
    }

    @Test
    public void bridgeWithoutConnectionBuysNothingButStoresUser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly rather than from JavaScript; with no product details loaded, only the
        // user id is saved.
        activity.buyPoint("player7", "point1000");
        assertEquals("player7", Util.loadSharedPreferences(activity, Global.USER_ID));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No purchase flow was started, so no activity was launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
