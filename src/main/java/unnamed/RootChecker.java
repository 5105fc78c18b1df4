/*
 * Reports root only when ShellUtils.findSu finds an su file and this process may execute it.
 */
package unnamed;

import java.io.File;

/**
 * Whether the app has root: an su binary it may run.
 */
public class RootChecker {

    public static boolean isRootGranted() {
        File su = ShellUtils.findSu();
        return su != null && su.canExecute();
    }
}
