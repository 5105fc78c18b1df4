/*
 * Lists running processes in a two-section pinned-header list and lets the user kill the checked
 * ones. Each onResume shows a progress dialog and starts a ProcessLoadTask, and onPause cancels
 * that task while it runs. A cleanup click kills checked entries through WhiteListChecker, drops
 * them from processes, reorders the rest with partitionProcesses and posts a CleanupRunnable one
 * second later. The list gets one MatrixCursor per section, whose rows point back into processes
 * by position, with killedCount as the split point. The static methods at the end give other
 * classes access to private state and steps.
 */
package com.daldato.powermanager.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ui.Circle;
import com.daldato.powermanager.ui.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;

import unnamed.CleanupRunnable;
import unnamed.CursorPostRunnable;
import unnamed.DisplayUtils;
import unnamed.ProcessListAdapter;
import unnamed.ProcessLoadTask;
import unnamed.ProcessRepository;
import unnamed.RunningProcessInfo;
import unnamed.WhiteListChecker;

public class CurrentProcessActivity extends Activity implements View.OnClickListener {
    /**
     * Both handlers are created along with the activity on the main thread, so the runnables
     * posted to them run on the UI thread.
     */
    private Handler uiHandler = new Handler();
    private Handler cursorHandler = new Handler();

    private ActivityManager activityManager;
    private ProgressDialog progressDialog;
    private LinearLayout circleContainer;
    private TextView memoryText;
    private TextView countText;

