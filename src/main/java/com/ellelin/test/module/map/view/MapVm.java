/*
 * Turns the stored test results into LiveData for the map tab. fetchMapData reads every result
 * once, builds one MapInfoVo per result plus the counters, keeps the points and calls showPoints;
 * setOperatorFilter reruns only that filter over the kept points. One instance is shared through
 * createInstance and getInstance. Both public methods set LiveData values, so they belong on the
 * main thread.
 */
package com.ellelin.test.module.map.view;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.ellelin.test.base.BaseVm;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.module.map.view.util.DisplayFormat;
import com.ellelin.test.util.JsonUtil;
import com.ellelin.test.util.NumberFormatter;
import com.ellelin.test.util.ScreenStateHub;
import com.ellelin.test.vo.MapInfoVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The map tab's data, built from the test results the app stores: one point per result (those of
 * the chosen operator), the number of tests in all and today, the provinces and cities tested in,
 * the network of the latest test, and the badge (the WeChat head image while logged in).
 */
public class MapVm extends BaseVm {

    // same order as the map tab's operator menu; 0 = all
    private static final String[] OPERATORS = {null, "中国移动", "中国联通", "中国电信"};

    /**
     * Null until createInstance runs; each later call replaces it, so getInstance returns the
     * newest one.
     */
    private static MapVm instance;

    public MutableLiveData<List<MapInfoVo>> mapInfoList = new MutableLiveData<>();
    public MutableLiveData<String> cityCount = new MutableLiveData<>();
    public MutableLiveData<String> todayCount = new MutableLiveData<>();
    public MutableLiveData<String> signalInfo = new MutableLiveData<>();
    public MutableLiveData<String> provinceCount = new MutableLiveData<>();
    public MutableLiveData<String> totalCount = new MutableLiveData<>();
    public MutableLiveData<Bitmap> bitmapData = new MutableLiveData<>();

    public int operatorFilter = 0;

    private Context context;
    /**
     * The unfiltered points of the last fetchMapData, kept so that a new filter needs no database
     * read.
     */
    private List<MapInfoVo> points = new ArrayList<>();

    private MapVm(Context context, LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        // Only the application context is kept, so the shared instance does not hold the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public static MapVm getInstance() {
        return instance;
    }

    public static MapVm createInstance(Context context, MapFragment_New fragment) {
        instance = new MapVm(context, fragment);
        return instance;
    }

    //----------------------------------------

    /**
     * Reads the stored results again; state is the logged-in account ("" when logged out).
     */
    public void fetchMapData(String state) {
        List<TestResultBean> results = LogDBHelper.getInstance(context).getList(TestResultBean.class);
        // Today as a yyyyMMdd key in the default time zone; a result is today's when its own time
        // formats to the same key.
        String day = DisplayFormat.formatTime(System.currentTimeMillis(), "yyyyMMdd");

        List<MapInfoVo> list = new ArrayList<>();
        HashSet<String> provinces = new HashSet<>();
        HashSet<String> cities = new HashSet<>();
        int today = 0;
        TestResultBean latest = null;
        for (TestResultBean result : results) {
            MapInfoVo vo = new MapInfoVo();
            vo.lati = result.getLat();
            vo.logi = result.getLon();
            vo.testoperator = result.getOperator();
            vo.ping_delay = result.getPingDelay();
            // Max is the download and Avg the upload average, in Mbit/s
            vo.down_speed_bps = (int) (result.getMax() * 1000000);
            // The cast drops fractions: 12.5 Mbit/s becomes 12500000; anything above
            // Integer.MAX_VALUE bps stays at that maximum.
            vo.up_speed_bps = (int) (result.getAvg() * 1000000);
            vo.networkType = result.getNetworkType();
            vo.timestamp_msec = result.getTime();
            list.add(vo);

            if (DisplayFormat.formatTime(result.getTime(), "yyyyMMdd").equals(day)) {
                today++;
            }
            // Strict greater-than: when several results share the newest time, the first in list
            // order stays latest.
            if (latest == null || result.getTime() > latest.getTime()) {
                latest = result;
            }
            // the uploaded report: {"type":"upqos","content":"{...\"province\":..,\"city\":..}"}
            try {
                // The content field is itself a JSON string, so it is parsed twice.
                JSONObject content = JsonUtil.parseObject(JsonUtil.parseObject(result.getJsonStr()).getString("content"));
                // The sets count distinct names, so ten tests in one city add one city; empty
                // names are skipped.
                if (!NumberFormatter.isEmpty(content.getString("province"))) {
                    provinces.add(content.getString("province"));
                }
                if (!NumberFormatter.isEmpty(content.getString("city"))) {
                    cities.add(content.getString("city"));
                }
            } catch (Exception e) {
                // An unreadable report only leaves this result out of the province and city
                // counts; it still counts as a point, a test and a candidate for latest.
                e.printStackTrace();
            }
        }

        points = list;
        totalCount.setValue(String.valueOf(results.size()));
        todayCount.setValue(String.valueOf(today));
        provinceCount.setValue(String.valueOf(provinces.size()));
        cityCount.setValue(String.valueOf(cities.size()));
        signalInfo.setValue(latest == null ? "-" : latest.getNetType());
        // Logged out (empty state) gives null, which ImageBinder shows as the app logo; logged in,
        // the head image's current value is used.
        bitmapData.setValue(NumberFormatter.isEmpty(state) ? null : ScreenStateHub.getInstance(context).getHeadImage().getValue());
        showPoints();
    }

    public void setOperatorFilter(int operatorFilter) {
        this.operatorFilter = operatorFilter;
        showPoints();
    }

    private void showPoints() {
        List<MapInfoVo> list = new ArrayList<>();
        for (MapInfoVo vo : points) {
            // getOperatorName turns an empty operator into "-", which matches no named operator,
            // so such points show only under filter 0; OPERATORS[0] is never read because the 0
            // check comes first.
            if (operatorFilter == 0 || OPERATORS[operatorFilter].equals(DisplayFormat.getOperatorName(vo.testoperator))) {
                list.add(vo);
            }
        }
        mapInfoList.setValue(list);
    }
}
