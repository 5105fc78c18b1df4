/*
 * Copies every file of the app's shared_prefs directory into a backup folder of the app's external
 * files directory. Each copy keeps its file name and overwrites any older copy. The context comes
 * from the receiver's helper.
 */
package unnamed;

import android.content.Context;

import com.daldato.powermanager.backup.BackupReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's settings (its SharedPreferences files) into the backup folder of the app's
 * external files.
 */
public class BackupTask implements Runnable {
    private static final String TAG = "BackupTask";
    private static final String BACKUP_DIR = "backup";

    private final BackupReceiver receiver;

    public BackupTask(BackupReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Context context = receiver.helper.context;
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        File backupDir = new File(context.getExternalFilesDir(null), BACKUP_DIR);
        // Nothing is copied when the prefs directory cannot be listed or when the backup folder
        // neither exists nor can be made.
        if (files == null || !(backupDir.isDirectory() || backupDir.mkdirs())) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            // Both streams are closed even if the copy fails. A failed file is logged, and the
            // rest are still copied.
            try (InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(new File(backupDir, file.getName()))) {
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                AppLogger.error(TAG, "backup of " + file.getName() + " failed: " + e);
            }
        }
    }
}
