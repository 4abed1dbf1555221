// Stand-in for the Umeng analytics SDK's MobclickAgent (no registry serves a version with
// updateOnlineConfig). Nothing is collected or sent; the calls only return.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Fetches the online parameters in the SDK; here there are none to fetch. */
    public static void updateOnlineConfig(Context context) {
    }

    /** Starts the page session in the SDK; nothing is recorded here. */
    public static void onResume(Context context) {
    }

    /** Ends the page session in the SDK; nothing is recorded here. */
    public static void onPause(Context context) {
    }
}
