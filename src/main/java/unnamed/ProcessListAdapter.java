/*
 * Flattens several sections into one list for a ListView: each visible section gives an optional
 * header row followed by one row per row of its cursor. The lists hidden and withHeader, the
 * sections array and the cursors array are all indexed by section number. So setSectionCount and
 * addSection must have been called for every section before the list is counted or drawn. getItem
 * maps a flat position back to a section and row, and getView draws headers as text and process
 * rows with a check box that writes back into the RunningProcessInfo.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.process.CurrentProcessActivity;

import java.util.ArrayList;

/**
 * The process list: each section is a header and the rows of its cursor, whose _position column
 * indexes the activity's list. A row's check box sets whether cleanup kills the app.
 */
public class ProcessListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final CurrentProcessActivity activity;
    private String[] sections;
    /**
     * Filled in section order by addSection, and index s must exist for every s below
     * sectionCount, or getCount throws.
     */
    private final ArrayList<Boolean> hidden = new ArrayList<Boolean>();
    private final ArrayList<Boolean> withHeader = new ArrayList<Boolean>();
    private int sectionCount;
    private Cursor[] cursors = new Cursor[0];

    public ProcessListAdapter(Context context, CurrentProcessActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setSections(String[] sections) {
        this.sections = sections;
    }

    public void addSection(boolean isHidden, boolean hasHeader) {
        hidden.add(isHidden);
        withHeader.add(hasHeader);
    }

    public void setSectionCount(int count) {
        sectionCount = count;
        // A fresh array, so every section starts with no cursor, counted as zero rows, until
        // changeCursor sets one.
        cursors = new Cursor[count];
    }

    public void changeCursor(int section, Cursor cursor) {
        // The previous cursor is closed here, so the adapter owns every cursor passed in, and a
        // caller must not close or reuse it afterwards.
        if (cursors[section] != null) {
            cursors[section].close();
        }
        cursors[section] = cursor;
        // Makes the list recount and redraw with the new rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < sectionCount; s++) {
            if (!hidden.get(s)) {
                count += (withHeader.get(s) ? 1 : 0) + (cursors[s] == null ? 0 : cursors[s].getCount());
            }
        }
        return count;
    }

    /**
     * The section's title for a header, else the row's RunningProcessInfo.
     */
    @Override
    public Object getItem(int position) {
        for (int s = 0; s < sectionCount; s++) {
            if (hidden.get(s)) {
                continue;
            }
            // position-- compares first and decrements afterwards, so a header takes up one
            // position. Example: section A has a header and 2 rows, section B a header and 3 rows.
            // Position 4 passes A's header (becoming 3), is not below 2, drops to 1, passes B's
            // header (becoming 0) and returns B's first row.
            if (withHeader.get(s) && position-- == 0) {
                return sections[s];
            }
            int rows = cursors[s] == null ? 0 : cursors[s].getCount();
            if (position < rows) {
                cursors[s].moveToPosition(position);
                // The cursor row holds only an index into the activity's process list, so that
                // list must not be reordered or shortened while these cursors are in use.
                int index = cursors[s].getInt(cursors[s].getColumnIndexOrThrow("_position"));
                return CurrentProcessActivity.processesOf(activity).get(index);
            }
            position -= rows;
        }
        // Reached only when the position lies past the last visible row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers use view type 0 and process rows type 1, so a recycled view handed to getView is
        // always of the kind its cast expects.
        return getItem(position) instanceof String ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof String) {
            TextView header = convertView != null ? (TextView) convertView : new TextView(context);
            header.setBackgroundResource(R.color.process_section);
            header.setText((String) item);
            return header;
        }
        RunningProcessInfo info = (RunningProcessInfo) item;
        View row = convertView != null ? convertView
                : View.inflate(context, R.layout.process_list_item, null);
        ((TextView) row.findViewById(R.id.process_label)).setText(info.label);
        CheckBox box = (CheckBox) row.findViewById(R.id.process_check);
        // The tag ties the box to this row's process info, which onClick writes to. It is set
        // again on every call because a recycled row may have shown another process.
        box.setTag(info);
        box.setChecked(info.checked);
        box.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View box) {
        ((RunningProcessInfo) box.getTag()).checked = ((CheckBox) box).isChecked();
    }
}
