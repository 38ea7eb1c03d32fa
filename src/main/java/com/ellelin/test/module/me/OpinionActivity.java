/*
 * Feedback form: the submit button checks that an open id and an opinion are present, then starts
 * a worker thread running this activity's run(). That method serializes an OpinionReqVo to JSON,
 * posts it to the /comment endpoint of the configured server, and reports the outcome with a toast
 * posted to the main thread. The submitting flag stops a second submission from starting until the
 * first finishes. The open id and user name are read from ScreenStateHub once in initView, so
 * later changes there are not seen by this screen.
 */
package com.ellelin.test.module.me;

import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import com.ellelin.test.R;
import com.ellelin.test.base.view.BaseTitleActivity;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.util.HttpUtil;
import com.ellelin.test.util.NumberFormatter;
import com.ellelin.test.util.ScreenStateHub;
import com.ellelin.test.vo.OpinionReqVo;

public class OpinionActivity extends BaseTitleActivity implements Runnable {
    private final String TAG = OpinionActivity.class.getSimpleName();
    EditText edtOpinion;
    EditText edtContact;
    Button btnSubmit;
    /**
     * Volatile because the worker thread clears it while the UI thread reads it.
     */
    private volatile boolean submitting = false;
    private String openId;
    private String opinion;
    private String contact;
    private String userName;
    /**
     * Created on the main thread with the activity, so runnables posted from the worker run there,
     * where toasts can be shown.
     */
    private Handler mainHandler = new Handler();

    @Override
    protected void initView() {
        setTitleText(R.string.activity_opinion_title);
        openId = ScreenStateHub.getInstance(this).getOpenId().getValue();
        userName = ScreenStateHub.getInstance(this).getUserName().getValue();
        btnSubmit.setOnClickListener(v -> {
            opinion = edtOpinion.getText().toString();
            contact = edtContact.getText().toString();
            // Without an open id a toast asks the user to log in and nothing is sent.
            if (NumberFormatter.isEmpty(openId)) {
                Toast.makeText(OpinionActivity.this, "请登录微信帐号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (NumberFormatter.isEmpty(opinion)) {
                Toast.makeText(OpinionActivity.this, "请填写意见与建议", Toast.LENGTH_SHORT).show();
                return;
            }
            // Contact is optional and is sent as an empty string when blank.
            if (NumberFormatter.isEmpty(contact)) {
                contact = "";
            }
            // The test and the set both happen in this click listener on the UI thread, so two
            // quick taps cannot start two threads.
            if (submitting == false) {
                submitting = true;
                Thread thread = new Thread(OpinionActivity.this);
                thread.start();
            } else {
                Toast.makeText(OpinionActivity.this, "正在提交，请稍等", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    public void run() {
        try {
            submitting = true;
            String uploadJson = JSON.toJSONString(new OpinionReqVo(openId, opinion, contact, userName));
            Log.e(TAG, "getMapDataOfWeb uploadJson:" + uploadJson);
            String httpStr = HttpUtil.post("http://" + AppConfig.serverIp + ":" + AppConfig.backendPort + "/comment", uploadJson);
            Log.e(TAG, "getMapDataOfWeb httpStr:" + httpStr);

            // Any non-null reply counts as success; its content is not inspected.
            if (httpStr != null) {
                mainHandler.post(() -> Toast.makeText(OpinionActivity.this, "提交完成", Toast.LENGTH_SHORT).show());
            } else {
                mainHandler.post(() -> Toast.makeText(OpinionActivity.this, "提交失败", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(() -> Toast.makeText(OpinionActivity.this, "提交失败", Toast.LENGTH_SHORT).show());
        } finally {
            // Cleared on every outcome, so the form can be submitted again.
            submitting = false;
        }

    }

}
