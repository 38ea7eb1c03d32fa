/*
 * Hosts the parameter page. It inflates fragment_param_new through data binding and gives three
 * ratio rings fixed titles, colour resource ids and starting percentages. It then wires a ParamVm
 * in as both lifecycle observer and binding variable. Radio-group choices set the view model's
 * chart type and SIM slot, and the action button opens CheckActivity.
 */
package com.ellelin.test.module.param;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellelin.test.R;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.view.BaseFragment;
import com.ellelin.test.binding.ParamBinding;
import com.ellelin.test.module.check.view.CheckActivity;
import com.ellelin.test.module.test.model.HotInfo;

public class ParamFragment_New extends BaseFragment {

    private ParamBinding binding;
    private ParamVm viewModel;

    private void bindData() {
        binding.ratioViewTwo.setmTitle(getString(R.string.fragment_param_nr_ratio1));
        // A colour resource id, resolved by the ring each time it draws.
        binding.ratioViewTwo.setmCircleColor(R.color.circleColor7Day);
        binding.ratioViewTwo.setmRatioValue(100);

        binding.ratioViewOne.setmTitle(getString(R.string.fragment_param_nr_ratio2));
        binding.ratioViewOne.setmCircleColor(R.color.circleColor1Day);
        binding.ratioViewOne.setmRatioValue(66);

        binding.ratioViewThree.setmTitle(getString(R.string.fragment_param_nr_ratio3));
        binding.ratioViewThree.setmCircleColor(R.color.circleColor1Time);
        binding.ratioViewThree.setmRatioValue(32);

        // ParamVm receives this fragment and, as a lifecycle observer, gets the fragment's
        // lifecycle events. Its handler is then registered on the HotInfo singleton.
        viewModel = new ParamVm(getContext(),this);
        getLifecycle().addObserver(viewModel);
        binding.setParamVm(viewModel);
        HotInfo.getInstance().setmParamHandle(viewModel.handler);
    }

    private void bindListeners() {
        // Chart codes are 0 for RSRP, 1 for SINR and 2 for RSRQ, so the case order differs from
        // the code order. Any other id leaves the chart type unchanged.
        binding.rgOne.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId){
                case R.id.rbtn_params_rsrp:
                    viewModel.setChartType(0,false);
                    break;
                case R.id.rbtn_params_rsrq:
                    viewModel.setChartType(2,false);
                    break;
                case R.id.rbtn_params_sinr:
                    viewModel.setChartType(1,false);
                    break;
            }
        });

        binding.rgTwo.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId){
                case R.id.rbtn_params_sim1:
                    // Slot index is zero-based: SIM1 is 0 and SIM2 is 1.
                    viewModel.setSimSlot(0);
                    break;
                case R.id.rbtn_params_sim2:
                    viewModel.setSimSlot(1);
                    break;
            }
        });

        binding.btnAction.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CheckActivity.class);
            getContext().startActivity(intent);
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated with no parent and not attached; the root is returned below for the framework
        // to add to the container.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_param_new, null, false);
        // Lets LiveData bound in the layout update according to this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        initViews();
        // bindData must run before bindListeners, since the listeners call viewModel, which
        // bindData creates.
        bindData();
        bindListeners();
        return binding.getRoot();
    }

    private void initViews(){

    }

    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    @Override
    public void onFragmentReady() {

    }

    /**
     * The tab shown again: the rings take in the seconds recorded since.
     */
    @Override
    public void onPageReset() {
        // Relies on onCreateView having already created viewModel.
        viewModel.refreshRatio();
    }
}
