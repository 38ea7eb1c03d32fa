/*
 * Registers each activity with AppExitManager for as long as it lives and creates its presenter
 * during onCreate.
 */
package com.ellelin.test.base.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ellelin.test.base.AppExitManager;
import com.ellelin.test.base.presenter.FragmentPresenter;

/**
 * Base of the app's activities. The subclass sets its own content view in onCreate; initData
 * runs after that (onPostCreate).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected FragmentPresenter mPresenter;

    protected abstract FragmentPresenter createPresenter();

    protected abstract void initData();

    //----------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppExitManager.getInstance().addActivity(this);
        // This runs before the subclass's code after super.onCreate, so mPresenter is already set
        // there. It may be null, as it is for MainActivity.
        mPresenter = createPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after the subclass's whole onCreate, so initData can rely on its
        // views.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that exitApp does not call finish on an activity that
        // is already destroyed.
        AppExitManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
