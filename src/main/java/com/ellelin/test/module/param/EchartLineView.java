/*
 * WebView that loads a local chart page from the app's assets and updates it by running JavaScript
 * functions inside that page. The one- and two-argument constructors delegate to the
 * three-argument one, which sets up the page.
 */
package com.ellelin.test.module.param;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class EchartLineView extends WebView {

    public EchartLineView(Context context) {
        this(context, null);
    }

    private void initWebView() {
        WebSettings settings = getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);           //设置页面是否支持缩放
        settings.setDisplayZoomControls(false);         //隐藏原生的缩放控件
        // 加载本地网页
        loadUrl("file:///android_asset/line_dark.html");
    }

    public EchartLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EchartLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * 刷新数据
     */
    public void refreshData(int value) {
        // The int becomes a literal argument, for example refreshEchartsData(42).
        loadUrl("javascript:refreshEchartsData(" + value + ")");
    }

    /**
     * 刷新数据
     */
    public void refreshData(String emptyNum, int value) {
        // emptyNum is inserted unquoted, so "3" with value 42 runs refreshEchartsData1(3,42).
        loadUrl("javascript:refreshEchartsData1(" + emptyNum + "," + value + ")");
    }

}
