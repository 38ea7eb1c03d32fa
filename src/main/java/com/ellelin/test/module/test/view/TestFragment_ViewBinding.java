/*
 * Wires a TestFragment's view fields to views found in an inflated layout, and later clears them.
 * The constructor looks up each field by resource id under the given source view, casting where a
 * class is given, and stores it straight into the fragment. unbind sets every one of those fields
 * back to null and drops the fragment reference. Binding must happen before the fragment touches
 * its views, and unbind may run only once per binding object.
 */
package com.ellelin.test.module.test.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellelin.test.R;

/**
 * The type parameter lets a subclass of TestFragment be bound through the same code, since only
 * fields declared on TestFragment are written.
 */
public class TestFragment_ViewBinding<T extends TestFragment> implements Unbinder {
  /**
   * Set only between construction and unbind; a null value afterwards is how unbind knows the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread, with source being a root that contains every id below. An id
   * missing from that tree, or a view of the wrong class, makes the lookup throw with the quoted
   * field description, so a layout change has to keep these ids and types in step.
   */
  @UiThread
  public TestFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTestView = Utils.findRequiredViewAsType(source, R.id.testftpdown, "field 'mTestView'", TestView.class);
    target.mTestWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mTestWebView'", WebView.class);
    // Looked up without a class argument, so only the view's presence is checked and it is stored
    // as found.
    target.mWebView = Utils.findRequiredView(source, R.id.testweb, "field 'mWebView'");
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", EchartView.class);
    target.tvArfcn = Utils.findRequiredViewAsType(source, R.id.tv_fop_arfcn, "field 'tvArfcn'", TextView.class);
    target.tvPci = Utils.findRequiredViewAsType(source, R.id.tv_fop_pci, "field 'tvPci'", TextView.class);
    target.mRealCurveView = Utils.findRequiredViewAsType(source, R.id.realCurve, "field 'mRealCurveView'", RealCurveView.class);
    target.btnStartTest = Utils.findRequiredViewAsType(source, R.id.starttest_btn, "field 'btnStartTest'", Button.class);
    target.tvNetworkValue = Utils.findRequiredViewAsType(source, R.id.networkValue_tv, "field 'tvNetworkValue'", TextView.class);
    target.tvNetworkType = Utils.findRequiredViewAsType(source, R.id.networkType_tv, "field 'tvNetworkType'", TextView.class);
    target.tvOperator = Utils.findRequiredViewAsType(source, R.id.operator_tv, "field 'tvOperator'", TextView.class);
    target.mTvDownValue = Utils.findRequiredViewAsType(source, R.id.tv_DownValue, "field 'mTvDownValue'", TextView.class);
    target.mTvUpValue = Utils.findRequiredViewAsType(source, R.id.tv_UpValue, "field 'mTvUpValue'", TextView.class);
    target.tvPingDelay = Utils.findRequiredViewAsType(source, R.id.tv_pingdelay, "field 'tvPingDelay'", TextView.class);
    target.tvPingJitter = Utils.findRequiredViewAsType(source, R.id.tv_pingjitter, "field 'tvPingJitter'", TextView.class);
    target.tvPingLoss = Utils.findRequiredViewAsType(source, R.id.tv_pingpacket, "field 'tvPingLoss'", TextView.class);
    target.llDownView = Utils.findRequiredViewAsType(source, R.id.down_view, "field 'llDownView'", LinearLayout.class);
    target.rlDownView = Utils.findRequiredViewAsType(source, R.id.ftpdown_rl, "field 'rlDownView'", LinearLayout.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'mAddress'", TextView.class);
    target.mServerAddress = Utils.findRequiredViewAsType(source, R.id.tv_ServerAddr, "field 'mServerAddress'", TextView.class);
    target.mServerUpAddress = Utils.findRequiredViewAsType(source, R.id.tv_ServerUpAddr, "field 'mServerUpAddress'", TextView.class);
    target.mLocationIV = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mLocationIV'", ImageView.class);
    target.mNetworkTypeIV = Utils.findRequiredViewAsType(source, R.id.networkType_iv, "field 'mNetworkTypeIV'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it, so that every field here is still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here, because the first call nulled the reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTestView = null;
    target.mTestWebView = null;
    target.mWebView = null;
    target.mVideoView = null;
    target.lineChart = null;
    target.tvArfcn = null;
    target.tvPci = null;
    target.mRealCurveView = null;
    target.btnStartTest = null;
    target.tvNetworkValue = null;
    target.tvNetworkType = null;
    target.tvOperator = null;
    target.mTvDownValue = null;
    target.mTvUpValue = null;
    target.tvPingDelay = null;
    target.tvPingJitter = null;
    target.tvPingLoss = null;
    target.llDownView = null;
    target.rlDownView = null;
    target.mAddress = null;
    target.mServerAddress = null;
    target.mServerUpAddress = null;
    target.mLocationIV = null;
    target.mNetworkTypeIV = null;

    // Dropping the fragment reference lets the fragment be collected apart from this object, and
    // arms the guard above for any repeat call.
    this.target = null;
  }
}
