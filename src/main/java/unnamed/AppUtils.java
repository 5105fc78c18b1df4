package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about other installed apps.
 */
public class AppUtils {

    /**
     * An app counts as installed when the package manager finds its package info;
     * NameNotFoundException means it does not.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
