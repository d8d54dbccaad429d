/*
 * Null-safe emptiness checks: null and zero-length strings, collections and maps all count as
 * empty, so callers need only one test.
 */
package com.fenrenix.push.util;

import java.util.Collection;
import java.util.Map;

public class ObjectUtil {

    public static boolean isEmpty(String value) {
        // A string of spaces is not empty here.
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> value) {
        return value == null || value.isEmpty();
    }
}
