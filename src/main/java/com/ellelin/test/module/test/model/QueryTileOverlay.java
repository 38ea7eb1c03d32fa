/*
 * Request body for a tile overlay query: a fixed type tag plus a nested content object with
 * metric, version, a preset time window and codes. Only the end time can be changed.
 */
package com.ellelin.test.module.test.model;

public class QueryTileOverlay {
    private String type = "map_less";
    private QueryContent content = new QueryContent();

    public void setEndTime(long time){
        content.endTime = time;
    }

    private class QueryContent{
        private String metric = "down_avg_bps";
        private String version = "1";

        private long startTime = 1611229853000L;
        private long endTime = 1624439006000L;

        private String[] codes = {"1"};
    }
}
