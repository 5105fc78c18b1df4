/*
 * When a download finishes, either hands the file to the package installer or shows a failure
 * toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.daldato.powermanager.R;

import java.io.File;

/**
 * Opens the installer for the downloaded power-info package, or says the download failed.
 */
public class DownloadListener implements PowerInfoDownloader.Listener {
    private final Context context;

    public DownloadListener(Context context) {
        // Keeps the application context, so the listener can outlive the screen that created it
        // without holding that screen.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloadFinished(PowerInfoDownloader downloader, boolean success) {
        if (success) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The path comes from the downloader, and the APK MIME type makes the system send the
            // view request to the installer.
            intent.setDataAndType(Uri.fromFile(new File(downloader.getFilePath())),
                    "application/vnd.android.package-archive");
            intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
            // Needed because the application context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.power_ss_download_fail, Toast.LENGTH_LONG).show();
        }
    }
}
