/*
 * Holds one network test result as a plain bean. LogDBHelper writes and reads its private fields
 * by reflection, and each field name serves as a column name of the TestResultBean table. The
 * class defines only getters and setters, with no other logic.
 */
package com.ellelin.test.base.sqlite;

/**
 * <p>
 *     当前类如果重新修改过，一定要在DataBaseHelper里更新数据库版本并添加更新字段的语句。
 */
public class TestResultBean {
    /**
     * Field names, including capitalised ones such as Max, Avg and Operator, are used unchanged as
     * column keys and must match the create statement exactly.
     */
    private float Max=0;// 下行最大值
    private float Avg=0;
    private float lat;// 纬度
    private float lon;// 经度
    /**
     * Assigned by LogDBHelper.insert from the table's row count and used by update as the row key.
     */
    private int id; // 记录id;
    /**
     * A long is stored in the INTEGER time column through ContentValues.put(String, Long).
     */
    private long time; // 单位：毫秒
    private String Operator;// 运营商
    private int OperatorType;// 运营商ID
    /**
     * Used as the filter key in LogDBHelper.getList and getBean, which compare it with string
     * values bound into NetworkType=? clauses.
     */
    private int NetworkType;
    private String NetType;// 网络名称
    //以下字段不可删除，否则需要重新更改数据库
    private float video;// 视频是否可播放（不可播放为1，可以播放为0)或者是卡顿情况（卡顿为1，不卡顿为0）
    private float pingDelay=0;// ping的延迟
    private float pingJitter=0;// ping的抖动
    private int pingLoss=0;// ping的丢包率
    private int httpDelay=0;// http访问baidu延迟
    private String jsonStr;// 对应上述的json数据
    /**
     * Stored as INTEGER; nothing in the bean limits it to 0 or 1.
     */
    private int isUpload;// 是否上传 0未上传  1已上传

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public float getAvg() {
        return Avg;
    }

    public int getHttpDelay() {
        return httpDelay;
    }

    public int getId() {
        return id;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public float getMax() {
        return Max;
    }

    public String getNetType() {
        return NetType;
    }

    public int getNetworkType() {
        return NetworkType;
    }

    public String getOperator() {
        return Operator;
    }

    public int getOperatorType() {
        return OperatorType;
    }

    public float getPingDelay() {
        return pingDelay;
    }

    public float getPingJitter() {
        return pingJitter;
    }

    public int getPingLoss() {
        return pingLoss;
    }

    public long getTime() {
        return time;
    }

    public float getVideo() {
        return video;
    }

    public void setAvg(float avg) {
        Avg = avg;
    }

    public void setHttpDelay(int httpDelay) {
        this.httpDelay = httpDelay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setMax(float max) {
        Max = max;
    }

    public void setNetType(String netType) {
        NetType = netType;
    }

    public void setNetworkType(int networkType) {
        NetworkType = networkType;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public void setOperatorType(int operatorType) {
        OperatorType = operatorType;
    }

    public void setPingDelay(float pingDelay) {
        this.pingDelay = pingDelay;
    }

    public void setPingJitter(float pingJitter) {
        this.pingJitter = pingJitter;
    }

    public void setPingLoss(int pingLoss) {
        this.pingLoss = pingLoss;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVideo(float video) {
        this.video = video;
    }
}
