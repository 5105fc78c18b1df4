/*
 * Opens the download dialog activity from the given context, which must be able to launch
 * activities.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.daldato.powermanager.common.WidgetDownloadActivityDialog;

/**
 * Offers the power-info download.
 */
public class DownloadHelper {

    public static void startDownload(Context context) {
        context.startActivity(new Intent(context, WidgetDownloadActivityDialog.class));
    }
}
