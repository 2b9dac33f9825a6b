/*
 * Finds a generated resource id by reflection: name selects the nested R class, e.g. "drawable",
 * and field selects the constant; any failure returns 0.
 */
package com.obvotix.app.helper;

import java.lang.reflect.Field;

public final class ResourceLookup {
    public static int getResourceId(String name, String field) {
        int rc = 0;

        try {
            Class cls = Class.forName("com.obvotix.R$" + name);
            Field f = cls.getField(field);
            rc = f.getInt(cls);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return rc;
    }
}
