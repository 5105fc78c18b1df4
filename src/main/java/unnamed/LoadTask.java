/*
 * An AsyncTask whose background step refreshes the CpuManager singleton. It keeps only the
 * application context, so it holds no activity while running.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Finds the CPU cores off the main thread for the optimizer screen.
 */
public class LoadTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public LoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        CpuManager.getInstance(context).refresh();
        return null;
    }
}
