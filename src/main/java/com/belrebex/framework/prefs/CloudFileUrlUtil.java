/*
 * Wraps Gson and creates a fresh instance on each call. Every read goes through fromJsonByType,
 * which turns empty input and JsonSyntaxException into null, so callers test for null instead of
 * catching.
 */
package com.belrebex.framework.prefs;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON for values kept as text: fromJson gives null for empty or malformed text. The url of a
 * cloud-disk attachment is the file reference itself as JSON (buildUrl), read back by parse.
 */
public class CloudFileUrlUtil {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJsonByType(json, clazz);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught here; any other exception from Gson reaches the
            // caller.
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * buildUrl and parse are inverses: parse(buildUrl(f), type) rebuilds the fields that Gson
     * serialised.
     */
    public static String buildUrl(Object cloudFile) {
        return toJson(cloudFile);
    }

    public static <T> T parse(String url, Class<T> clazz) {
        return fromJson(url, clazz);
    }
}
