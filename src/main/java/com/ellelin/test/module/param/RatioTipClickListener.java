/*
 * On click, builds and shows a cancelable AlertDialog with the app logo, a title, a message and
 * one confirm button handled by OkClickListener.
 */
package com.ellelin.test.module.param;

import android.app.AlertDialog;
import android.view.View;

import com.ellelin.test.R;

class RatioTipClickListener implements View.OnClickListener {

    final ParamFragment fragment;

    RatioTipClickListener(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        builder.setIcon(R.mipmap.logo);
        builder.setTitle("5G占比说明");
        builder.setMessage("APP测试过程中的5G网络驻留时长占比。");
        builder.setPositiveButton("确定", new OkClickListener(this));
        builder.setCancelable(true);
        AlertDialog create = builder.create();
        // The show listener must be set before show(), since it recolors the positive button when
        // the dialog appears.
        create.setOnShowListener(new DialogShowColorListener(this, create));
        create.show();
    }
}
