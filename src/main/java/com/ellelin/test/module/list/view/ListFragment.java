/*
 * Shows the saved test history. refreshList reads every TestResultBean from LogDBHelper and turns
 * each one into a map of display strings, keyed like the row layout's text views, then lets the
 * SimpleAdapter redraw. The rows list belongs to this fragment and is given to the adapter, so it
 * is cleared and refilled in place. The handler registered with HotInfo receives list messages,
 * and confirmDeleteAll deletes every record after the user confirms, then reloads.
 */
package com.ellelin.test.module.list.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ellelin.test.R;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.base.view.BaseFragment;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.util.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tab 3, the test history: one row per saved TestResultBean. The title bar's delete button (list
 * message 1) deletes them all after asking.
 */
public class ListFragment extends BaseFragment {

    /**
     * KEYS and VIEWS pair by index: KEYS[i] fills VIEWS[i]. Both arrays must keep the same length
     * and order.
     */
    private static final String[] KEYS = {"time", "operator", "network", "down", "up", "ping"};
    private static final int[] VIEWS = {R.id.tv_time, R.id.tv_operator, R.id.tv_network, R.id.tv_down, R.id.tv_up, R.id.tv_ping};

    /**
     * The adapter keeps this exact list. Assigning a new list instead of refilling this one would
     * leave the adapter showing stale rows.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    /**
     * One formatter is shared by all rows, and Locale.CHINA fixes the output format whatever the
     * device language is.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new ListHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView lvResult = view.findViewById(R.id.lv_result);
        // The list shows tv_empty in place of the rows while rows is empty, for example after
        // deleting everything.
        lvResult.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new SimpleAdapter(getContext(), rows, R.layout.item_result, KEYS, VIEWS);
        lvResult.setAdapter(adapter);
        // Registered each time the view is created, so HotInfo always holds this fragment's
        // handler.
        HotInfo.getInstance().setmListHandle(handler);
        // The first load happens here, after the adapter exists.
        refreshList();
        return view;
    }

    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    //----------------------------------------

    /**
     * Reloads the rows from the database.
     */
    public void refreshList() {
        // Before onCreateView has made the adapter, a call does nothing. The rows are loaded once
        // the view is created.
        if (adapter == null) {
            return;
        }
        // Cleared first so a reload replaces the old rows instead of appending duplicates.
        rows.clear();
        List<TestResultBean> results = LogDBHelper.getInstance(getContext()).getList(TestResultBean.class);
        for (TestResultBean result : results) {
            Map<String, String> row = new HashMap<>();
            row.put("time", timeFormat.format(result.getTime()));
            row.put("operator", result.getOperator());
            row.put("network", result.getNetType());
            // Max holds the download speed and Avg the upload speed (Mbps).
            row.put("down", "下载 " + NumberFormatter.format(result.getMax()) + " Mbps");
            // Speeds go through NumberFormatter and get their units added here. The ping line
            // below is labelled in ms.
            row.put("up", "上传 " + NumberFormatter.format(result.getAvg()) + " Mbps");
            row.put("ping", "时延 " + NumberFormatter.format(result.getPingDelay()) + " ms");
            rows.add(row);
        }
        // Needed because rows changed in place, and the adapter does not see that change by
        // itself.
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks, then deletes every saved result.
     */
    void confirmDeleteAll() {
        // Needs getContext to be non-null, so this only works while the fragment is attached.
        new AlertDialog.Builder(getContext())
                .setMessage("确定删除全部测试记录吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    LogDBHelper.getInstance(getContext()).deleteAll(TestResultBean.class);
                    // Reloading after the delete empties rows, so the list switches to tv_empty.
                    refreshList();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
