/*
 * Null-tolerant static helpers: one emptiness test that covers text, collections, maps and arrays,
 * and one conversion of a null string into an empty one.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /**
     * null, an empty CharSequence, Collection, Map or array count as empty. Any other object,
     * numbers and booleans included, is empty only when null.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        // Array.getLength also works on primitive arrays such as int[], which a cast to Object[]
        // would not accept.
        if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
        return false;
    }

    /**
     * A non-null argument comes back as the same reference, so callers can display or concatenate
     * the result without checking for null.
     */
    public static String getString(String str) {
        return str == null ? "" : str;
    }
}
