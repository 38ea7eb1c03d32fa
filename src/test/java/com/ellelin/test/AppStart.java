/*
 * Runs the app inside one Robolectric test method so a script can drive it like a device. run
 * prepares the environment, launches the launcher activity and then loops over action lines. idle
 * advances the main looper in 50 ms steps and turns each started activity or service intent into a
 * Robolectric controller. Activity controllers go on stack, whose last entry is the top activity.
 * windows, find, back, shot and dump all work on the root views from WindowManagerGlobal.
 * Permission requests caught by idle wait in permissionRequests until answer takes them in order.
 */
package com.ellelin.test;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.ellelin.test.module.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubs.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, hosted by Robolectric (the host's part, not a test: the plain test command skips it).
 * Starts the stand-in servers and points the address settings at them, gives the phone two SIMs, launches
 * the launcher activity, then carries out a user's actions read from the file named by -Dactions, following
 * it as it grows until "quit". Without a file it idles a few seconds and writes one screenshot (-Dshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the live activities, oldest first; top() reads the last one and throws when
     * the list is empty.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Permission requests the system dialog shows, oldest first: the activity and its request. */
    private final List<Object[]> permissionRequests = new ArrayList<>();
    /**
     * The latest toast already printed, so each new toast is printed once.
     */
    private Toast toast;

    @Test
    public void run() throws Exception {
        StandInServers servers = TestSupport.startServers();
        // Fills AMapLocationClient.fix only while it is still null, so a value set earlier is
        // kept.
        if (AMapLocationClient.fix == null) AMapLocationClient.fix = "106.713,26.578,贵州省,贵阳市,0851,520102,贵州省贵阳市南明区遵义路";
        // Links /system/bin/ping to the host's ping when the host has one and the device path is
        // missing. The directory is made first because createSymbolicLink needs the parent, and
        // the exists check matters because createSymbolicLink fails when the link already exists.
        if (!new File("/system/bin/ping").exists() && new File("/usr/bin/ping").exists()) {
            new File("/system/bin").mkdirs();
            Files.createSymbolicLink(Paths.get("/system/bin/ping"), Paths.get("/usr/bin/ping"));
        }
        // Set before the launch, so services the app binds are created and run, as
        // MainActivityTest also relies on.
        System.setProperty("robolectric.bindRealServices", "true");
        TestSupport.phone();
        // setup drives the activity through create, start and resume, so the launcher screen is
        // live before any action runs.
        stack.add(Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        String actions = System.getProperty("actions", "");
        if (actions.isEmpty()) {
            idle(3000);
            shot(System.getProperty("shot", "start.png"));
            return;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(actions))) {
            // idle(100) runs after every pass, including each continue. At end of file readLine
            // returns null and the loop keeps polling about every 100 ms, so lines appended later
            // are picked up. Only "quit" or a checked exception leaves the loop.
            for (String line; ; idle(100)) {
                if ((line = in.readLine()) == null) continue;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // The split keeps at most three parts, so "text et_name hello world" gives a[1]
                // "et_name" and a[2] "hello world". arg is everything after the first space, so
                // "clicktext Start now" looks for the text "Start now".
                String[] a = line.split(" ", 3);
                String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
                try {
                    switch (a[0]) {
                        case "click": find(arg, false).performClick(); break;
                        case "clicktext": find(arg, true).performClick(); break;
                        // With no value after the id, a has two parts and the field is cleared. A
                        // view that isn't an EditText throws ClassCastException, which the catch
                        // below prints.
                        case "text": ((EditText) find(a[1], false)).setText(a.length > 2 ? a[2] : ""); break;
                        case "back": back(); break;
                        case "wait": idle(Long.parseLong(arg)); break;
                        case "allow": answer(true); break;
                        case "deny": answer(false); break;
                        case "shot": shot(arg); break;
                        // windows() lists the activity window first, so its last entry is the
                        // topmost window.
                        case "dump": dump(windows().get(windows().size() - 1)); break;
                        case "quit": return;
                        default: System.out.println("unknown action");
                    }
                } catch (RuntimeException e) {
                    System.out.println("failed: " + e);
                }
            }
        } finally {
            // The servers stop on quit and on any exception that leaves the loop.
            servers.stop();
        }
    }

    //---------------------------- Host: the phone, time, started activities and services ----------------------------

    /** Lets real time pass, running the main looper and starting what the app starts. */
    @SuppressWarnings("unchecked")
    private void idle(long ms) throws Exception {
        // Runs ms/50 + 1 steps: idle(100) idles the looper three times for 50 ms each and sleeps
        // 50 ms of real time after each step. The sleeps let the app's background threads keep
        // pace with the looper's clock.
        for (long t = 0; t <= ms; t += 50, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The assignment inside the condition records the new toast, so a toast is printed
            // once and null, meaning none shown, prints nothing.
            if (ShadowToast.getLatestToast() != toast && (toast = ShadowToast.getLatestToast()) != null) {
                System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // A permission request is queued rather than started as a screen; the current top
                // activity is kept with it because that activity receives the answer.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    permissionRequests.add(new Object[]{top(), intent});
                    System.out.println("(permission request: " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ")");
                    continue;
                }
                if (intent.getComponent() == null) {    // another app's screen, e.g. system settings
                    System.out.println("(outside the app: " + intent.getAction() + ")");
                    continue;
                }
                // The previous top is paused and stopped before the new activity is set up, as on
                // a real back stack. Class.forName throws a checked exception for an unknown
                // class, ending run.
                if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup());
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                // Each started service is created and given one start command with startId 1; the
                // controller isn't kept.
                Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
            }
            // Walks from the top down, so removing entry i doesn't shift the entries still to be
            // visited. When the removed activity was the top, the one below it is restarted and
            // resumed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> c = stack.remove(i);
                (wasTop ? c.pause() : c).stop().destroy();
                if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    //---------------------------- Actions ----------------------------

    /** Shown windows, the activities' below the dialogs. */
    private List<View> windows() {
        List<View> views = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            // Keeps the top activity's decor view and every window that isn't a base application
            // window, such as dialogs; decor views of activities lower in the stack are dropped.
            if (v != null && v.isShown() && v.isAttachedToWindow() && (v == top().getWindow().getDecorView()
                    || ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION)) views.add(v);
        }
        // Sorting on a boolean puts false first, so the activity window comes first. List.sort is
        // stable, so the other windows keep the order of their root names.
        views.sort(Comparator.comparing(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return views;
    }

    /** A view on screen (or reachable by scrolling) by id name or by text, the top window first. */
    private View find(String key, boolean byText) {
        List<View> views = windows();
        // Searches windows from the last, the topmost, back to the activity window.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = find(views.get(i), key, byText, false);
            if (v != null) {
                // Asks the ancestors, a ScrollView among them, to scroll the whole view into sight
                // before it is used.
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                return v;
            }
        }
        // IllegalArgumentException is a RuntimeException, so the action loop prints it and carries
        // on.
        throw new IllegalArgumentException("no view " + key + " on screen");
    }

    private View find(View v, String key, boolean byText, boolean scrollable) {
        // The view must be shown. Outside a ScrollView it must also be visible on screen; below
        // one the visible-rect check is dropped so children scrolled out of sight can still be
        // found.
        if (!v.isShown() || !scrollable && !v.getGlobalVisibleRect(new Rect())) return null;
        // Text matches only exactly. For views that aren't TextViews the key is compared with
        // null, which never matches.
        if (key.equals(byText ? (v instanceof TextView ? ((TextView) v).getText().toString() : null) : idName(v))) return v;
        // Children are tried from last to first, so the child drawn on top wins. A view that isn't
        // a ViewGroup starts at -1 and skips the loop.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) v).getChildAt(i), key, byText, scrollable || v instanceof ScrollView);
            if (found != null) return found;
        }
        return null;
    }

    private String idName(View v) {
        try {
            // A view without an id (NO_ID is -1) gives "". An id with no resource name throws
            // Resources.NotFoundException, which the catch also turns into "".
            return v.getId() > 0 ? app.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The back key, to the top window: a dialog or the top activity. */
    private void back() {
        View window = windows().get(windows().size() - 1);
        // Both the down and the up event are sent, because the framework acts on back at the up
        // event that follows a tracked down.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Answers the runtime-permission request the system dialog shows, as that dialog would. */
    private void answer(boolean allow) {
        // Prints instead of throwing, so a stray allow or deny doesn't stop the script.
        if (permissionRequests.isEmpty()) {
            System.out.println("no permission request pending");
            return;
        }
        // Answers the oldest request first.
        Object[] request = permissionRequests.remove(0);
        TestSupport.answerPermissions((Activity) request[0], (Intent) request[1], allow);
    }

    /** Draws every shown window, dialogs included, into one PNG. */
    private void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // The bitmap takes the top activity's size; windows larger than that are clipped.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View v : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            // Dimming darkens everything drawn before this window. For example, dimAmount 0.6
            // gives alpha 153 over the activity and any earlier windows.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // A window at (0, 0) that is narrower than the screen is treated as centred. A 600 px
            // dialog on a 720 px wide screen is drawn at x 60.
            if (at[0] == 0 && at[1] == 0 && v.getWidth() < decor.getWidth()) {   // a centred dialog
                at[0] = (decor.getWidth() - v.getWidth()) / 2;
                at[1] = (decor.getHeight() - v.getHeight()) / 2;
            }
            // save and restore keep each window's translation from adding to the next one.
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(file).getAbsolutePath());
    }

    /** Prints the texts on screen in the given window. */
    private void dump(View v) {
        // A hidden or off-screen view is skipped with its whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Prints the id name, which is empty for views without one, then the text.
            System.out.println("  [" + idName(v) + "] " + ((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
