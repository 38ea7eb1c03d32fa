/*
 * Result of a tile overlay query: a data flag plus an array of points, each holding longitude and
 * latitude as floats that convert to map LatLng values. The array starts empty rather than null,
 * so getLst can be iterated before setLst is called.
 */
package com.ellelin.test.module.test.model;

import com.amap.api.maps.model.LatLng;

import java.util.Arrays;

public class QueryTileOverlayData {
    private boolean hasData = false;
    private LlData[] lst = new LlData[0];

    public LlData[] getLst() {
        return lst;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setLst(LlData[] lst) {
        this.lst = lst;
    }

    @Override
    public String toString() {
        return "QueryTileOverlayData{" +
                "hasData=" + hasData +
                ", lst=" + Arrays.toString(lst) +
                '}';
    }

    public class LlData{
        public float logi = 0; //经度 lon
        public float lati = 0; //纬度 lat

        public LatLng convertToLatLng(){
            try{
                // LatLng takes latitude first, so lati goes before logi; if construction throws,
                // the point falls back to (0, 0).
                return new LatLng(lati, logi);
            } catch (Exception e){

            }
            return new LatLng(0,0);
        }

        @Override
        public String toString() {
            return "LlData{" +
                    "logi=" + logi +
                    ", lati=" + lati +
                    '}';
        }
    }
}
