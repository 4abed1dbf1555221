// Stand-in for the iFlytek "sunflower" analytics SDK's config holder com.iflytek.sunflower.config.a:
// the two settings the crash handler com.iflytek.sunflower.c.d reads.
package com.iflytek.sunflower.config;

public class a {
    /** Whether uncaught exceptions are captured as crash records. */
    public static boolean j = true;
    /** The app id written into each crash record. */
    public static String f = "";
}
