// Stand-in for the Umeng push SDK's PushAgent. No push channel is opened; enabling and the start
// report do nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    /** The one agent of the process. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Registers the device for pushes in the SDK; nothing to register with here. */
    public void enable() {
    }

    /** Reports the app start in the SDK; nothing is reported here. */
    public void onAppStart() {
    }
}
