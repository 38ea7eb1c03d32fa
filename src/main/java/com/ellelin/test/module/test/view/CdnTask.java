package com.ellelin.test.module.test.view;

import java.net.InetAddress;

/**
 * Names the download server (CDN node) the test used, by its host name when the address has one,
 * and shows it (message 17).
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
        String name = this.cdnIp;
        try {
            name = InetAddress.getByName(this.cdnIp).getCanonicalHostName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragment.sendMessage(17, name);
    }
}
