package com.ellelin.test.module.map.view;

import android.os.Bundle;

import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.view.BaseActivity;

/**
 * The full map, opened from the map tab's change button: shows MapFragment over the whole screen.
 */
public class MapActivity_New extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores MapFragment itself. Adding another would
        // stack a second map.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MapFragment()).commit();
        }
    }

    @Override
    protected FragmentPresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected void initData() {
    }
}
