/*
 * Static root checks built on ShellUtils and RootChecker.
 */
package unnamed;

import android.content.Context;

/**
 * The root permission CPU optimizing needs: an su binary that the app may not run yet has to be
 * granted to it (by the device's root manager) first.
 */
public class PermissionHelper {

    public static boolean isPermissionNeeded() {
        // True only when su exists and has not been granted yet; on a device without root it is
        // false.
        return ShellUtils.isRootAvailable() && !RootChecker.isRootGranted();
    }

    /**
     * Checks the grant again and tells the callback what it found.
     */
    public static void request(Context context, int requestCode, PermissionCallback callback,
            boolean silent) {
        // Answers synchronously on the calling thread and shows no grant prompt itself; the
        // callback gets requestCode back unchanged.
        callback.onResult(requestCode, RootChecker.isRootGranted());
    }
}
