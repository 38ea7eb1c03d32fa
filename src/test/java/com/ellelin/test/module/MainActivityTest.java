/*
 * Drives J2 through its tabs and the permission flow. Each permission request is taken from the
 * started activities and answered through TestSupport, and the outcome recorded in PrefsUtil and
 * PermissionChecker is checked. setUp resets singletons, shapes the phone and subscribes this test
 * to EventBus. onEvent collects ParamsVo readings that the real, bound ParamsService posts, and
 * tearDown destroys the screen and idles the looper so that service stops. Every test calls
 * launch, because tearDown uses the controller.
 */
package com.ellelin.test.module;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.module.Service.ServiceEvent;
import com.ellelin.test.module.list.view.ListFragment;
import com.ellelin.test.module.map.view.MapFragment_New;
import com.ellelin.test.module.me.MeFragment_New;
import com.ellelin.test.module.param.ParamFragment_New;
import com.ellelin.test.module.test.view.TestFragment;
import com.ellelin.test.util.PrefsUtil;
import com.ellelin.test.vo.ParamsVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2, the main screen: five tabs, their titles and buttons, the permission groups asked one
 * permission at a time and recorded, ParamsService bound and reporting the phone's cells.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent on the thread that posts to EventBus and read by the test thread, so both
     * sides lock on it.
     */
    private final List<ParamsVo> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Subscribe
    public void onEvent(ServiceEvent event) {
        // Only events with code -888 are kept, and their payload is cast to ParamsVo.
        if (event.getCode() == -888) {
            synchronized (events) {
                events.add((ParamsVo) event.getPayload());
            }
        }
    }

    @Before
    public void setUp() {
        // Runs first so the screen's singletons are rebuilt against this test's application.
        TestSupport.resetSingletons();
        TestSupport.phone();
        System.setProperty("robolectric.bindRealServices", "true");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        idle();     // the unbind destroys ParamsService on the main looper, ending its loop
        // Cleared so the setting doesn't carry into other tests in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's next runtime-permission request, answered "allow"; the permissions it asked. */
    private List<String> allowNext(MainActivity main) {
        // The next started activity is taken to be the permission request; the assertion fails
        // when the screen asked for nothing.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull("no permission request", request);
        List<String> asked = Arrays.asList(TestSupport.answerPermissions(main, request, true));
        // Idles after answering so the app reacts on the main looper, which may start the next
        // request.
        idle();
        return asked;
    }

    @Test
    public void tabsPermissionsAndParamsService() throws Exception {
        MainActivity main = launch();
        idle();
        assertEquals("测速", main.mTitle.getText().toString());
        assertEquals(Arrays.asList(TestFragment.class, MapFragment_New.class, ParamFragment_New.class, ListFragment.class, MeFragment_New.class),
                Arrays.asList(main.fragments.get(0).getClass(), main.fragments.get(1).getClass(), main.fragments.get(2).getClass(),
                        main.fragments.get(3).getClass(), main.fragments.get(4).getClass()));

        // the history tab shows its title and the delete button; the test tab clears it
        main.tabLayout.getChildAt(3).performClick();
        assertEquals("记录", main.mTitle.getText().toString());
        assertEquals(3, main.mViewPager.getCurrentItem());
        assertNotNull(main.mBtRight.getDrawable());
        main.tabLayout.getChildAt(0).performClick();
        assertEquals("测速", main.mTitle.getText().toString());
        assertNull(main.mBtRight.getDrawable());

        // the test tab asks for its own permissions first; then the group dialog asks one at a time
        assertEquals(Arrays.asList(READ_PHONE_STATE, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION), allowNext(main));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // The panel shows while the group is being asked and is gone once all five single requests
        // are answered.
        View panel = main.findViewById(R.id.ll_show_location);
        assertEquals(View.VISIBLE, panel.getVisibility());
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            asked.addAll(allowNext(main));
        }
        // storage not yet granted: READ is asked before WRITE
        assertEquals(Arrays.asList(READ_PHONE_STATE, ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_WIFI_STATE), asked);
        assertEquals(View.GONE, panel.getVisibility());
        // The group's stored value becomes 1 when it is completed; declinedGroupIsNotAskedAgain
        // shows that declining stores 2.
        assertEquals(1, PrefsUtil.getInstance(app).get("PermissionGroup0", 0));
        assertTrue(PermissionChecker.getInstance().hasStorageWritePermission());

        // ParamsService, bound by the screen, reports the current SIM's NSA cell each second
        ParamsVo current = null;
        // Polls up to 50 × 100 ms, about 5 s of real time, because the service reports from its
        // own loop. The last NSA reading seen is kept.
        for (int i = 0; i < 50 && current == null; i++) {
            Thread.sleep(100);
            synchronized (events) {
                for (ParamsVo vo : events) {
                    current = vo.mCurMode == ParamsVo.NetWorkType.NSA5G ? vo : current;
                }
            }
        }
        assertNotNull("no NSA reading from ParamsService", current);
        // The reported ARFCN is the NR cell set up in TestSupport.phone.
        assertEquals("627264", current.getmArfcn());
    }

    @Test
    public void declinedGroupIsNotAskedAgain() {
        MainActivity main = launch();
        allowNext(main);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btn_no).performClick();
        idle();
        assertEquals(2, PrefsUtil.getInstance(app).get("PermissionGroup0", 0));
        controller.pause().stop().destroy();

        // Reopening the screen must show no new dialog (the latest is still the same object) and
        // start no request.
        Dialog declined = ShadowAlertDialog.getLatestDialog();
        launch();
        idle();
        assertSame(declined, ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void grantedStorageIsNotAskedAgain() {
        // READ_EXTERNAL_STORAGE is recorded as granted (0), so the group asks only the other four.
        PermissionChecker.getInstance().setPermissionStates(new String[]{READ_EXTERNAL_STORAGE}, new int[]{0});
        MainActivity main = launch();
        allowNext(main);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
        idle();
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            asked.addAll(allowNext(main));
        }
        assertEquals(Arrays.asList(READ_PHONE_STATE, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, ACCESS_WIFI_STATE), asked);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wlanGroupAsksForWlanAloneAndARefusalReadsAsRefused() {
        // With every permission already granted, only the explicitly checked group is asked.
        TestSupport.grantPermissions();
        MainActivity main = launch();
        idle();
        new MainPermissionHelper(main, main).checkPermissionGroup(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
        // The title is checked right after OK, before any idle.
        assertEquals("WLAN权限", ((TextView) main.findViewById(R.id.tv_permission_title)).getText().toString());
        Intent request = shadowOf(app).getNextStartedActivity();
        // The WLAN group asks for ACCESS_WIFI_STATE alone, and this time the request is denied.
        assertEquals(Arrays.asList(ACCESS_WIFI_STATE), Arrays.asList(TestSupport.answerPermissions(main, request, false)));
        idle();
        // WLAN refused: no usage access; the phone state is still granted: the default card's operator
        assertTrue(PermissionChecker.getInstance().getUsageAccessMode(main) != AppOpsManager.MODE_ALLOWED);
        // The operator name must still come from the default data card, subscription 1 in slot 0.
        assertEquals("中国移动", PermissionChecker.getInstance().getOperatorName(main));
    }
}
