/*
 * Splash screen that leads to MainActivity. On creation it initialises the app and plays a zoom
 * animation. On first start it shows the privacy dialog; otherwise it posts a message that calls
 * checkAndStart after two seconds. Accepting the dialog records that the first start is over and
 * calls checkAndStart directly, and refusing exits the app. Once permissions are ready,
 * MainActivity is started and the splash finishes.
 */
package com.ellelin.test.module;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellelin.test.R;
import com.ellelin.test.base.AppExitManager;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.util.PrefsUtil;
import com.ellelin.test.util.ScreenUtil;

/**
 * 类名称：WelcomeActivity
 * 类描述：欢迎界面
 */
public class WelcomeActivity extends PermissionActivity {

    //---------------------------- Fields ----------------------------
    PrefsUtil prefsHelper          = null;
    /**
     * Handler holding this activity; the delayed message below reaches checkAndStart after two
     * seconds, unless the activity is destroyed first.
     */
    private Handler welcomeHandler = new WelcomeHandler(this);
    /**
     * This key is read with default true, so a launch with no stored value counts as the first
     * start.
     */
    private String  firstStartKey  = "is_first_start";

    //---------------------------- Override Methods Begin ----------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task forward, this new instance closes before
        // any initialisation or layout, and the return skips the rest of onCreate.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        /*Application Init*/
        AppInitializer.init(getApplicationContext());
        /*Layout*/
        setContentView(R.layout.activity_welcome);
        //----------------------------
        ImageView ivWelcome = findViewById(R.id.iv_welcome);
        Animation anim      = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in);
        ivWelcome.startAnimation(anim);
        //----------------------------
        prefsHelper = PrefsUtil.getInstance(this);
        boolean is_first_start = (boolean) prefsHelper.get(firstStartKey, true);
        if (is_first_start) {
            showPrivacyDialog();
        } else {
            // The message has what 0; WelcomeHandler ignores what and calls checkAndStart on any
            // message.
            welcomeHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onPermissionsReady() {
        // The application context is not an Activity, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK; finish then removes the splash from the back stack.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A splash left within the two seconds starts nothing.
        welcomeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected FragmentPresenter createPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected void initData() {

    }

    //---------------------------- Private Methods Begin ----------------------------

    private void showPrivacyDialog() {
        /*Dialog*/
        @SuppressLint ("InflateParams") View dView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_policy, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dView);
        builder.setCancelable(false);
        // Not cancelable, so back or an outside touch cannot dismiss it; only the two buttons
        // close it.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Three quarters of the screen width by integer division, e.g. 1080 / 4 * 3 = 810 pixels.
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(this) / 4 * 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        /*view*/
        Button btn_ok   = dView.findViewById(R.id.btn_ok);
        Button btn_no   = dView.findViewById(R.id.btn_no);
        WebView wv_text = dView.findViewById(R.id.wv_context);
        /*listener*/
        btn_no.setOnClickListener(view -> {
            // Declining leaves firstStartKey unset, so the dialog shows again on the next launch.
            dialog.dismiss();
            AppExitManager.getInstance().exitApp(getApplicationContext());
        });
        btn_ok.setOnClickListener(view -> {
            dialog.dismiss();
            // Stored before checkAndStart, so later launches skip the dialog and go through the
            // two-second delay.
            prefsHelper.put(firstStartKey, false);
            checkAndStart();
        });
        // The policy text is a page bundled in the app's assets.
        wv_text.loadUrl("file:///android_asset/userprivacy0.html");
        wv_text.setWebViewClient(new PrivacyWebViewClient(this));
    }
}
