/*
 * Runs one upload pass through the fragment's udpClient to its serverIp on AppConfig.uploadPort,
 * then reports back to the fragment: message 15 after recording a time, or 8 on any Exception.
 */
package com.ellelin.test.module.test.view;

import com.ellelin.test.module.a.b.AppConfig;

class UploadTask implements Runnable {
    final TestFragment fragment;

    UploadTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared before the upload starts.
        this.fragment.uploadDone = false;
        try {
            this.fragment.udpClient.UPJ01("/data/data/com.ellelin.test/lib/", this.fragment.serverIp, AppConfig.uploadPort, 1, 15, 128000, 10 * 20971520, 10, 1, 2, 5,
                    4096000, 4096000, 0, 0);
            this.fragment.resultModel.insertTime(1, 1);
            // Reached only if UPJ01 returns without an exception; a failure ends the test unsaved.
            this.fragment.sendMessage(15, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when insertTime throws after the upload itself has returned.
            this.fragment.sendMessage(8, null);
        }
    }
}
