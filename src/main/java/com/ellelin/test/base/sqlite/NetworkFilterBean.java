package com.ellelin.test.base.sqlite;

/**
 * Max, min and average of a speed over the test results of some network types.
 */
public class NetworkFilterBean {
    /**
     * Values never set stay 0.
     */
    private float max;
    private float min;
    private float avg;

    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }
}
