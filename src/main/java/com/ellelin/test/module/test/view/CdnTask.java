package com.ellelin.test.module.test.view;

/**
 * Shows the download server (CDN node) the test used (message 17).
 */
class CdnTask implements Runnable {
    final TestFragment fragment;
    final String cdnIp;

    CdnTask(TestFragment fragment, String cdnIp) {
        this.fragment = fragment;
        this.cdnIp = cdnIp;
    }

    @Override
    public void run() {
        // Message 17 casts this to String for showServerAddress, then runs on the screen's thread.
        this.fragment.sendMessage(17, this.cdnIp);
    }
}
