package com.ellelin.test.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;


/**
 * Bitmap helpers for the share picture and the WeChat head image.
 */
public class BitmapUtil {

    /**
     * Draws one line of text centred horizontally with its baseline at y (bitmap pixels).
     */
    public static Bitmap drawText(Context context, Bitmap bitmap, String text, int size, int color, int y) {
        Paint paint = newPaint(size, color);
        // The position is truncated: a 1080-pixel bitmap with 300-pixel text gives x = 390. Text
        // wider than the bitmap gives a negative x and is clipped on both sides.
        int x = (int) ((bitmap.getWidth() - paint.measureText(text)) / 2);
        return drawText(context, bitmap, text, size, color, x, y);
    }

    /**
     * Draws one line of text with its left end at x and its baseline at y (bitmap pixels, text
     * size in pixels) and returns the drawn copy; the bitmap passed in is left unchanged.
     */
    public static Bitmap drawText(Context context, Bitmap bitmap, String text, int size, int color, int x, int y) {
        // A mutable ARGB_8888 copy is needed for Canvas. Each call costs a full-size copy.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawText(text, x, y, newPaint(size, color));
        return result;
    }

    /**
     * Reads an image file as Base64 text (the form kept in the preferences and uploaded with the
     * WeChat info); "" when the file is missing.
     */
    public static String loadBitmap(String path) {
        byte[] data = FileUtil.readBytes(path);
        // NO_WRAP gives one line with no newlines. ScreenStateHub's DEFAULT decode accepts it.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    //----------------------------------------

    private static Paint newPaint(int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        return paint;
    }
}
