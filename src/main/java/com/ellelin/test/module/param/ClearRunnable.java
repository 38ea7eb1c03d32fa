package com.ellelin.test.module.param;

/**
 * Asks whether to delete the 5G-ratio records (ParamFragment.showDeleteDialog).
 */
class ClearRunnable implements Runnable {
    final ParamFragment fragment;

    ClearRunnable(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void run() {
        // Shows a dialog, so it must run on the main thread.
        this.fragment.showDeleteDialog();
    }
}
