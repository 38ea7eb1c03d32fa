/*
 * Plain holder for one server's city, operator, distance, favorite flag and position, filled
 * through setters and read through getters.
 */
package com.ellelin.test.module.test.model;

/**
 * A test server in the server list: where it is, whose network, how far, whether collected.
 */
public class ServerModel {
    /**
     * id, latitude and longitude have getters but no setters in this class, so they stay 0 unless
     * set from inside it.
     */
    private int id;
    private String city;
    private String networkOperato;
    private float distance;
    private boolean collect;
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNetworkOperato(String networkOperato) {
        this.networkOperato = networkOperato;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