    private ProcessRepository processRepo;
    private ArrayList<RunningProcessInfo> processes;
    /**
     * The number of entries at the front of processes that form the first list section. It is set
     * from partitionProcesses after a cleanup and through setKilledCount.
     */
    private int killedCount;
    private ListView listView;
    private ProcessListAdapter listAdapter;
    private AsyncTask loadTask;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_process_activity);

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        progressDialog = new ProgressDialog(this);
        processRepo = ProcessRepository.getInstance(this);

        findViewById(R.id.cleanup_button).setOnClickListener(this);
        findViewById(R.id.setting_button).setOnClickListener(this);
        circleContainer = (LinearLayout) findViewById(R.id.circle_container);
        memoryText = (TextView) findViewById(R.id.memory_data);
        countText = (TextView) findViewById(R.id.app_count);
        listView = (PinnedHeaderListView) findViewById(R.id.list);

        processes = new ArrayList<RunningProcessInfo>();
        listAdapter = new ProcessListAdapter(this, this);
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress(1);
        loadTask = new ProcessLoadTask(this).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a task that is still running is cancelled, with interruption allowed; a finished
        // task is left alone.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
            loadTask.cancel(true);
        }
    }

    // Moves entries without sortLast to the front and returns how many there are.
    private int partitionProcesses() {
        // A two-pointer swap that does not keep the original order. With sortLast flags T,F,T,F,
        // indices 0 and 3 swap to give F,F,T,T, then l stops at 2 and r meets it, so the result is
        // 2. An empty list skips the loop and returns 0.
        int l = 0;
        int r = processes.size() - 1;
        while (l < r) {
            while (l < r && !processes.get(l).sortLast) {
                l++;
            }
            while (l < r && processes.get(r).sortLast) {
                r--;
            }
            if (l < r) {
                RunningProcessInfo temp = processes.get(l);
                processes.set(l, processes.get(r));
                processes.set(r, temp);
            }
        }
        // The scan can end on an entry without sortLast (e.g. none has it): that entry is counted too.
        return (l < processes.size() && !processes.get(l).sortLast) ? l + 1 : l;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cleanup_button) {
            showProgress(2);
            int count = processes.size();
            for (int i = 0; i < count; i++) {
                // Unchecked entries and this app's own package (compared ignoring case) are never
                // killed, and entries whose kill fails stay in the list.
                if (processes.get(i).checked) {
                    if (!processes.get(i).packageName.equalsIgnoreCase(
                            "com.daldato.powermanager")) {
                        if (WhiteListChecker.killProcess(this, processes.get(i).packageName)) {
                            // Stepping i and count back keeps the loop on the entry that slid into
                            // the removed slot. If index 0 of A,B,C is removed, i returns to 0 and
                            // B is checked next.
                            processes.remove(i);
                            i--;
                            count--;
                        }
                    }
                }
            }
            // The number of entries without sortLast, now at the front, becomes the size of the
            // first section.
            killedCount = partitionProcesses();
            // The summary and the list are brought up to date a second later.
            uiHandler.postDelayed(new CleanupRunnable(this), 1000);
        } else if (viewId == R.id.setting_button) {
            startActivity(new Intent(this, ProcessSettingActivity.class));
        }
    }

    private void showProgress(int type) {
        // Type 1 shows the loading message, 2 shows the cleaning message and 3 dismisses the
        // dialog; any other value does nothing.
        switch (type) {
            case 1:
                progressDialog.setMessage("loading data");
                progressDialog.show();
                break;
            case 2:
                progressDialog.setMessage("cleanning data");
                progressDialog.show();
                break;
            case 3:
                progressDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void updateSummary() {
        // killedCount fills the format argument of the cleaned_memory string.
        String memoryCleaned = getString(R.string.cleaned_memory, killedCount);
        // Above 10 the praise text changes and the count line is shown; at 10 or fewer the count
        // line is cleared.
        if (killedCount > 10) {
            memoryText.setText(memoryCleaned + "," + getString(R.string.great_you_have_done));
            countText.setText(getString(R.string.killed_count));
        } else {
            memoryText.setText(memoryCleaned + "," + getString(R.string.good_you_have_done));
            countText.setText(null);
        }
        refreshCircle();
    }

    private void refreshCircle() {
        circleContainer.removeAllViews();
        int[] size = DisplayUtils.getFraction();
        // The float cast avoids integer division, so a fraction of 1 and 4 gives 0.25 rather than
        // 0.
        Circle circle = new Circle(this, (float) size[0] / size[1]);
        circleContainer.addView(circle);
    }

    private void setupList() {
        String[] sectionTitles = new String[2];
        sectionTitles[0] = getString(R.string.killed_process);
        sectionTitles[1] = getString(R.string.normal_process);
        boolean[] sectionHidden = new boolean[] {
                false, false
        };
        listAdapter.setSections(sectionTitles);
        int size = sectionHidden.length;
        for (int i = 0; i < size; i++) {
            // Neither section is hidden, and each is flagged as having a header because both
            // titles are set.
            listAdapter.addSection(sectionHidden[i], sectionTitles[i] != null);
            listAdapter.setSectionCount(sectionTitles.length);
        }
        listView.setAdapter(listAdapter);
    }

    // Builds one cursor per list section and hands each to the adapter.
    private synchronized void loadCursors() {
        // Section 0 holds the first killedCount entries and section 1 holds the rest.
        int[] groupCounts = new int[] {
                killedCount, processes.size() - killedCount
        };
        for (int group = 0; group < groupCounts.length; group++) {
            Cursor cursor = createCursor(group, groupCounts[group]);
            // Each cursor is queued on the main-thread handler with no delay, so the adapter
            // receives it only after the current call returns.
            cursorHandler.postDelayed(new CursorPostRunnable(this, group, cursor), 0);
        }
    }

    private Cursor createCursor(int group, int count) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_position"});
        for (int i = 0; i < count; i++) {
            // _id counts from 0 within the section and _position is the index into processes. With
            // 5 entries and killedCount 2, section 0 gets rows (0,0),(1,1) and section 1 gets
            // (0,2),(1,3),(2,4).
            int position = 0;
            if (group == 0) {
                position = i;
            } else if (group == 1) {
                position = killedCount + i;
            }
            cursor.addRow(new Object[] {
                    i, position
            });
        }
        return cursor;
    }

    public static ArrayList<RunningProcessInfo> processesOf(CurrentProcessActivity activity) {
        return activity.processes;
    }

    public static void setKilledCount(CurrentProcessActivity activity, int count) {
        activity.killedCount = count;
    }

    public static int partitionProcesses(CurrentProcessActivity activity) {
        return activity.partitionProcesses();
    }

    public static void loadCursors(CurrentProcessActivity activity) {
        activity.loadCursors();
    }

    public static void updateSummary(CurrentProcessActivity activity) {
        activity.updateSummary();
    }

    public static void showProgress(CurrentProcessActivity activity, int type) {
        activity.showProgress(type);
    }

    public static ProcessListAdapter adapterOf(CurrentProcessActivity activity) {
        return activity.listAdapter;
    }
}
