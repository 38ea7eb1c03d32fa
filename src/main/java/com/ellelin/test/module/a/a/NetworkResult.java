package com.ellelin.test.module.a.a;

/**
 * Holds a type, an execute count and a label; the constructor argument executeCount is stored as
 * count.
 */
public class NetworkResult {
    private int type;
    private int count;
    private String label;

    public NetworkResult(int type, int executeCount, String label) {
        this.type = type;
        this.count = executeCount;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
