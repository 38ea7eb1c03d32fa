/*
 * Binds CheckActivity's view fields to the inflated layout. The constructor first lets the base
 * binding handle the title views. It then looks up each view by its R.id in source and assigns it,
 * with its stated type, directly to the target's field. Each field therefore needs package access,
 * and each id must exist in the layout with a matching type. Adding or renaming a view field in
 * CheckActivity needs a matching line here. Otherwise the field stays null and CheckActivity fails
 * when it uses it.
 */
package com.ellelin.test.module.check.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ellelin.test.R;
import com.ellelin.test.base.view.BaseTitleActivity_ViewBinding;
import com.ellelin.test.module.check.view.common.CusCheckBtn;

/**
 * T is bounded by CheckActivity so that the same binding also accepts its subclasses; the base
 * binding receives the same target.
 */
public class CheckActivity_ViewBinding<T extends CheckActivity> extends BaseTitleActivity_ViewBinding<T> {
  @UiThread
  public CheckActivity_ViewBinding(T target, View source) {
    // Runs before the assignments below, so the base title views are bound first.
    super(target, source);

    // findRequiredViewAsType fails with an exception naming the field in quotes when the id is
    // absent or the view has another type. A layout change is then reported here, not later.
    target.mTvtitleStatus = Utils.findRequiredViewAsType(source, R.id.tv_title_status, "field 'mTvtitleStatus'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'mAddress'", TextView.class);
    target.mBtnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'mBtnCheck'", Button.class);
    target.mCcbLoad = Utils.findRequiredViewAsType(source, R.id.ccb_load, "field 'mCcbLoad'", CusCheckBtn.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", Button.class);
    // The sv_detail id must refer to a LinearLayout, since mRlDetail is typed that way regardless
    // of its name.
    target.mRlDetail = Utils.findRequiredViewAsType(source, R.id.sv_detail, "field 'mRlDetail'", LinearLayout.class);
    target.mRlCheckStart = Utils.findRequiredViewAsType(source, R.id.rl_check_start, "field 'mRlCheckStart'", RelativeLayout.class);
    target.mTvTitleSetStatus = Utils.findRequiredViewAsType(source, R.id.tv_title_set_status, "field 'mTvTitleSetStatus'", TextView.class);
    target.mTvMobileFlagStatus = Utils.findRequiredViewAsType(source, R.id.tv_mobile_flag_status, "field 'mTvMobileFlagStatus'", TextView.class);
    target.mTvWifiFlagStatus = Utils.findRequiredViewAsType(source, R.id.tv_wifi_flag_status, "field 'mTvWifiFlagStatus'", TextView.class);
    target.mTvWifiConnStatus = Utils.findRequiredViewAsType(source, R.id.tv_wifi_conn_status, "field 'mTvWifiConnStatus'", TextView.class);
    target.mTv5GFlag = Utils.findRequiredViewAsType(source, R.id.tv_5g_flag, "field 'mTv5GFlag'", TextView.class);
    target.mTv5GFlagStatus = Utils.findRequiredViewAsType(source, R.id.tv_5g_flag_status, "field 'mTv5GFlagStatus'", TextView.class);
    target.mTvTitleNetStatus = Utils.findRequiredViewAsType(source, R.id.tv_title_net_status, "field 'mTvTitleNetStatus'", TextView.class);
    target.mTvCurNetStatus = Utils.findRequiredViewAsType(source, R.id.tv_cur_net_status, "field 'mTvCurNetStatus'", TextView.class);
    target.mTvPingResultStatus = Utils.findRequiredViewAsType(source, R.id.tv_ping_result_status, "field 'mTvPingResultStatus'", TextView.class);
    target.mTvMobilePowerStatus = Utils.findRequiredViewAsType(source, R.id.tv_mobile_power_status, "field 'mTvMobilePowerStatus'", TextView.class);
    target.mTvWifiPowerStatus = Utils.findRequiredViewAsType(source, R.id.tv_wifi_power_status, "field 'mTvWifiPowerStatus'", TextView.class);
    target.mTvCellInfoStatus = Utils.findRequiredViewAsType(source, R.id.tv_cell_info_status, "field 'mTvCellInfoStatus'", TextView.class);
    target.mTvTitlePhoneStatus = Utils.findRequiredViewAsType(source, R.id.tv_title_phone_status, "field 'mTvTitlePhoneStatus'", TextView.class);
    target.mTvStorageCapcityStatus = Utils.findRequiredViewAsType(source, R.id.tv_storage_capacity_status, "field 'mTvStorageCapcityStatus'", TextView.class);
    target.mTvPhoneBatteryStatus = Utils.findRequiredViewAsType(source, R.id.tv_phone_battery_status, "field 'mTvPhoneBatteryStatus'", TextView.class);
    target.mTvPhoneCpuStatus = Utils.findRequiredViewAsType(source, R.id.tv_phone_cpu_status, "field 'mTvPhoneCpuStatus'", TextView.class);
    // The last assignment; CheckActivity reads all of these fields in showCheckResult, so a
    // missing one breaks the result display.
    target.mTvPhoneTmpStatus = Utils.findRequiredViewAsType(source, R.id.tv_phone_tmp_status, "field 'mTvPhoneTmpStatus'", TextView.class);
  }
}
