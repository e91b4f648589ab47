/*
 * Writes debug and error lines under one fixed tag, and String.valueOf turns null into "null".
 */
package cn.brilelix.statecouncil.util;

import android.util.Log;

public class Loger {
    public static final String TAG = "statecouncil";

    public static void d(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    public static void e(Object o) {
        Log.e(TAG, String.valueOf(o));
    }
}
