package com.ellelin.test.module.test.view;

import com.ellelin.test.module.a.b.AppConfig;

/**
 * The download step: runs the hd engine for 15 s against the download server (its handle kept in
 * hdHandle so stopTest can stop it), notes the server used, then finishDownload.
 */
class DownloadTask implements Runnable {
    final TestFragment fragment;

    DownloadTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A new handle for every download, stored before the run so stopTest can reach it.
        this.fragment.hdHandle = this.fragment.hdClient.A01();
        // Cleared before the blocking run starts.
        this.fragment.downloadDone = false;
        this.fragment.hdClient.A02(this.fragment.hdHandle, AppConfig.downloadUrl, 15, 30, 15, 0);
        int code = this.fragment.hdClient.A03(this.fragment.hdHandle);
        // The result code is only logged; finishDownload runs whatever it is.
        android.util.Log.e("DownloadTask", "hd: " + code);
        this.fragment.requestCdnIp();
        // requestCdnIp comes before A05 on the same handle; keep that order.
        this.fragment.hdClient.A05(this.fragment.hdHandle);
        this.fragment.resultModel.insertTime(0, 1);
        this.fragment.finishDownload();
    }
}
