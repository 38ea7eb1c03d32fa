/*
 * Shared base for fragments. It stores the host context and activity on attach, creates the
 * presenter in onCreate and then runs the subclass hooks.
 */
package com.ellelin.test.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ellelin.test.base.presenter.FragmentPresenter;

/**
 * Base of the tab fragments. After the view is created: initData, initListeners,
 * onFragmentReady; each time the page is shown again to the user: onPageReset.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the concrete subclass's simple name, not "BaseFragment", because getClass is resolved
     * at runtime.
     */
    protected String TAG = getClass().getSimpleName();
    protected Activity activity;
    protected Context mContext;
    protected FragmentPresenter mPresenter;

    protected abstract FragmentPresenter createPresenter();

    public void initData() {
    }

    public void initListeners() {
    }

    public void onFragmentReady() {
    }

    public void onPageReset() {
    }

    //----------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Taken from getActivity at attach time, so activity and mContext are null before
        // onAttach.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so the hooks called from onViewCreated can already use
        // mPresenter.
        mPresenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs in a fixed order: data first, then listeners, then the ready hook. Each is
        // empty here unless overridden.
        initData();
        initListeners();
        onFragmentReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager can set the hint before the fragment's view exists. The getView check makes
        // onPageReset run only once the first setup in onViewCreated is done.
        if (isVisibleToUser && getView() != null) {
            onPageReset();
        }
    }
}
