/*
 * Lists the running app processes through ActivityManager and turns each package they host into
 * one RunningProcessInfo. The label comes from PackageManager and the white-list state from
 * AppWhiteList. A package hosted by several processes is listed once, at its first process, and
 * the list keeps the order the system returns.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The running app processes, one entry per package.
 */
public class ProcessRepository {
    private static ProcessRepository instance;

    private final Context context;

    private ProcessRepository(Context context) {
        this.context = context;
    }

    public static synchronized ProcessRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ProcessRepository(app);
        }
        return instance;
    }

    public ArrayList<RunningProcessInfo> getRunningProcesses() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        AppWhiteList whiteList = AppWhiteList.getInstance(context);
        ArrayList<RunningProcessInfo> result = new ArrayList<RunningProcessInfo>();
        HashSet<String> seen = new HashSet<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system may return null here; that case gives an empty list instead of an exception.
        if (processes == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                // add returns false for a package already seen, so a package shared by several
                // processes is skipped after its first appearance.
                if (!seen.add(pkg)) {
                    continue;
                }
                // The package name is the fallback label, kept when the lookup below throws.
                CharSequence label = pkg;
                try {
                    label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    // Not installed for this user: the package name stands for the label.
                }
                result.add(new RunningProcessInfo(pkg, label.toString(), whiteList.contains(pkg)));
            }
        }
        return result;
    }
}
