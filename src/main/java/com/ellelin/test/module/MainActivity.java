/*
 * Builds the five tab fragments into a ViewPager with a segment tab bar and wires the title-bar
 * buttons and HotInfo's main handler. It also binds ParamsService for the activity's lifetime and
 * starts a chain of permission requests. Results carrying request code 272 are recorded in
 * PermissionChecker, and the helper then asks for the next group. isPaused is set when the user
 * leaves the app and cleared again on resume.
 */
package com.ellelin.test.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.R;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.view.BaseActivity;
import com.ellelin.test.module.Service.ParamsService;
import com.ellelin.test.module.list.view.ListFragment;
import com.ellelin.test.module.map.view.MapFragment_New;
import com.ellelin.test.module.me.MeFragment_New;
import com.ellelin.test.module.param.ParamFragment_New;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.module.test.view.TestFragment;
import com.ellelin.test.util.ScreenStateHub;
import com.flyco.tablayout.SegmentTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen (five tabs). isPaused is true while the app is in the background; ParamsService
 * then stops polling.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so ParamsService can read it without a reference to this activity.
     */
    public static boolean isPaused = false;

    //---------------------------- Fields ----------------------------
    final String         TAG       = "MainActivity";
    /**
     * Titles, pages and fragments share one order: test, map, params, history, me.
     */
    final String[]       titles    = {"测速", "地图", "参数", "记录", "我的"};
    final List<Fragment> fragments = new ArrayList<>();
    TextView          mTitle;
    ImageView         mBtRight;
    TextView          mBtLogin;
    ViewPager         mViewPager;
    SegmentTabLayout  tabLayout;
    private PermissionGroupHelper permissionHelper;
    private MainServiceConnection serviceConnection;

    //---------------------------- Override Methods Begin ----------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity registers this activity and sets mPresenter to null here. initData only
        // runs later, in onPostCreate, after everything below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTitle = findViewById(R.id.tv_main_title);
        mBtRight = findViewById(R.id.iv_main_right);
        mBtLogin = findViewById(R.id.tv_main_login);
        mViewPager = findViewById(R.id.vp_main);
        tabLayout = findViewById(R.id.tl_main);
        //----------------------------
        fragments.add(new TestFragment());
        // The add order must match titles, because the tab bar and the pager are linked only by
        // index.
        fragments.add(new MapFragment_New());
        fragments.add(new ParamFragment_New());
        fragments.add(new ListFragment());
        fragments.add(new MeFragment_New());
        // With a limit of four, every page stays alive while the others are shown. Each fragment's
        // view is made once, and later visits reach onPageReset on an existing view.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setTabData(titles);
        tabLayout.setOnTabSelectListener(new MainTabSelectListener(this));
        mTitle.setText(titles[0]);
        mBtLogin.setOnClickListener(new LoginClickListener(this));
        mBtRight.setOnClickListener(new DeleteAllClickListener(this));
        HotInfo.getInstance().setmMainHandle(new MainActivityHandler(this));
        // Sets the button from the stored login state so it is correct before any login message
        // arrives.
        updateLoginButton();
        //----------------------------
        serviceConnection = new MainServiceConnection(this);
        // BIND_AUTO_CREATE creates ParamsService if it is not running. The binding is released in
        // onDestroy.
        bindService(new Intent(this, ParamsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        permissionHelper = new MainPermissionHelper(this, this);
        // Starts at group 0. Each further group is requested from onRequestPermissionsResult, so
        // groups are asked one at a time.
        permissionHelper.checkPermissionGroup(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared when this screen comes back to the foreground, so ParamsService polls again.
        isPaused = false;
    }

    /**
     * The user leaves the app (home, recents); the app's own screens opened over this one, such as
     * the network check that reads ParamsService's events, keep the polling on.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in onCreate and runs before super.onDestroy, while the
        // connection is still registered.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 16*17 = 272 is the code the permission helpers request with, for example
        // CheckPermissionHelper. Results for any other code are ignored here.
        if (requestCode == 16 * 17) {
            PermissionChecker.getInstance().setPermissionStates(permissions, grantResults);
            // Results are recorded before the next request. The chain moves on whether the group
            // was granted or denied.
            permissionHelper.markGranted(grantResults);
            permissionHelper.requestNextPermission();
        }
    }

    @Override
    protected FragmentPresenter createPresenter() {
        // No presenter, so mPresenter stays null for this activity.
        return null;
    }

    @Override
    protected void initData() {

    }

    //---------------------------- Package Methods ----------------------------

    /**
     * Login state changed (MessageUtil.postLoginState): the login button shows what a click does.
     */
    void updateLoginButton() {
        ScreenStateHub hub = ScreenStateHub.getInstance(this);
        // Refreshed first so getLoginState reflects the current stored state.
        hub.refresh();
        // A null value counts as logged out. For example, null or false shows "登录" and true shows
        // "退出".
        mBtLogin.setText(Boolean.TRUE.equals(hub.getLoginState().getValue()) ? "退出" : "登录");
    }
}
