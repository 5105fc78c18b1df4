/*
 * An AsyncTask that reads the recent usage on a worker thread, then passes it to
 * AppsPowerUsageRecent.showUsage on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.daldato.powermanager.usage.AppsPowerUsageRecent;

/**
 * Reads the recent usage off the UI thread, then shows it on the screen.
 */
public class LoadUsageTask extends AsyncTask<Void, Void, UsageData> {
    private final AppsPowerUsageRecent activity;

    public LoadUsageTask(AppsPowerUsageRecent activity) {
        this.activity = activity;
    }

    @Override
    protected UsageData doInBackground(Void... params) {
        return UsageManager.getInstance(activity).getRecentUsage();
    }

    @Override
    protected void onPostExecute(UsageData data) {
        // Runs on the UI thread and hands on the activity and the data exactly as getRecentUsage
        // returned it.
        AppsPowerUsageRecent.showUsage(activity, data);
    }
}
