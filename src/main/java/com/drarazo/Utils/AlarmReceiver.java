/*
 * Turns an alarm broadcast into a launch of the alarm dialog screen, copying the broadcast's
 * integer "alarmId" extra onto the launch intent.
 */
package com.drarazo.Utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {  
       Intent i = new Intent(Intent.ACTION_MAIN);
       i.putExtra("alarmId", intent.getExtras().getInt("alarmId"));
       i.addCategory(Intent.CATEGORY_LAUNCHER);
       // A receiver's context is not an Activity, so starting one from it needs a new task.
       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       ComponentName cn = new ComponentName("com.drarazo.Main", "com.drarazo.Main.AlarmDialogActivity");
       i.setComponent(cn);
       context.startActivity(i);
    }
}
