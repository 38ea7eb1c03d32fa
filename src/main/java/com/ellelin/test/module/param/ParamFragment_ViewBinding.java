/*
 * Binds the views of a ParamFragment by id. The constructor looks up each required view in source,
 * checks its type and stores it in the matching field of target. unbind sets each of those fields
 * and the stored target to null. unbind may be called once per instance, and a second call throws.
 * The ring views are bound as NR5GRatioView and the bars as ParamRatioView, so the views behind
 * those ids must have those types.
 */
package com.ellelin.test.module.param;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellelin.test.R;

/**
 * T is bounded by ParamFragment, so any subtype can be bound; the assigned fields must be
 * reachable from this package.
 */
public class ParamFragment_ViewBinding<T extends ParamFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  protected T target;

  /**
   * Marked for the UI thread, where view lookups must run. Each description string names its
   * field, so a failed lookup reports which field it was meant for.
   */
  @UiThread
  public ParamFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws instead of returning null when the id is absent or the view has another
    // type, so every id listed here must exist in the inflated layout.
    target.mV_Nr5gRatio_7day = Utils.findRequiredViewAsType(source, R.id.view_nr5gratio_7day, "field 'mV_Nr5gRatio_7day'", NR5GRatioView.class);
    target.mV_Nr5gRatio_1day = Utils.findRequiredViewAsType(source, R.id.view_nr5gratio_1day, "field 'mV_Nr5gRatio_1day'", NR5GRatioView.class);
    target.mV_Nr5gRatio_time = Utils.findRequiredViewAsType(source, R.id.view_nr5gratio_time, "field 'mV_Nr5gRatio_time'", NR5GRatioView.class);
    target.mIV_about = Utils.findRequiredViewAsType(source, R.id.iv_5gratioabout, "field 'mIV_about'", ImageView.class);
    target.mTV_currNetwork = Utils.findRequiredViewAsType(source, R.id.tv_curr_network, "field 'mTV_currNetwork'", TextView.class);
    target.mLL_nr5g = Utils.findRequiredViewAsType(source, R.id.ll_nr5g, "field 'mLL_nr5g'", LinearLayout.class);
    target.mLL_lte = Utils.findRequiredViewAsType(source, R.id.ll_lte, "field 'mLL_lte'", LinearLayout.class);
    target.mTV_nrmccmnc = Utils.findRequiredViewAsType(source, R.id.tv_nr_mccmnc, "field 'mTV_nrmccmnc'", TextView.class);
    target.mTV_nrBand = Utils.findRequiredViewAsType(source, R.id.tv_nr_band, "field 'mTV_nrBand'", TextView.class);
    target.mTV_nrarfcnpci = Utils.findRequiredViewAsType(source, R.id.tv_arfcnpci_dl, "field 'mTV_nrarfcnpci'", TextView.class);
    target.mTV_nrfreq = Utils.findRequiredViewAsType(source, R.id.tv_freq_dl, "field 'mTV_nrfreq'", TextView.class);
    target.mTV_nrarfcnpciul = Utils.findRequiredViewAsType(source, R.id.tv_arfcnpci_ul, "field 'mTV_nrarfcnpciul'", TextView.class);
    target.mTV_nrfrequl = Utils.findRequiredViewAsType(source, R.id.tv_freq_ul, "field 'mTV_nrfrequl'", TextView.class);
    target.mTV_ssrsrq = Utils.findRequiredViewAsType(source, R.id.tv_ssrsrq, "field 'mTV_ssrsrq'", TextView.class);
    target.mTvTac5G = Utils.findRequiredViewAsType(source, R.id.tv_tac_5g, "field 'mTvTac5G'", TextView.class);
    target.mTvPci5G = Utils.findRequiredViewAsType(source, R.id.tv_pci_5g, "field 'mTvPci5G'", TextView.class);
    target.mTV_mccmnc = Utils.findRequiredViewAsType(source, R.id.tv_mccmnc, "field 'mTV_mccmnc'", TextView.class);
    target.mTV_band = Utils.findRequiredViewAsType(source, R.id.tv_band, "field 'mTV_band'", TextView.class);
    target.mTV_earfcnpci = Utils.findRequiredViewAsType(source, R.id.tv_earfcnpci, "field 'mTV_earfcnpci'", TextView.class);
    target.mTV_freq = Utils.findRequiredViewAsType(source, R.id.tv_freq_lte, "field 'mTV_freq'", TextView.class);
    target.mTV_rsrq = Utils.findRequiredViewAsType(source, R.id.tv_rsrq, "field 'mTV_rsrq'", TextView.class);
    target.mTV_rssi = Utils.findRequiredViewAsType(source, R.id.tv_rssi, "field 'mTV_rssi'", TextView.class);
    // The four bars are ParamRatioView instances, which accept readings from setValue only after
    // setRange has given them a range.
    target.mPV_rsrp = Utils.findRequiredViewAsType(source, R.id.pv_rsrp, "field 'mPV_rsrp'", ParamRatioView.class);
    target.mPV_sinr = Utils.findRequiredViewAsType(source, R.id.pv_sinr, "field 'mPV_sinr'", ParamRatioView.class);
    target.mPV_ss_rsrp = Utils.findRequiredViewAsType(source, R.id.pv_ss_rsrp, "field 'mPV_ss_rsrp'", ParamRatioView.class);
    target.mPV_ss_sinr = Utils.findRequiredViewAsType(source, R.id.pv_ss_sinr, "field 'mPV_ss_sinr'", ParamRatioView.class);
    target.mTvTacLte = Utils.findRequiredViewAsType(source, R.id.tv_tac_lte, "field 'mTvTacLte'", TextView.class);
    target.mTvPciLte = Utils.findRequiredViewAsType(source, R.id.tv_pci_lte, "field 'mTvPciLte'", TextView.class);
    // The radio group is bound last, and unbind also clears it last.
    target.rgSimSel = Utils.findRequiredViewAsType(source, R.id.rg_params_sim_sel, "field 'rgSimSel'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and all the clearing use the same reference.
    T target = this.target;
    // Guards against a second unbind, which finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each bound field so the fragment stops referencing these views after unbind.
    target.mV_Nr5gRatio_7day = null;
    target.mV_Nr5gRatio_1day = null;
    target.mV_Nr5gRatio_time = null;
    target.mIV_about = null;
    target.mTV_currNetwork = null;
    target.mLL_nr5g = null;
    target.mLL_lte = null;
    target.mTV_nrmccmnc = null;
    target.mTV_nrBand = null;
    target.mTV_nrarfcnpci = null;
    target.mTV_nrfreq = null;
    target.mTV_nrarfcnpciul = null;
    target.mTV_nrfrequl = null;
    target.mTV_ssrsrq = null;
    target.mTvTac5G = null;
    target.mTvPci5G = null;
    target.mTV_mccmnc = null;
    target.mTV_band = null;
    target.mTV_earfcnpci = null;
    target.mTV_freq = null;
    target.mTV_rsrq = null;
    target.mTV_rssi = null;
    target.mPV_rsrp = null;
    target.mPV_sinr = null;
    target.mPV_ss_rsrp = null;
    target.mPV_ss_sinr = null;
    target.mTvTacLte = null;
    target.mTvPciLte = null;
    target.rgSimSel = null;

    // Dropping target last releases the fragment and makes any further unbind call hit the guard
    // above.
    this.target = null;
  }
}
