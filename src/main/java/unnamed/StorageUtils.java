/*
 * Caches one download folder for the application context last asked about; a different context or
 * a call to reset() forces a new lookup.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's download folder: on external storage while it is mounted, else in internal storage.
 * It is looked up once and kept until reset (storage mounted).
 */
public class StorageUtils {
    private static Context cachedFor;
    private static File downloadDir;

    public static synchronized void reset() {
        downloadDir = null;
    }

    public static synchronized File getDownloadDir(Context context) {
        Context app = context.getApplicationContext();
        if (downloadDir == null || cachedFor != app) {
            // getExternalFilesDir returns null when shared storage isn't available, which picks
            // the internal fallback; mkdirs then creates whichever folder was chosen.
            File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            downloadDir = dir != null ? dir : new File(app.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            downloadDir.mkdirs();
            cachedFor = app;
        }
        return downloadDir;
    }
}
