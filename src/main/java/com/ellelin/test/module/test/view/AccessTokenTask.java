package com.ellelin.test.module.test.view;

import com.ellelin.test.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trades the WeChat sign-in code (in the URL) for an access token, then fetches the user's info.
 */
class AccessTokenTask implements Runnable {
    final TestFragment fragment;
    final String url;

    AccessTokenTask(TestFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        String resp = HttpUtil.get(this.url);
        android.util.Log.e("AccessTokenTask", "httpResp: " + resp);
        // A failed request ends the sign-in here; no user info is fetched.
        if (resp == null) {
            return;
        }
        try {
            // Both fields must be present; if either is missing, getString throws JSONException
            // and the info fetch is skipped.
            JSONObject json = new JSONObject(resp);
            this.fragment.fetchWxUserInfo(json.getString("access_token"), json.getString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
