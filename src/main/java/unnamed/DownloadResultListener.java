/*
 * Adds nothing to DownloadListener; success and failure are handled exactly as there.
 */
package unnamed;

import android.content.Context;

/**
 * The download dialog's listener: the dialog is closed by then, so the result is shown as the
 * optimizer screen shows it.
 */
public class DownloadResultListener extends DownloadListener {

    public DownloadResultListener(Context context) {
        super(context);
    }
}
