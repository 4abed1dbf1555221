// Stand-in for the Umeng push SDK's log helper com.umeng.common.message.Log: writes to logcat.
package com.umeng.common.message;

public class Log {

    /** Logs a debug line under the given tag. */
    public static void c(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
