package com.ellelin.test.module.test.view;

import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.util.HttpUtil;

/**
 * Posts the finished test to the backend; on an answer marks the saved row uploaded and shows the
 * share dialog with the rank the backend gives (message 14).
 */
class ResultUploadTask implements Runnable {
    final TestFragment fragment;
    final String json;
    /** The finished test's row: a new test replaces the fragment's before the answer comes. */
    final TestResultBean result;

    ResultUploadTask(TestFragment fragment, String json) {
        this.fragment = fragment;
        this.json = json;
        this.result = fragment.result;
    }

    @Override
    public void run() {
        // Same endpoint as JsonUploadTask.
        String resp = HttpUtil.post("http://" + AppConfig.serverIp + ":" + AppConfig.backendPort + "/test", this.json);
        android.util.Log.e("ResultUploadTask", "http:" + resp);
        // With no answer, the row's upload flag is left as it was.
        if (resp != null) {
            this.result.setIsUpload(1);
            // Saved after setIsUpload, so the stored row carries the new flag.
            LogDBHelper.getInstance(this.fragment.getContext()).update(this.result);
            int percentage = this.fragment.parsePercentage(resp);
            // A rank of 0 or less shows no share dialog.
            if (percentage > 0) {
                this.fragment.sendMessage(14, percentage);
            }
        }
    }
}
