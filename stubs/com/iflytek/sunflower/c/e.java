// Stand-in for the iFlytek "sunflower" analytics SDK's text helper com.iflytek.sunflower.c.e (the
// crash handler d in the same package calls it), which turns a stack trace into the form a crash
// record stores. The stand-in stores it as it is.
package com.iflytek.sunflower.c;

public class e {

    public static String a(String text) {
        return text;
    }
}
