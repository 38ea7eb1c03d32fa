package com.ellelin.test.module.list.view;

import android.os.Handler;
import android.os.Message;

/**
 * The history tab's handler (HotInfo list handle): 1 = the title's delete button.
 */
class ListHandler extends Handler {
    final ListFragment fragment;

    ListHandler(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only 1 is handled. It opens the confirm dialog; any other what is ignored.
            case 1:
                this.fragment.confirmDeleteAll();
                break;
        }
    }
}
