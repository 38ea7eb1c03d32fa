package com.ellelin.test.base.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Base of the screens with a title bar (layout_title, included in the subclass's layout): sets
 * the layout, binds the views, then calls initView and initData. The bar's back button closes
 * the screen.
 */
public abstract class BaseTitleActivity extends AppCompatActivity {

    TextView mTvBack;
    TextView mTvTitle;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    public void setTitleText(int resId) {
        // mTvTitle stays null until onCreate binds it.
        mTvTitle.setText(resId);
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    //----------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because binding looks up the title views in that layout.
        ButterKnife.bind(this);
        // Only valid after bind; mTvBack is null before it.
        mTvBack.setOnClickListener(view -> finish());
        initView();
        initData();
    }
}
