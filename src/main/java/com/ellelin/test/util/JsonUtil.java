/*
 * Thin static wrappers that pass the text straight to fastjson's parseArray or parseObject and
 * return its JSONArray or JSONObject.
 */
package com.ellelin.test.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON parsing with fastjson.
 */
public class JsonUtil {

    public static JSONArray parseArray(String text) {
        return JSON.parseArray(text);
    }

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }
}
