package com.ellelin.test.module.test.model;

/**
 * One sample of a test item: a download/upload speed sample, a ping reply or a signal reading.
 */
public class PerResultModel {
    /**
     * The fields without getters are package-private, so classes in this package read them
     * directly.
     */
    int type;
    int index;
    /**
     * Held as a long so byte counts above 2,147,483,647 fit.
     */
    long instSize;// 本段字节数
    /**
     * As an int, this holds at most 2,147,483,647 ms.
     */
    int instTime;// 本段毫秒数
    long time;
    float instValue;// 本段速率或延迟
    float instValueLte;

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getInstSize() {
        return instSize;
    }

    public void setInstSize(long instSize) {
        this.instSize = instSize;
    }

    public int getInstTime() {
        return instTime;
    }

    public void setInstTime(int instTime) {
        this.instTime = instTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getInstValue() {
        return instValue;
    }

    public void setInstValue(float instValue) {
        this.instValue = instValue;
    }

    public void setInstValueLte(float instValueLte) {
        this.instValueLte = instValueLte;
    }
}
