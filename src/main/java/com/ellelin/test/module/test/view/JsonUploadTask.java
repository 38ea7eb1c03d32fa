/*
 * Posts a prepared JSON string to the backend's /test path when run.
 */
package com.ellelin.test.module.test.view;

import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.util.HttpUtil;

/**
 * Posts the cell-parameter report (no speed test) to the backend.
 */
class JsonUploadTask implements Runnable {
    final TestFragment fragment;
    final String json;

    JsonUploadTask(TestFragment fragment, String json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void run() {
        // Host and port are read from AppConfig when run, not when built; the response is only
        // logged.
        String resp = HttpUtil.post("http://" + AppConfig.serverIp + ":" + AppConfig.backendPort + "/test", this.json);
        android.util.Log.e("JsonUploadTask", "http:" + resp);
    }
}
