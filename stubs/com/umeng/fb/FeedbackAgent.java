// Stand-in for the Umeng feedback SDK's FeedbackAgent. There is no feedback server to talk to,
// so syncing the conversation does nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    /** Fetches new replies in the SDK; here there are none. */
    public void sync() {
    }
}
