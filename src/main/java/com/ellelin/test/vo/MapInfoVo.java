package com.ellelin.test.vo;

/**
 * One test result as a point on the map tab: where, which operator and network, when, and its
 * download/upload speeds (bit/s) and ping delay (ms).
 */
public class MapInfoVo {

    public double lati;
    public double logi;
    public String testoperator;
    public float ping_delay;
    /**
     * Speeds are int bit/s, so they top out at 2147483647, about 2.1 Gbit/s.
     */
    public int down_speed_bps;
    public int up_speed_bps;
    public int networkType;
    public long timestamp_msec;
}
