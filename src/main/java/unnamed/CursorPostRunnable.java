/*
 * Carries a section index and its cursor so the swap into the process list's adapter can be done
 * later by whoever runs this Runnable.
 */
package unnamed;

import android.database.Cursor;

import com.daldato.powermanager.process.CurrentProcessActivity;

/**
 * Hands one section's cursor to the process list's adapter.
 */
public class CursorPostRunnable implements Runnable {
    private final CurrentProcessActivity activity;
    private final int group;
    private final Cursor cursor;

    public CursorPostRunnable(CurrentProcessActivity activity, int group, Cursor cursor) {
        this.activity = activity;
        this.group = group;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        // The group index picks the section whose cursor is replaced.
        CurrentProcessActivity.adapterOf(activity).changeCursor(group, cursor);
    }
}
