/*
 * Runs the process lookup in doInBackground, then hands the list to onPostExecute on the UI
 * thread. There the activity's process list is replaced in place, the count returned by
 * partitionProcesses is stored as the killed count, the section cursors are reloaded and
 * showProgress is called with 3. The cursors are rebuilt only after the list is refilled and
 * partitioned, so the _position indexes they hold point into the new list.
 */
package unnamed;

import android.os.AsyncTask;

import com.daldato.powermanager.process.CurrentProcessActivity;

import java.util.ArrayList;

/**
 * Loads the running apps off the UI thread, then fills the activity's list, splits it into its two
 * sections and closes the progress dialog.
 */
public class ProcessLoadTask extends AsyncTask<Void, Void, ArrayList<RunningProcessInfo>> {
    private final CurrentProcessActivity activity;

    public ProcessLoadTask(CurrentProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<RunningProcessInfo> doInBackground(Void... params) {
        return ProcessRepository.getInstance(activity).getRunningProcesses();
    }

    @Override
    protected void onPostExecute(ArrayList<RunningProcessInfo> result) {
        ArrayList<RunningProcessInfo> processes = CurrentProcessActivity.processesOf(activity);
        processes.clear();
        processes.addAll(result);
        CurrentProcessActivity.setKilledCount(activity, CurrentProcessActivity.partitionProcesses(activity));
        CurrentProcessActivity.loadCursors(activity);
        CurrentProcessActivity.showProgress(activity, 3);
    }
}
