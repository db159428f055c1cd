/*
 * String helpers: a null-or-zero-length check, a check over many strings, and resource lookup.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;

public class StringUtil {
    public static boolean isEmpty(String str) {
        // Whitespace counts as content, so " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isAllNotEmpty(String... strings) {
        // With no arguments the loop is skipped and the result is true.
        for (String str : strings) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
