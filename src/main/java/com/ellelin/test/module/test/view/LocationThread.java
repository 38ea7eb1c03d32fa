package com.ellelin.test.module.test.view;

/**
 * Starts locating the phone off the screen's thread; the fix arrives as message 19.
 */
class LocationThread extends Thread {
    final TestFragment fragment;

    LocationThread(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // relocate runs on this new thread, not the screen's.
        this.fragment.relocate();
    }
}
