/*
 * Starts MainActivity under Robolectric against a chosen web address and prints the URL its
 * WebView loaded and the billing connection status, without asserting anything.
 */
package com.welrilia.soccerstarpush;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrilia.common.Global;
import com.welrilia.common.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (not part of the test run):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // The address is stored before the activity is built so that startup reads it; it defaults
        // to localhost:8080, where the stubs GameServer listens unless given another port.
        Util.saveSharedPreferences(RuntimeEnvironment.getApplication(), Global.WEBVIEW_URL,
                System.getProperty("webview_url", "http://localhost:8080/"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so that work posted during startup is done
        // before the values are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WebView loaded: " + shadowOf(activity.web).getLastLoadedUrl());
        System.out.println("Billing: " + activity.billingManager.connectStatus);
    }
}
