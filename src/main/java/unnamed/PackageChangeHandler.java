/*
 * A static broadcast step that drops a removed package from AppWhiteList.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the white list to installed apps: an uninstalled package leaves it.
 */
public class PackageChangeHandler {

    public static void handle(Context context, Intent intent) {
        // A removal that is part of an update carries EXTRA_REPLACING true and is skipped, so an
        // app that is updated stays on the list.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            AppWhiteList.getInstance(context).remove(intent.getData().getSchemeSpecificPart());
        }
    }
}
