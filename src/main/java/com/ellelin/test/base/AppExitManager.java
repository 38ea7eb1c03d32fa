package com.ellelin.test.base;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (BaseActivity adds and removes itself) so the app can be
 * closed as a whole.
 */
public class AppExitManager {

    private static AppExitManager instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized AppExitManager getInstance() {
        if (instance == null) {
            instance = new AppExitManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity and ends the app's process.
     */
    public void exitApp(Context context) {
        // Iterates a copy, so a removeActivity during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        // Ends the process at once, so nothing after this call runs.
        Process.killProcess(Process.myPid());
    }
}
