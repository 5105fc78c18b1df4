/*
 * Checks the package against AppWhiteList before asking ActivityManager to kill its processes; a
 * listed package is left alone.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Kills an app's background processes unless the app is on the white list.
 */
public class WhiteListChecker {

    /**
     * @return true when the app was killed, false when it is white-listed
     */
    public static boolean killProcess(Context context, String packageName) {
        if (AppWhiteList.getInstance(context).contains(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only background processes are affected, and the call needs the KILL_BACKGROUND_PROCESSES
        // permission.
        am.killBackgroundProcesses(packageName);
        return true;
    }
}
