/*
 * An ArrayAdapter of names fetched for an AdSlot. load attaches it to the list at once while it is
 * still empty. It then reads the slot's text response off the main thread and adds one row per
 * non-empty line back on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service's list: the names of an ad slot's entries, one a row, fetched from
 * the slot's URL (one name a line).
 */
public class AdListAdapter extends ArrayAdapter<String> {
    private final AdSlot slot;

    public AdListAdapter(Context context, AdSlot slot) {
        super(context, android.R.layout.simple_list_item_1);
        this.slot = slot;
    }

    /**
     * Shows this adapter in the list and fills it once the entries are fetched. The content view
     * (the tab holding the list) is kept for the callers' form.
     */
    public void load(ViewGroup content, ListView list) {
        list.setAdapter(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The request runs on a new thread because network calls are not allowed on the main
        // thread. The results are posted to the main looper because the adapter and its list may
        // only change there.
        new Thread(() -> {
            final List<String> names = fetch();
            handler.post(() -> addAll(names));
        }).start();
    }

    private List<String> fetch() {
        List<String> names = new ArrayList<String>();
        try {
            for (String line : NetworkUtils.request(slot.getUrl(), null).split("\n")) {
                // Blank lines are skipped, so "a\n\nb" gives two rows.
                if (!line.isEmpty()) {
                    names.add(line);
                }
            }
        } catch (IOException e) {
            // On a failed request the error is logged and an empty list is returned, so the list
            // stays empty.
            AppLogger.warn("AdListAdapter", "slot " + slot.id + ": " + e);
        }
        return names;
    }
}
