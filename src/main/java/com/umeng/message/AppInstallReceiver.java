/*
 * Reacts to package added, removed or replaced broadcasts by starting a background thread that
 * writes entries into MsgLogStore. onReceive saves the broadcast's Context in a field before
 * starting that thread, because installCheckTask reads the field to reach the store.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;

public class AppInstallReceiver extends BroadcastReceiver {
    private static final String logTag = "AppInstallReceiver";
    private Context context;
    Runnable installCheckTask = new Runnable() {
        @Override
        public void run(){
            // log every notification message that has no log entry yet
            // One run at a time, as each broadcast starts its own thread.
            synchronized (AppInstallReceiver.class) {
                for(MsgLogStore.MsgLogIdType idType : MsgLogStore.getInstance(context).getMsgLogIdTypes()){
                    // Both tests must pass: the id has no stored log yet, and its type is exactly
                    // "notification", compared case-sensitively.
                    if((MsgLogStore.getInstance(context).getMsgLog(idType.msgId) == null) && (idType.msgType.equals("notification"))){
                        // The entry is stamped with the current wall-clock time in milliseconds.
                        MsgLogStore.getInstance(context).addLog(idType.msgId, 2, System.currentTimeMillis());
                    }
                }
            }
        }
    };
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.c(logTag, "App install add/remove/replace, AppInstallReceiver onReceive()");
        // Any other action is ignored, and no thread is started for it.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) 
                || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            // This must happen before start(), since the task reads this field once it runs.
            this.context = context;
            new Thread(installCheckTask).start();
        }
    }
}
