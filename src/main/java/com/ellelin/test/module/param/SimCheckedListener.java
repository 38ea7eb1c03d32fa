/*
 * Maps the checked SIM radio button to the fragment's ratioIndex, 0 for SIM1 and 1 for SIM2; any
 * other checked id, including -1 when the group is cleared, leaves it unchanged.
 */
package com.ellelin.test.module.param;

import android.widget.RadioGroup;

import com.ellelin.test.R;

class SimCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ParamFragment fragment;

    SimCheckedListener(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_params_sim1:
                this.fragment.ratioIndex = 0;
                return;
            case R.id.rbtn_params_sim2:
                this.fragment.ratioIndex = 1;
                return;
            default:
                return;
        }
    }
}
