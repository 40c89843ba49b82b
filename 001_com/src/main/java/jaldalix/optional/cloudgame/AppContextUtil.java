/*
 * Null-tolerant way to reach the application context from any context: null in gives null out.
 */
package jaldalix.optional.cloudgame;

import android.content.Context;

/**
 * Gives the context whose preferences hold the host-written miniapk_sp file: the application.
 */
public class AppContextUtil {
    public static Context getApplicationContext(Context context) {
        return context == null ? null : context.getApplicationContext();
    }
}
