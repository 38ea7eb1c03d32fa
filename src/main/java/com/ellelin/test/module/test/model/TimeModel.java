/*
 * Holds a date string and four integer time counts (seconds, LTE, NR 5G and total) behind plain
 * getters and setters. Each setter stores its value unchecked, and nothing in the class keeps
 * totalTime equal to lteTime plus nr5gTime.
 */
package com.ellelin.test.module.test.model;

public class TimeModel {
    String date;
    int timeSec;
    int lteTime;
    int nr5gTime;
    int totalTime;

    public String getDate() {
        return date;
    }
    public int getLteTime() {
        return lteTime;
    }
    public int getNr5gTime() {
        return nr5gTime;
    }
    public int getTimeSec() {
        return timeSec;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public void setLteTime(int lteTime) {
        this.lteTime = lteTime;
    }
    public void setNr5gTime(int nr5gTime) {
        this.nr5gTime = nr5gTime;
    }
    public void setTimeSec(int timeSec) {
        this.timeSec = timeSec;
    }
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
