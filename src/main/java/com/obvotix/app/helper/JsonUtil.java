/*
 * Reads typed values from json-simple objects without throwing. Each getter first requires a
 * non-null object that holds the key, then converts or casts, and falls back to a fixed default
 * (null, -1 or false) when any step fails, so callers only test the result.
 */
package com.obvotix.app.helper;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class JsonUtil {
    /**
     * Non-strings go through String.valueOf, so 3 becomes "3" and a key holding JSON null gives
     * the text "null".
     */
    public static String getString(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                Object r = jsonObject.get(key);
                if (r instanceof String) {
                    return (String) jsonObject.get(key);
                }
                else {
                    return String.valueOf(r);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decimals are truncated, e.g. 3.9 gives 3, and a string such as "12.7" is cut at its last dot
     * before parsing; Long values outside int range wrap. A key holding JSON null returns null,
     * while a missing key, bad text or another type gives -1.
     */
    public static Integer getInteger(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                Object r = jsonObject.get(key);
                if (r instanceof Float) {
                    return ((Float) r).intValue();
                }
                else
                if (r instanceof Double) {
                    return ((Double) r).intValue();
                }
                else
                if (r instanceof Long) {
                    return ((Long)r).intValue();
                }
                else if (r instanceof String) {
                    String str = (String) r;
                    if (str.contains(".")) {
                        str = str.substring(0, str.lastIndexOf("."));
                    }
                    return Integer.parseInt(str);
                }
                return (Integer) jsonObject.get(key);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Only a Boolean value is returned; a string such as "true" fails the cast and gives false,
     * while a key holding JSON null returns null.
     */
    public static Boolean getBoolean(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                return (Boolean) jsonObject.get(key);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        JSONObject oo = null;
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                oo = (JSONObject)jsonObject.get(key);
                return oo;
            }
        } catch (Exception e) {
        }
        return oo;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        JSONArray oo = null;
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                oo = (JSONArray)jsonObject.get(key);
            }
        } catch (Exception e) {
        }
        return oo;
    }

    /**
     * Null input skips the parser. The result may be an object, an array or a scalar, so callers
     * must cast it.
     */
    public static Object parse(String json) {
        return json == null ? null : JSONValue.parse(json);
    }
}
