/*
 * Robolectric tests for Global's dialogs, LoadingBar, ProgressDlg, LocationUpdate and Timer, each
 * run on an activity built for the test. Buttons are clicked on the most recently shown dialog,
 * and the main looper is idled after each action so posted callbacks run before the asserts.
 * Listeners append to calls, so each test checks what was called, in which order and how many
 * times.
 */
package com.welrilia.common;

import static com.welrilia.common.RequestTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> calls = new ArrayList<>();

    /**
     * Uses the latest shown dialog, so it must follow directly on the dialog under test.
     */
    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogs() {
        // The callback records the activity's result code; the test expects RESULT_OK to be set by
        // the time it runs.
        Global.showDialog(activity, "OK", "Saved", () -> calls.add(shadowOf(activity).getResultCode()));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(Activity.RESULT_OK), calls);

        calls.clear();
        Global.QuestionDialogCallback callback = (dialog, which, idx, title) -> calls.addAll(Arrays.asList(which, idx, title));
        Global.questionDialog(activity, "Delete", "Sure?", "Yes", "No", "7", callback);
        // The negative button must not reach the callback.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(calls.isEmpty());
        Global.questionDialog(activity, "Delete", "Sure?", "Yes", "No", "7", callback);
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button passes which as 1, then the idx string and the title.
        assertEquals(Arrays.asList(1, "7", "Delete"), calls);
    }

    @Test
    public void loadingBar() {
        LoadingBar bar = new LoadingBar(activity, "Loading..", () -> calls.add("cancel"));
        bar.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing() && bar.isLoading);
        // stop both hides the dialog and clears isLoading.
        bar.stop();
        assertFalse(shown.isShowing() || bar.isLoading);

        // init builds a fresh dialog, which becomes the latest one.
        bar.init();
        Dialog second = ShadowDialog.getLatestDialog();
        second.cancel();
        // Cancelling twice still calls the cancel listener only once and leaves isLoading false.
        second.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), calls);
        assertFalse(second.isShowing() || bar.isLoading);
    }

    @Test
    public void progressDialog() {
        ProgressDlg progress = new ProgressDlg(activity, "Download", 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three steps of 1 reach the maximum of 3 with the dialog still open; the fourth step
        // closes it.
        for (int i = 0; i < 3; i++) progress.incrementProgressBy(1);
        assertTrue(dialog.isShowing());
        progress.incrementProgressBy(1);
        assertFalse(dialog.isShowing());

        progress = new ProgressDlg(activity, "Download", 3);
        // Cancelling the dialog sets isCancel.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.isCancel);
    }

    @Test
    public void locationUpdates() {
        // The permission and an enabled GPS provider are set up before LocationUpdate is built.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationUpdate update = new LocationUpdate(calls::add, activity, 0, 0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.0);
        // One simulated fix reaches the listener exactly once after the looper runs.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertEquals(37.5, ((Location) calls.get(0)).getLatitude(), 0);

        // After stop, further fixes are not delivered.
        update.stop();
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());

        // With every provider disabled, building and stopping a LocationUpdate must still finish
        // without throwing.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        new LocationUpdate(calls::add, activity, 0, 0).stop();
    }

    @Test
    public void timerTicksOnceOnMainThread() throws Exception {
        long start = System.currentTimeMillis();
        // The callback records whether it ran on the main looper's thread.
        new Timer(() -> calls.add(Thread.currentThread() == Looper.getMainLooper().getThread()), 200);
        assertTrue(await(() -> !calls.isEmpty(), 5000));
        // The tick comes no sooner than the 200 ms delay, and no second one follows.
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertFalse(await(() -> calls.size() > 1, 300));
        assertEquals(Arrays.asList(true), calls);

        // stop right after creation prevents the tick entirely.
        new Timer(() -> calls.add("stopped"), 200).stop();
        assertFalse(await(() -> calls.size() > 1, 500));
    }
}
