package com.ellelin.test.module.test.view;

import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.util.HttpUtil;
import com.ellelin.test.util.TimeUtil;

/**
 * First step of a test: times one HTTP request to the web page (the HTTP delay; status 1 done,
 * 2 failed), then hands over to onHttpDelayResult on the screen's thread (message 13).
 */
class HttpDelayTask implements Runnable {
    final TestFragment fragment;

    HttpDelayTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long start = TimeUtil.getCurrentTime();
        String resp = HttpUtil.get(AppConfig.httpDelayUrl);
        // Measured even when the request fails; httpStatus tells a real delay from a failed one.
        this.fragment.httpDelay = TimeUtil.getCurrentTime() - start;
        this.fragment.httpStatus = resp == null ? 2 : 1;
        // Both fields are set before the message, so onHttpDelayResult reads this run's values.
        this.fragment.sendMessage(13, null);
    }
}
