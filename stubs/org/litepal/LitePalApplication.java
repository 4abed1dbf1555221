// Stands in for the LitePal ORM library (org.litepal), which no registry serves here: keeps the
// application context that the database is opened with.
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static Context sContext;

    /** Called from the app's Application.onCreate. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns null before initialize, where LitePal throws instead.
     */
    public static Context getContext() {
        return sContext;
    }
}
