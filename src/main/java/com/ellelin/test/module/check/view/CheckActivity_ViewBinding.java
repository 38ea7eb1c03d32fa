package com.ellelin.test.module.check.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.a.a_2;

import com.ellelin.test.R;
import com.ellelin.test.base.view.BaseTitleActivity_ViewBinding;
import com.ellelin.test.module.check.view.common.CusCheckBtn;

/**
 * Binds each layout view to its CheckActivity field by resource id; the quoted field name is
 * passed with every lookup.
 */
public class CheckActivity_ViewBinding<T extends CheckActivity> extends BaseTitleActivity_ViewBinding<T> {
  @UiThread
  public CheckActivity_ViewBinding(T target, View source) {
    // Parent binding runs first so the base title views are bound before these fields.
    super(target, source);

    target.mTvtitleStatus = a_2.b(source, R.id.tv_title_status, "field 'mTvtitleStatus'", TextView.class);
    target.mAddress = a_2.b(source, R.id.tv_addr, "field 'mAddress'", TextView.class);
    target.mBtnCheck = a_2.b(source, R.id.btn_check, "field 'mBtnCheck'", Button.class);
    target.mCcbLoad = a_2.b(source, R.id.ccb_load, "field 'mCcbLoad'", CusCheckBtn.class);
    target.mBtnBack = a_2.b(source, R.id.btn_back, "field 'mBtnBack'", Button.class);
    // The sv_detail id is bound as a LinearLayout, so that view in the layout must be a
    // LinearLayout or a subclass.
    target.mRlDetail = a_2.b(source, R.id.sv_detail, "field 'mRlDetail'", LinearLayout.class);
    target.mRlCheckStart = a_2.b(source, R.id.rl_check_start, "field 'mRlCheckStart'", RelativeLayout.class);
    target.mTvTitleSetStatus = a_2.b(source, R.id.tv_title_set_status, "field 'mTvTitleSetStatus'", TextView.class);
    target.mTvMobileFlagStatus = a_2.b(source, R.id.tv_mobile_flag_status, "field 'mTvMobileFlagStatus'", TextView.class);
    target.mTvWifiFlagStatus = a_2.b(source, R.id.tv_wifi_flag_status, "field 'mTvWifiFlagStatus'", TextView.class);
    target.mTvWifiConnStatus = a_2.b(source, R.id.tv_wifi_conn_status, "field 'mTvWifiConnStatus'", TextView.class);
    // mTv5GFlag and mTv5GFlagStatus are separate views; showCheckResult sets the visibility of
    // both together.
    target.mTv5GFlag = a_2.b(source, R.id.tv_5g_flag, "field 'mTv5GFlag'", TextView.class);
    target.mTv5GFlagStatus = a_2.b(source, R.id.tv_5g_flag_status, "field 'mTv5GFlagStatus'", TextView.class);
    target.mTvTitleNetStatus = a_2.b(source, R.id.tv_title_net_status, "field 'mTvTitleNetStatus'", TextView.class);
    target.mTvCurNetStatus = a_2.b(source, R.id.tv_cur_net_status, "field 'mTvCurNetStatus'", TextView.class);
    target.mTvPingResultStatus = a_2.b(source, R.id.tv_ping_result_status, "field 'mTvPingResultStatus'", TextView.class);
    target.mTvMobilePowerStatus = a_2.b(source, R.id.tv_mobile_power_status, "field 'mTvMobilePowerStatus'", TextView.class);
    target.mTvWifiPowerStatus = a_2.b(source, R.id.tv_wifi_power_status, "field 'mTvWifiPowerStatus'", TextView.class);
    target.mTvCellInfoStatus = a_2.b(source, R.id.tv_cell_info_status, "field 'mTvCellInfoStatus'", TextView.class);
    target.mTvTitlePhoneStatus = a_2.b(source, R.id.tv_title_phone_status, "field 'mTvTitlePhoneStatus'", TextView.class);
    target.mTvStorageCapcityStatus = a_2.b(source, R.id.tv_storage_capacity_status, "field 'mTvStorageCapcityStatus'", TextView.class);
    target.mTvPhoneBatteryStatus = a_2.b(source, R.id.tv_phone_battery_status, "field 'mTvPhoneBatteryStatus'", TextView.class);
    target.mTvPhoneCpuStatus = a_2.b(source, R.id.tv_phone_cpu_status, "field 'mTvPhoneCpuStatus'", TextView.class);
    target.mTvPhoneTmpStatus = a_2.b(source, R.id.tv_phone_tmp_status, "field 'mTvPhoneTmpStatus'", TextView.class);
  }
}
