/*
 * Keeps the application context, which BackupTask reads directly, and reports the backup flag from
 * PowerSettings.
 */
package unnamed;

import android.content.Context;

/**
 * What the settings backup needs: whether it is on, and the context to copy from.
 */
public class BackupHelper {
    final Context context;

    public BackupHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isEnabled() {
        return PowerSettings.getInstance(context).isBackupEnabled();
    }
}
