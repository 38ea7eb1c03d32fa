package com.ellelin.test.util;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Application start-up: keeps where the app stores its database, parameter records, upload
 * caches and head image (the app's external files dir, or its files dir when there is none).
 */
public class AppInitializer {

    /**
     * Set by init. The path getters must not be used before init runs.
     */
    private static String rootDir;

    //---------------------------------------- init

    public static void init(Context context) {
        // Null when shared storage is unavailable; internal storage is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        rootDir = root.getAbsolutePath();
        // Only the param and record folders are made here. The db folder is not.
        FileUtil.createDir(getParamDir());
        FileUtil.createDir(getRecordDir());
    }

    //---------------------------------------- database

    public static String getDbDir() {
        // This folder is not created by init.
        return rootDir + "/db";
    }

    /**
     * Full path of the database file, inside getDbDir().
     */
    public static String getDbName() {
        return getDbDir() + "/test.db";
    }

    //---------------------------------------- cell parameter records (JSON arrays)

    private static String getParamDir() {
        return rootDir + "/param";
    }

    /**
     * These four files hold JSON arrays, read back by the getters below.
     */
    public static String getParamLtePath() {
        return getParamDir() + "/lte.json";
    }

    public static String getParamNr5gPath() {
        return getParamDir() + "/nr5g.json";
    }

    public static String getParamLteNeighborPath() {
        return getParamDir() + "/lte_neighbor.json";
    }

    public static String getParamNr5gNeighborPath() {
        return getParamDir() + "/nr5g_neighbor.json";
    }

    public static String getLteParams() {
        return readJson(getParamLtePath());
    }

    public static String getNr5gParams() {
        return readJson(getParamNr5gPath());
    }

    public static String getLteNeighborParams() {
        return readJson(getParamLteNeighborPath());
    }

    public static String getNr5gNeighborParams() {
        return readJson(getParamNr5gNeighborPath());
    }

    //---------------------------------------- test records and head image

    private static String getRecordDir() {
        return rootDir + "/record";
    }

    /**
     * The record files share one folder, created by init.
     */
    public static String getCacheFilePath() {
        return getRecordDir() + "/cache.json";
    }

    public static String getTempFilePath() {
        return getRecordDir() + "/temp.json";
    }

    public static String getRecordFilePath() {
        return getRecordDir() + "/record.json";
    }

    public static String getDetailFilePath() {
        return getRecordDir() + "/detail.json";
    }

    public static String getHeadImagePath() {
        return rootDir + "/head.png";
    }

    //----------------------------------------

    /**
     * The file's text, or an empty JSON array when the file is missing or unreadable.
     */
    private static String readJson(String path) {
        byte[] data = FileUtil.readBytes(path);
        // A missing file gives "[]", so callers can parse an array. An empty file gives "", not
        // "[]".
        return data == null ? "[]" : new String(data, StandardCharsets.UTF_8);
    }
}
