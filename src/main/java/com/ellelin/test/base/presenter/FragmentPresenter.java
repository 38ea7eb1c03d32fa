package com.ellelin.test.base.presenter;

/**
 * Presenter type a screen may create for itself (BaseActivity/BaseFragment.createPresenter).
 */
public interface FragmentPresenter {
}
