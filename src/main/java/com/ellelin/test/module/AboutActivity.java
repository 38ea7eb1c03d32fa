/*
 * Shows a titled screen whose version line is read from the package manager when initView runs.
 */
package com.ellelin.test.module;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ellelin.test.R;
import com.ellelin.test.base.view.BaseTitleActivity;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitleText("关于我们");
        try {
            // Looks up the app's own package with no flags. If that fails, the version text stays
            // as the layout defines it and the exception is only printed.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
