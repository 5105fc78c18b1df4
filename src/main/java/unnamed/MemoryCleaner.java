/*
 * A singleton per application context that asks ActivityManager to kill background processes by
 * package. cleanUp walks the running processes and filters them by importance. It skips this app,
 * the AppWhiteList entries and packages already handled, so each package is counted once.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashSet;
import java.util.List;

/**
 * Kills the background apps, never this app nor a white-listed one.
 */
public class MemoryCleaner {
    private static MemoryCleaner instance;

    private final Context context;

    private MemoryCleaner(Context context) {
        this.context = context;
    }

    public static synchronized MemoryCleaner getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MemoryCleaner(app);
        }
        return instance;
    }

    /**
     * Kills the packages of every running process whose importance is at or above the given one
     * (ActivityManager's scale: higher is less important). The flag is kept for the callers' form.
     *
     * @return how many packages were killed
     */
    public int cleanUp(int importance, boolean flag) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; then nothing is killed and 0 is returned.
        if (processes == null) {
            return 0;
        }
        AppWhiteList whiteList = AppWhiteList.getInstance(context);
        // The set keeps a package shared by several processes from being killed and counted twice.
        // For example, two processes listing one package count as 1.
        HashSet<String> killed = new HashSet<String>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // With importance 400, a process of importance 400 or more is cleaned and one of 100
            // is kept.
            if (process.importance < importance || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || whiteList.contains(pkg) || killed.contains(pkg)) {
                    continue;
                }
                am.killBackgroundProcesses(pkg);
                killed.add(pkg);
            }
        }
        return killed.size();
    }
}
