/*
 * Looks for an su binary by checking a fixed list of folders in order, and judges root available
 * when one is found.
 */
package unnamed;

import java.io.File;

/**
 * Root through an su binary.
 */
public class ShellUtils {
    /** The folders an su binary is looked for in; tests may set their own. */
    public static String[] suFolders = {
            "/system/bin", "/system/xbin", "/system/sbin", "/sbin", "/vendor/bin", "/su/bin",
    };

    /**
     * The first su binary found, or null.
     */
    public static File findSu() {
        for (String folder : suFolders) {
            File su = new File(folder, "su");
            // Only its presence as a regular file is checked, and su is never run; the first match
            // in list order wins.
            if (su.isFile()) {
                return su;
            }
        }
        return null;
    }

    public static boolean isRootAvailable() {
        return findSu() != null;
    }
}
