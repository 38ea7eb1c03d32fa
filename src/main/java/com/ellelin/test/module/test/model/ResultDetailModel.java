/*
 * Holds one phase of a test result (summary figures, start and end times and a raw list of
 * PerResultModel samples) and renders it as JSON. The package-private fields are written directly
 * by RealResultModel. model2Json picks the layout from type: 4 gives [time, index] pairs, 5 gives
 * ping values and statistics, and 0 gives per-sample rates plus a recomputed average. Any other
 * type gives sizes, times and scaled values with the stored average.
 */
package com.ellelin.test.module.test.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ResultDetailModel {
    int type;
    float avgRate;// 平均速率，下载上传用
    int totalSize;
    int totalTime;
    boolean normal;
    float SpeedRate;//当前速率
    private long startTime;// 本项测试的开始时间
    private long endTime;// 本项测试的结束时间

    /**
     * Raw list whose elements each serializer casts to PerResultModel, so any other element type
     * throws ClassCastException. A holder built without a list must not be serialized.
     */
    ArrayList qosAry;

    /**
     * Each sample becomes [size, time, rate, value × 1,000,000], where rate is size × 8000 / time
     * in long division, or 0 when time is not positive. For example, size 125000 and time 1000
     * give 1,000,000.
     */
    private JSONObject model2JsonSpeedRate()
    {
        JSONObject root = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        double total = 0;
        float lastValue = 0;
        for(int j =0; j < qosAry.size(); ++j)
        {
            PerResultModel perResultModel = (PerResultModel)qosAry.get(j);
            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.add(perResultModel.getInstSize());
            jsonArray2.add(perResultModel.getInstTime());
            long rate = 0;
            if(perResultModel.getInstTime()>0)
                rate = perResultModel.getInstSize()*8000/perResultModel.getInstTime();
            jsonArray2.add(rate);
            jsonArray2.add(perResultModel.instValue * 1000000);
            jsonArray1.add(jsonArray2);
            total += perResultModel.instValue;
            lastValue = perResultModel.instValue * 1000000;
        }
        if(qosAry.size() > 0)
            avgRate = (float)(total/ qosAry.size());
        // Values 1.5 and 2.5 give avgRate 2.0, so speedtestValue is 2,000,000, while avgValue is
        // 2,500,000: the last sample's scaled value, not a mean. An empty list keeps the earlier
        // avgRate and gives avgValue 0.
        root.put("speedtestValue", avgRate * 1000000);
        root.put("avgValue", lastValue);
        root.put("qos",jsonArray1);
        root.put("StartTestTime", getStartTime());
        root.put("EndTestTime", getEndTime());

        return root;
    }

    /**
     * Here avgValue scales the stored avgRate rather than deriving it from the samples, and no
     * per-sample rate is computed.
     */
    private JSONObject model2JsonRate()
    {
        JSONObject root = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        for(int j =0; j < qosAry.size(); ++j)
        {
            PerResultModel perResultModel = (PerResultModel)qosAry.get(j);
            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.add(perResultModel.getInstSize());
            jsonArray2.add(perResultModel.getInstTime());
            jsonArray2.add(perResultModel.instValue * 1000000);
            jsonArray1.add(jsonArray2);
        }

        root.put("avgValue", avgRate * 1000000);
        root.put("qos",jsonArray1);
        root.put("StartTestTime", getStartTime());
        root.put("EndTestTime", getEndTime());

        return root;
    }

    /**
     * Only time and index reach the JSON. Sample values and the holder's summary fields are left
     * out.
     */
    private JSONObject model2JsonRsrp()
    {
        JSONObject root = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        for(int j =0; j < qosAry.size(); ++j)
        {
            PerResultModel perResultModel = (PerResultModel)qosAry.get(j);
            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.add(perResultModel.time);
            jsonArray2.add(perResultModel.index);
            jsonArray1.add(jsonArray2);
        }
        root.put("qos",jsonArray1);
        return root;
    }

    /**
     * Read by the ping serializer. RealResultModel.updataValuePing sets the three statistics but
     * not pingCount, which starts at 3.
     */
    int pingCount = 3;
    float pingDelay;
    float pingJitter;
    float pingLoss;
    private JSONObject model2JsonPing()
    {
        JSONObject root = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        for(int j =0; j < qosAry.size(); ++j)
        {
            PerResultModel perResultModel = (PerResultModel)qosAry.get(j);
            jsonArray1.add(perResultModel.getInstValue());
        }
        root.put("StartTestTime", getStartTime());
        root.put("EndTestTime", getEndTime());
        root.put("qos",jsonArray1);
        root.put("pingCount",pingCount);
        root.put("pingSuccessCount",qosAry.size());
        root.put("delay",pingDelay);
        root.put("jitter",pingJitter);
        root.put("loss",pingLoss);

        return root;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public long getEndTime() {
        return endTime;
    }

    public ArrayList getQosAry() {
        return qosAry;
    }

    public float getSpeedRate() {
        return SpeedRate;
    }

    public long getStartTime() {
        return startTime;
    }

    float avgRateLte;// LTE 平均速率

    public int getTotalSize() {
        return totalSize;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getType() {
        return type;
    }

    public boolean isNormal() {
        return normal;
    }

    /**
     * Type 1 and every unrecognized type fall through to the plain rate form.
     */
    public JSONObject model2Json()
    {
        if (getType() == 4)
        {
            return model2JsonRsrp();
        }
        else if ( getType() == 5)
        {
            return model2JsonPing();
        }
        else if ( getType() == 0)
        {
            return model2JsonSpeedRate();
        }
        else
            return model2JsonRate();
    }

    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public void setQosAry(ArrayList qosAry) {
        this.qosAry = qosAry;
    }

    public void setSpeedRate(float speedRate) {
        SpeedRate = speedRate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
