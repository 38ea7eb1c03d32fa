/*
 * The next message is sent before the redraw check, so the one-second cycle continues even while
 * the view's refreshing flag is false.
 */
package com.ellelin.test.module.test.view;

class CurveRefreshTask implements Runnable {
    final CurveRefreshHandler handler;

    CurveRefreshTask(CurveRefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.view.refreshHandler.sendMessage(this.handler.view.refreshHandler.obtainMessage());
        if (this.handler.view.refreshing) {
            this.handler.view.invalidate();
        }
    }
}
