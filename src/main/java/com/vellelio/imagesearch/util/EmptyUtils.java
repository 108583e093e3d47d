/*
 * Answers emptiness checks for any object with one type test per supported kind.
 */
package com.vellelio.imagesearch.util;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具：null、空字符序列、空集合、空Map为空，其他非null对象不为空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Only length counts, so a single space is not empty.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Other types, empty arrays included, are never empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
