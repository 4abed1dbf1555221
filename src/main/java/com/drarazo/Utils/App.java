/*
 * Returns the activity's Application object, cast to TheApplication.
 */
package com.drarazo.Utils;

import android.app.Activity;

import com.drarazo.Main.TheApplication;

public class App {
    public static TheApplication get(Activity activity) {
        return (TheApplication) activity.getApplication();
    }
}
