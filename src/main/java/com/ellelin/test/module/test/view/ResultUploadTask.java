package com.ellelin.test.module.test.view;

import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.util.HttpUtil;

/**
 * Posts the finished test to the backend; on an answer marks the saved row uploaded and shows the
 * share dialog with the rank the backend gives (message 14).
 */
class ResultUploadTask implements Runnable {
    final TestFragment fragment;
    final String json;

    ResultUploadTask(TestFragment fragment, String json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void run() {
        String resp = HttpUtil.post("http://" + AppConfig.serverIp + ":" + AppConfig.backendPort + "/test", this.json);
        android.util.Log.e("ResultUploadTask", "http:" + resp);
        if (resp != null) {
            this.fragment.result.setIsUpload(1);
            LogDBHelper.getInstance(this.fragment.getContext()).update(this.fragment.result);
            int percentage = this.fragment.parsePercentage(resp);
            if (percentage > 0) {
                this.fragment.sendMessage(14, percentage);
            }
        }
    }
}
