package com.ellelin.test.module.test.view;

/**
 * Delayed action of the test screen: asks for a new location fix.
 */
class DelayedTask implements Runnable {
    final TestFragment fragment;

    DelayedTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.relocate();
    }
}
