/*
 * Logs a throwable at error level under tag ErrorLogger; a null message is logged as "null".
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
