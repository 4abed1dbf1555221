// Stand-in for the iFlytek "sunflower" analytics SDK's crash record com.iflytek.sunflower.a.c.
package com.iflytek.sunflower.a;

public class c {
    /** The app id the crash belongs to. */
    public String a;
    /** The stack trace text, as com.iflytek.sunflower.c.e.a stores it. */
    public String b;
    /** When the crash happened, in milliseconds since the epoch. */
    public long c;
}
