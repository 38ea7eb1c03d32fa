package com.ellelin.test.base.sqlite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Reflection helpers for mapping beans to tables.
 */
public class ClassUtil {

    /**
     * Names of the class's own instance fields (static and final ones left out), exactly as
     * declared: they are the table's column names.
     */
    public static ArrayList<String> getDataBaseFieldStrings(Class clazz) {
        ArrayList<String> names = new ArrayList<>();
        // Only the class's own fields are returned, not inherited ones. Their order is not fixed,
        // so nothing may depend on column order.
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                names.add(field.getName());
            }
        }
        return names;
    }
}
