package com.obvotix.app.helper;

public final class JsonUtil {
    public static String getString(a.a.a.b jsonObject, String key) {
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

    public static Integer getInteger(a.a.a.b jsonObject, String key) {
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

    public static Boolean getBoolean(a.a.a.b jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                return (Boolean) jsonObject.get(key);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static a.a.a.b getJsonObject(a.a.a.b jsonObject, String key) {
        a.a.a.b oo = null;
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                oo = (a.a.a.b)jsonObject.get(key);
                return oo;
            }
        } catch (Exception e) {
        }
        return oo;
    }

    public static a.a.a.c getJsonArray(a.a.a.b jsonObject, String key) {
        a.a.a.c oo = null;
        try {
            if (jsonObject != null && jsonObject.containsKey(key)) {
                oo = (a.a.a.c)jsonObject.get(key);
            }
        } catch (Exception e) {
        }
        return oo;
    }
}
