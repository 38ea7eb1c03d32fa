/*
 * Checks the launcher activity's start flow, driven through Robolectric with fresh singletons per
 * test. The first launch (is_first_start unset) shows the privacy dialog: agree stores false and
 * starts MainActivity, while decline finishes without storing anything. A later launch starts
 * MainActivity only after 2000 ms of main-looper time, and not at all if the activity is destroyed
 * first.
 */
package com.ellelin.test.module;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: privacy dialog on the first launch (agree goes on, decline exits), a later launch
 * goes on after two seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // PrefsUtil is a singleton too, so each test starts without a stored first-start flag.
        TestSupport.resetSingletons();
    }

    private WelcomeActivity launch() {
        // setup() runs create, start and resume, so the dialog is already showing when it returns.
        return Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void firstLaunchAgreeStoresFlagAndOpensMain() {
        WelcomeActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get is given true as the default, so reading false proves the agree click stored the
        // flag.
        assertFalse((Boolean) PrefsUtil.getInstance(app).get("is_first_start", true));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchDeclineExits() {
        WelcomeActivity activity = launch();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Still the default: declining stores nothing, so the next launch asks again.
        assertTrue((Boolean) PrefsUtil.getInstance(app).get("is_first_start", true));
    }

    @Test
    public void laterLaunchGoesOnAfterTwoSeconds() {
        PrefsUtil.getInstance(app).put("is_first_start", false);
        // Only create() is needed here; the flag is already false, so no dialog is built.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // the 2 s splash animation would run the clock with it
        activity.findViewById(R.id.iv_welcome).clearAnimation();
        // At 1900 ms the delayed start has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        // This brings the total to 2100 ms, past the 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchLeftWithinTwoSecondsStartsNothing() {
        PrefsUtil.getInstance(app).put("is_first_start", false);
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).create();
        splash.get().findViewById(R.id.iv_welcome).clearAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Destroyed at 1000 ms. Idling a further 2000 ms, past the original deadline, shows the
        // pending start was cancelled.
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
