/*
 * Wraps one private SharedPreferences file, "ship_sdk". put and get pick the typed setter or
 * getter from the value's class. saveAccount, haveAccount, userName and userPwd read and write
 * three fixed keys for the last account. Writes use apply, so a change shows in memory at once and
 * reaches the disk later.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store of the SDK: plain values, and the last account that logged in.
 */
public class SharePUtils {
    private static final String FILE_NAME = "ship_sdk";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_PWD = "userPwd";
    private static final String KEY_ACCOUNT = "account";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, Double included, is stored as its text; a null object becomes the
            // text "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Returns the stored value in the type of defaultObject.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The default's class picks the getter, so a key stored as one type and read with a
        // default of another type throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A String or null default reads a string; a default of any other class fails this cast.
        return sp.getString(key, (String) defaultObject);
    }

    public static void saveAccount(Context context, String userName, String pwd, String account) {
        sp(context).edit().putString(KEY_USER_NAME, userName).putString(KEY_USER_PWD, pwd)
                .putString(KEY_ACCOUNT, account).apply();
    }

    public static boolean haveAccount(Context context) {
        // Only the account key is checked; the name and password may still be empty.
        return !StringUtil.isEmpty(sp(context).getString(KEY_ACCOUNT, ""));
    }

    public static String userName(Context context) {
        return sp(context).getString(KEY_USER_NAME, "");
    }

    public static String userPwd(Context context) {
        return sp(context).getString(KEY_USER_PWD, "");
    }
}
