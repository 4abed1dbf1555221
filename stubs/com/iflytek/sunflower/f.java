// Stand-in for the iFlytek "sunflower" analytics SDK's record keeper com.iflytek.sunflower.f: it
// keeps the crash records of this process in memory, in the order they came.
package com.iflytek.sunflower;

import com.iflytek.sunflower.a.c;

import java.util.ArrayList;
import java.util.List;

public class f {
    private static final List<c> crashes = new ArrayList<c>();

    /** Keeps a crash record. */
    public static synchronized void a(c crash) {
        crashes.add(crash);
    }

    /** A copy of the crash records kept so far. */
    public static synchronized List<c> records() {
        return new ArrayList<c>(crashes);
    }
}
