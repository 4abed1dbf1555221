// Stand-in for the iFlytek "sunflower" analytics SDK's task com.iflytek.sunflower.task.g, which
// hands the kept records to the SDK's sender. There is no report server, so running it sends
// nothing and the records stay with com.iflytek.sunflower.f.
package com.iflytek.sunflower.task;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    public void a() {
    }
}
