/*
 * Static helpers over one private SharedPreferences file named "settings". Each put opens the
 * file, writes one key through an editor and commits. Each get reads one key and returns the
 * caller's default when the key is absent. Every call logs before and after. ISNEW and deviceId
 * are shared key names, so callers that read and write through these helpers use the same entries.
 */
package com.fennelin.stat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

//保存XML
public class SharedPrefUtil {
    /**
     * Every getter and setter opens this one private preferences file on each call.
     */
    private static String SETTINGS = "settings";
    /**
     * The key names are public and not final, so assigning to them changes the key every caller
     * uses.
     */
    public static String ISNEW="isnew";
    public static String deviceId="deviceId";
    public static void putStr(String key, String value, Context context) {
        Log.d("SharedPreferences", "保存数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 实例化settings编辑对象
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes before returning, on the calling thread. Its boolean result is not
        // checked, so the success log below prints either way.
        editor.commit();

        Log.d("SharedPreferences", "保存数据成功");
    }

    //保存XML
    public static void putInt(String key, int value, Context context) {
        Log.d("SharedPreferences", "保存数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 实例化settings编辑对象
        SharedPreferences.Editor editor = settings.edit();
        // A key previously stored with another type is replaced by this int value.
        editor.putInt(key, value);
        editor.commit();

        Log.d("SharedPreferences", "保存数据成功");
    }

    //保存XML
    public static void putBoolean(String key, boolean value, Context context) {
        Log.d("SharedPreferences", "保存数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 实例化settings编辑对象
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();

        Log.d("SharedPreferences", "保存数据成功");
    }

    public static void putLong(String key, long value, Context context) {
        Log.d("SharedPreferences", "保存数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 实例化settings编辑对象
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();

        Log.d("SharedPreferences", "保存数据成功");
    }



    /**
     * If the key holds a non-String value, getString throws ClassCastException instead of
     * returning defValue.
     */
    public static String getStr(String key, String defValue, Context context) {
        Log.d("SharedPreferences", "获取数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 获取数据
        String value = settings.getString(key, defValue);
        // The value is logged under the label "name" whatever the key is.
        Log.d("SharedPreferences", "name:" + value);
        Log.d("SharedPreferences", "获取数据成功");
        return value;
    }

    /**
     * Example: getInt("count", 5, ctx) returns 5 until putInt("count", 7, ctx) has run, and then
     * returns 7.
     */
    public static int getInt(String key, int defValue, Context context) {
        Log.d("SharedPreferences", "获取数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 获取数据
        int value = settings.getInt(key, defValue);
        // Every read logs the key and its value at debug level.
        Log.d("SharedPreferences", key + "=" + value);
        Log.d("SharedPreferences", "获取数据成功");
        return value;
    }

    /**
     * Returns defValue only when the key is absent; a stored false is returned as false.
     */
    public static boolean getBoolean(String key, boolean defValue, Context context) {
        Log.d("SharedPreferences", "获取数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 获取数据
        boolean value = settings.getBoolean(key, defValue);
        Log.d("SharedPreferences", key + "=" + value);
        Log.d("SharedPreferences", "获取数据成功");
        return value;
    }

    public static long getLong(String key, long defValue, Context context) {
        Log.d("SharedPreferences", "获取数据...");
        SharedPreferences settings = context
                .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 获取数据
        long value = settings.getLong(key, defValue);
        // Uses the same "name:" label as getStr, so the key is not shown in the log.
        Log.d("SharedPreferences", "name:" + value);
        Log.d("SharedPreferences", "获取数据成功");
        return value;
    }


}
