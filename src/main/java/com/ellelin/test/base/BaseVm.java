package com.ellelin.test.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens' view models. The view adds it to its lifecycle; when the view is
 * destroyed the view model stops receiving EventBus events.
 */
public class BaseVm implements LifecycleObserver {

    public BaseVm(LifecycleOwner lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Checked first so that a view model which never registered with EventBus is left alone on
        // destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
