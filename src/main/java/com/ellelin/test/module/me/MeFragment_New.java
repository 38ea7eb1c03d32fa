/*
 * Shows the user settings screen from a data-bound layout and keeps it in step with
 * ScreenStateHub, whose head image, login state and open id are copied into the views by observers
 * tied to this fragment's lifecycle. onCreateView must inflate the binding before observeHub and
 * bindClicks run, because both write into its views. The login button does not call the hub
 * directly. It sends message 32 to a MeHandler, which calls toggleLogin. That same handler is
 * published through the HotInfo singleton so other code can reach this screen, and onDestroy
 * withdraws it.
 */
package com.ellelin.test.module.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellelin.test.R;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.view.BaseFragment;
import com.ellelin.test.binding.SettingsBinding;
import com.ellelin.test.module.AboutActivity;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.util.ScreenStateHub;

import java.util.Objects;

public class MeFragment_New extends BaseFragment {
    private SettingsBinding binding;

    ScreenStateHub hub;

    /**
     * Created at field initialization, so it is bound to the looper of the thread that constructs
     * the fragment; it keeps this fragment to reach its hub.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MeHandler(this);

    private void observeHub() {
        hub = ScreenStateHub.getInstance(getContext());
        hub.getHeadImage().observe(this, bitmap -> {
            binding.ivHeadImg.setImageBitmap(bitmap);
        });
        hub.getLoginState().observe(this, isLogin -> {
            // True shows the log-out label on bg_shape2; false shows the login label on bg_shape.
            if (isLogin) {
                binding.btnLogin.setText("退出登录");
                binding.btnLogin.setBackground(getContext().getDrawable(R.drawable.bg_shape2));
            } else {
                binding.btnLogin.setText("微信登录");
                binding.btnLogin.setBackground(getContext().getDrawable(R.drawable.bg_shape));
            }
        });
        hub.getOpenId().observe(this, openId -> {
            binding.tvLogin.setText(openId);
        });
        // Asks the hub to reload; new values reach the views through the observers registered
        // above.
        hub.refresh();
        // Publishes the handler so code holding HotInfo can send it message 32 or 33.
        HotInfo.getInstance().setmMeHandle(handler);
    }

    private void bindClicks() {
        binding.btnLogin.setOnClickListener(view -> {
            // The toggle runs when the handler's looper processes the message, after this click
            // callback has returned.
            handler.sendEmptyMessage(32);
        });
        binding.clOpinion.setOnClickListener(view -> {
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getContext(), OpinionActivity.class));
        });
        binding.clUpdate.setOnClickListener(view -> {
            Toast.makeText(getContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
        });
        binding.clAboutMe.setOnClickListener(view -> {
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getContext(), AboutActivity.class));
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_me_new, null, false);
        binding.setLifecycleOwner(this);
        initViews();
        observeHub();
        bindClicks();
        return binding.getRoot();
    }

    private void initViews() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The singleton lets go of this fragment's handler, not of a newer one's.
        if (HotInfo.getInstance().getmMeHandle() == handler) {
            HotInfo.getInstance().setmMeHandle(null);
        }
    }

    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

}
