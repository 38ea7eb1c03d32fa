package com.ellelin.test.module.test.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The test's speed chart: a local page (assets/echart_test.html) drawing the download and upload
 * values, fed through JavaScript calls.
 */
@SuppressLint("SetJavaScriptEnabled")
public class EchartView extends WebView {

    public EchartView(Context context) {
        this(context, null);
    }

    public EchartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EchartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        // Needed for the javascript: calls below; without it, clearData and addData do nothing.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // loadUrl returns before the page has loaded.
        loadUrl("file:///android_asset/echart_test.html");
    }

    /** Empties both lines. */
    public void clearData() {
        loadUrl("javascript:clearData()");
    }

    /** Adds a value (Mbps) to the download (true) or upload line. */
    public void addData(boolean isDown, int value) {
        // Java prints the boolean as true or false, which the page reads as a literal. Fractions
        // of a Mbps are cut off before this call, so addData(true, 12) runs addData(true,12) in
        // the page.
        loadUrl("javascript:addData(" + isDown + "," + value + ")");
    }

    /**
     * reset and setValue are other names for clearData and addData.
     */
    public void reset() {
        clearData();
    }

    public void setValue(boolean isDown, int value) {
        addData(isDown, value);
    }
}
