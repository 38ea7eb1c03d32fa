/*
 * Asks for permissions in two groups and records in preferences whether the user granted or
 * declined each group: type 0 covers all five entries of groupPermissions, and any other type
 * covers the WLAN one. checkPermissionGroup reads the stored state and, when none is recorded,
 * shows an explanation dialog whose confirm button starts requestNextPermission. That method asks
 * for one permission at a time through the subclass's requestPermissions and shows its title and
 * description in an on-screen panel. The caller must call requestNextPermission again for each
 * following entry and report results through checkAllGranted or markGranted, which write to the
 * group last chosen by checkPermissionGroup.
 */
package com.ellelin.test.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelin.test.R;
import com.ellelin.test.PermissionChecker;
import com.ellelin.test.util.ScreenUtil;
import com.ellelin.test.util.PrefsUtil;

/**
 * 类名称：PermissionGroupHelper
 * 类描述：分组申请权限，并记录每组的授权状态
 */
public abstract class PermissionGroupHelper {

    private final Context       context;
    private final PrefsUtil     prefsHelper;
    private       LinearLayout  permissionLayout;
    private       TextView      titleView;
    private       TextView      descView;
    /**
     * Values stored under each group key; a group with no stored value reads as stateUnrecorded
     * and gets the dialog.
     */
    private final int           stateUnrecorded = 0;
    private final int           stateGranted    = 1;
    private final int           stateDeclined   = 2;
    private final String        groupKeyZero = "PermissionGroup0";
    private final String        groupKeyOne  = "PermissionGroup1";//Wlan信息
    /**
     * groupTitles, groupDescs and groupPermissions are parallel arrays read at the same
     * currentIndex, so all three must keep five entries in the same order.
     */
    private final String[]      groupTitles  = {"电话信息权限", "位置权限", "存储权限", "存储权限", "WLAN权限"};
    private final String[]      groupDescs   = {"需获取您终端的设备信息，用于显示网络参数。", "根据您当前所在的位置信息，提供准确的网络服务。", "用于存储必要的应用配置文件，以及测试记录。", "用于存储必要的应用配置文件，以及测试记录。", "需获取您WLAN信息，用于检测网络状态。"};
    private final String[]      groupPermissions
            = {Manifest.permission.READ_PHONE_STATE,//电话信息
            Manifest.permission.ACCESS_FINE_LOCATION,//位置权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//存储权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储权限
            Manifest.permission.ACCESS_WIFI_STATE
    };//Wlan权限
    /**
     * Its single entry equals the last entry of groupPermissions, and the confirm handler relies
     * on this when it computes the start index.
     */
    private final String[]      wlanPermissions
            = {Manifest.permission.ACCESS_WIFI_STATE
    };//Wlan信息
    /**
     * Shared between calls: checkPermissionGroup sets the key, which the dialog buttons and result
     * methods then use, and requestNextPermission advances the index from -1.
     */
    private       String        currentGroupKey = "";
    private       int           currentIndex    = -1;

    public abstract void requestPermissions(String[] permissions);

    /**
     * Views are looked up in the activity's current layout, so the helper must be built after
     * setContentView or these fields stay null.
     */
    public PermissionGroupHelper(Activity activity) {
        context = activity;
        //----------------------------
        prefsHelper = PrefsUtil.getInstance(activity);
        //----------------------------
        permissionLayout = activity.findViewById(R.id.ll_show_location);
        titleView        = activity.findViewById(R.id.tv_permission_title);
        descView         = activity.findViewById(R.id.tv_permission_desc);
    }

    //--------------------------------

    public boolean checkPermissionGroup(int type) {
        int     desc_id   = (type != 0) ? R.string.permission_group1_desc : R.string.permission_group0_desc;
        String[] requests = (type != 0) ? wlanPermissions : groupPermissions;
        currentGroupKey = (type != 0) ? groupKeyOne : groupKeyZero;
        int state = (int) prefsHelper.get(currentGroupKey, stateUnrecorded);
        if (state == stateDeclined) {
            return false;//已拒绝
        } else if (state == stateGranted) {
            // Each permission is re-checked and recorded in PermissionChecker, and the loop stops
            // at the first missing one; both paths return true, so a stored grant is never
            // requested again here.
            for (String request : requests) {
                int check = ContextCompat.checkSelfPermission(context, request);
                PermissionChecker.getInstance().setPermissionState(request, check);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    /*状态为：已授权，但检测时，出现未授权，应该跳过本次。*/
                    return true;
                }
            }
            return true;
        } else {
            //状态为：未记录、未授权，应该弹框提示权限信息。
        }
        @SuppressLint ("InflateParams") View dView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_support, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The width is three quarters of the screen using integer division, e.g. 1080 / 4 * 3 =
        // 810 pixels.
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(context) / 4 * 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = dView.findViewById(R.id.wv_context);
        textView.setText(desc_id);
        Button btn_ok = dView.findViewById(R.id.btn_ok);
        Button btn_no = dView.findViewById(R.id.btn_no);
        btn_ok.setOnClickListener(view -> {
            // Reset so requestNextPermission starts from index 0, or for the WLAN group from its
            // permissions, the last ones of groupPermissions.
            currentIndex = (type != 0) ? groupPermissions.length - wlanPermissions.length - 1 : -1;
            // With five group entries and one WLAN entry the index is 3 for WLAN, so this call
            // requests index 4, ACCESS_WIFI_STATE; for group 0 it requests index 0.
            requestNextPermission();
            dialog.dismiss();
        });
        btn_no.setOnClickListener(view -> {
            // A stored decline makes every later check of this group return false without showing
            // the dialog again.
            prefsHelper.put(currentGroupKey, stateDeclined);
            dialog.dismiss();
        });
        // Returns false at once; the user's answer is handled later in the button listeners.
        return false;
    }

    /**
     * Stores the group as granted only when every result is granted; an empty array counts as all
     * granted and is stored too.
     */
    public boolean checkAllGranted(int[] grantResults) {
        boolean all = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                all = false;
                break;
            }
        }
        if (all) {
            prefsHelper.put(currentGroupKey, stateGranted);
        }
        return all;
    }

    /**
     * Unlike checkAllGranted, one granted result is enough to store the group as granted; an empty
     * array stores nothing.
     */
    public void markGranted(int[] grantResults) {
        boolean get = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                get = true;
                break;
            }
        }
        if (get) {
            prefsHelper.put(currentGroupKey, stateGranted);
        }
    }

    public void requestNextPermission() {
        try {
            currentIndex++;
            if (groupPermissions.length > currentIndex) {
                permissionLayout.setVisibility(View.VISIBLE);
                /*特殊处理存储权限*/
                if (currentIndex == 2 && PermissionChecker.getInstance().hasStoragePermission()) {
                    // Storage access is already held, so READ_EXTERNAL_STORAGE at index 2 is
                    // skipped and index 3 is requested instead, with the same title and
                    // description.
                    currentIndex++;
                }
                titleView.setText(groupTitles[currentIndex]);
                descView.setText(groupDescs[currentIndex]);
                requestPermissions(new String[]{groupPermissions[currentIndex]});
            } else {
                // Past the last entry the panel is hidden; for the WLAN group this happens on the
                // call after index 4.
                permissionLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception is only printed, and currentIndex stays advanced.
            e.printStackTrace();
        }
    }
}
