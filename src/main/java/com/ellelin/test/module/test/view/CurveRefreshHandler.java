/*
 * Together with CurveRefreshTask, keeps a one-second cycle going; both reach the loop through the
 * view's refreshHandler field rather than through this handler directly.
 */
package com.ellelin.test.module.test.view;

import android.os.Handler;
import android.os.Message;

/**
 * 每收到一次消息，延迟1秒投递刷新任务；刷新任务再次发送消息，形成循环。
 * 是否重绘由 RealCurveView 的 refreshing 变量控制。
 */
class CurveRefreshHandler extends Handler {
    final RealCurveView view;

    CurveRefreshHandler(RealCurveView owner) {
        this.view = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.view.refreshHandler.postDelayed(new CurveRefreshTask(this), 1000L);
    }
}
