package com.ellelin.test.module.map.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * Takes a screenshot of the screen it is opened from: draws that activity's window into a PNG at
 * the given path, hands the path (null when it could not be written) to the callback and closes.
 */
public class ScreenShotActivity extends Activity {

    private static final String EXTRA_PATH = "path";

    private static Callback callback;
    /**
     * Static, so it is set before this activity starts. Weak, so the source screen can still be
     * collected.
     */
    private static WeakReference<Activity> source;

    public interface Callback {
        void onScreenShot(String realFile);
    }

    public static void setCallback(Callback screenShotCallback) {
        callback = screenShotCallback;
    }

    /**
     * mode 0: the whole window (the only mode there is).
     */
    public static Intent createIntent(Activity activity, String path, int mode) {
        // mode is ignored. source is overwritten on every call, so start the intent right after
        // creating it.
        source = new WeakReference<>(activity);
        return new Intent(activity, ScreenShotActivity.class).putExtra(EXTRA_PATH, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // The file is closed either way. A null path, a collected source or a zero-sized window
        // all throw and end with a null path.
        try (FileOutputStream out = new FileOutputStream(path)) {
            View window = source.get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // PNG is lossless, so the quality 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        if (callback != null) {
            callback.onScreenShot(path);
            // Cleared after one use; each screenshot needs setCallback again.
            callback = null;
        }
        // Closes whether or not the file was written.
        finish();
    }
}
