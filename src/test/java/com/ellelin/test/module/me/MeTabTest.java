/*
 * Drives the me tab in a bare FragmentActivity: WeChat login and logout through the test tab's
 * dialog and the WeChat entry activity, the stored login read back, the feedback screen, the about
 * screen and the update row, and the badge click routed through ScreenStateHub. setUp starts local
 * servers whose openid, nickname and received comments the tests read back, then initialises the
 * app and creates the host. tearDown takes the host down before it stops those servers. Login
 * state lives in the PrefsUtil keys is_login, openid, nickname and headimg. The tab's views follow
 * it after MessageUtil.postLoginState and a drain of the main looper.
 */
package com.ellelin.test.module.me;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.module.AboutActivity;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.module.test.view.TestFragment;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.util.MessageUtil;
import com.ellelin.test.util.PrefsUtil;
import com.ellelin.test.util.ScreenStateHub;
import com.ellelin.test.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab: J6 WeChat login and logout (the test tab's flow, through the WeChat and OAuth
 * stand-ins), J15 the stored login shown, J16 feedback, J17 about and the update row.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServers servers;
    private ActivityController<FragmentActivity> host;
    private MeFragment_New me;

    @Before
    public void setUp() throws Exception {
        // Cleared before init, so state held by shared instances in an earlier test does not carry
        // into this one.
        TestSupport.resetSingletons();
        servers = TestSupport.startServers();
        AppInitializer.init(app);
        TestSupport.grantPermissions();
        // The activity is already resumed here, and each test adds its fragments with add().
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The host is torn down first, while the servers it may still reach are running.
        host.pause().stop().destroy();
        servers.stop();
    }

    //---------------------------- jobs ----------------------------

    @Test
    public void weChatLoginThenLogoutThroughTheTestTab() throws Exception {
        TestSupport.mobileNetwork();
        add(new TestFragment());
        // Both tabs share one container. The login button lives in the me tab, but per the comment
        // below its click raises the test tab's dialog, so the test tab must be added first.
        add(me = new MeFragment_New());
        assertLoggedOut();

        loginButton().performClick();                   // the test tab's login dialog
        idle();
        dialogButton(DialogInterface.BUTTON_POSITIVE);  // 微信登录 -> WeChat -> WXEntryActivity
        // Robolectric does not launch the activity the WeChat call starts, so the WeChat entry
        // activity is built here from the captured intent to finish the login.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The login completes off the main thread, so the button text is polled instead of checked
        // once.
        waitFor(() -> "退出登录".equals(loginButton().getText().toString()));

        assertEquals(servers.openid, text(R.id.tv_login));
        Bitmap head = ((BitmapDrawable) ((ImageView) me.getView().findViewById(R.id.iv_head_img)).getDrawable()).getBitmap();
        // The head image comes from the server at 64 px wide.
        assertEquals(64, head.getWidth());
        assertEquals(servers.nickname, ScreenStateHub.getInstance(app).getUserName().getValue());

        // The same button now raises the logout dialog instead of the login one.
        loginButton().performClick();                   // logged in: the logout dialog
        idle();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut();
    }

    @Test
    public void meTabShowsTheStoredLogin() {
        // Stored before the fragment is added, so the fragment reads it when it is created.
        storeLogin();
        add(me = new MeFragment_New());
        assertEquals("退出登录", loginButton().getText().toString());
        assertEquals("oUser01", text(R.id.tv_login));
        // 8 px is the width of the bitmap written by storeLogin.
        assertEquals(8, ((BitmapDrawable) ((ImageView) me.getView().findViewById(R.id.iv_head_img)).getDrawable()).getBitmap().getWidth());

        PrefsUtil.getInstance(app).put("is_login", false);   // what logout stores, then reports
        MessageUtil.postLoginState(1, false);
        idle();
        assertLoggedOut();
    }

    @Test
    public void feedbackAsksToLogInRefusesEmptyAndPostsTheOpinion() throws Exception {
        add(me = new MeFragment_New());
        // The first submit happens with nobody logged in, so it only raises the login toast.
        OpinionActivity opinion = openOpinion();
        assertEquals("意见反馈", ((TextView) opinion.findViewById(R.id.tv_title)).getText().toString());
        opinion.btnSubmit.performClick();
        assertEquals("请登录微信帐号", ShadowToast.getTextOfLatestToast());

        storeLogin();
        MessageUtil.postLoginState(1, true);
        idle();
        // A new opinion activity is opened after the login is reported, so the new screen sees the
        // stored login.
        opinion = openOpinion();
        opinion.btnSubmit.performClick();
        assertEquals("请填写意见与建议", ShadowToast.getTextOfLatestToast());

        opinion.edtOpinion.setText("地下车库没有5G信号");
        opinion.btnSubmit.performClick();
        // The submit completes off the main thread. The toast is polled until the server has
        // received the comment.
        waitFor(() -> "提交完成".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = JSON.parseObject(servers.comments.get(0));
        assertEquals("oUser01", sent.getString("openId"));
        assertEquals("用户甲", sent.getString("userName"));
        assertEquals("地下车库没有5G信号", sent.getString("opinion"));
        // The contact field was never filled, so it is sent as an empty string.
        assertEquals("", sent.getString("contact"));
    }

    @Test
    public void aboutShowsNameAndVersionAndUpdateSaysLatest() {
        add(me = new MeFragment_New());
        // The update row answers with a toast here and starts nothing.
        me.getView().findViewById(R.id.cl_update).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        me.getView().findViewById(R.id.cl_about_me).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("5G测试", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_title_back).performClick();
        // The title's back view finishes the about activity.
        assertTrue(about.isFinishing());
    }

    //---------------------------- rules ----------------------------

    @Test
    public void mapBadgeAsksTheTestTabToLogInOnlyWhileLoggedOut() {
        List<Integer> home = new ArrayList<>();
        // Records the what of every message the hub sends to the test tab's handler, on the main
        // looper so idle() delivers them.
        HotInfo.getInstance().setmTestHandle(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                home.add(msg.what);
            }
        });
        ScreenStateHub hub = ScreenStateHub.getInstance(app);
        hub.handleBadgeClick();
        idle();
        // While logged out, one badge click sends exactly one message, 32.
        assertEquals("[32]", home.toString());

        storeLogin();
        // refresh() makes the hub read the stored login again. After it, the click sends nothing
        // and the list stays at one entry.
        hub.refresh();
        hub.handleBadgeClick();
        idle();
        assertEquals("[32]", home.toString());
        assertEquals("oUser01", hub.getOpenId().getValue());
    }

    //----------------------------------------

    private void add(Fragment fragment) {
        // Committed at once and then drained, so the fragment's view and its posted updates exist
        // before the caller looks.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    private void storeLogin() {
        // An 8 by 8 bitmap encoded as PNG, then as Base64 without line breaks, is the head image
        // the tab decodes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        PrefsUtil prefs = PrefsUtil.getInstance(app);
        prefs.put("is_login", true);
        prefs.put("openid", "oUser01");
        prefs.put("nickname", "用户甲");
        prefs.put("headimg", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    }

    private OpinionActivity openOpinion() {
        me.getView().findViewById(R.id.cl_opinion).performClick();
        // Each call builds a new activity from the intent the click started, so any earlier
        // instance is not reused.
        return Robolectric.buildActivity(OpinionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void assertLoggedOut() {
        assertEquals("微信登录", loginButton().getText().toString());
        assertEquals("", text(R.id.tv_login));
        // When logged out the head view keeps a bitmap drawable, but that drawable holds no
        // bitmap.
        assertNull(((BitmapDrawable) ((ImageView) me.getView().findViewById(R.id.iv_head_img)).getDrawable()).getBitmap());
    }

    private Button loginButton() {
        return me.getView().findViewById(R.id.btn_login);
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s, sleeping 20 ms and draining the looper each round.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more, so a condition that never held fails here.
        assertTrue(done.getAsBoolean());
    }
}
