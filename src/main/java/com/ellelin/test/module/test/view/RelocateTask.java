package com.ellelin.test.module.test.view;

/**
 * Delayed action of the test screen: asks for a new location fix.
 */
class RelocateTask implements Runnable {
    final TestFragment fragment;

    RelocateTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Same call as the address and location click listeners.
        this.fragment.relocate();
    }
}
