/*
 * Counting and uploading are split: reportEvent adds 1 to a stored count, while onReceive, when
 * the network is up, takes a snapshot of the nonzero counts and uploads them on a new thread. The
 * uploading flag lets only one upload run at a time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's event reporter: counts events (through StatsReporter, under
 * the "event" category) and, when a network broadcast finds the network up, uploads the counts to
 * stats.example; what was uploaded is taken off the counts.
 */
public class EventReporter {
    private static final String CATEGORY = "event";
    private static final String UPLOAD_URL = "http://stats.example/upload";

    private static EventReporter instance;

    private final Context context;
    /**
     * Guarded by this object's lock; it is set before the thread starts and cleared when the
     * upload ends, whether it succeeded or not.
     */
    private boolean uploading;

    private EventReporter(Context context) {
        this.context = context;
    }

    public static synchronized EventReporter getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new EventReporter(app);
        }
        return instance;
    }

    public void reportEvent(String key) {
        StatsReporter.report(context, CATEGORY, key, 1);
    }

    public synchronized void onReceive(Context context, Intent intent) {
        if (uploading || !NetworkUtils.isConnected(context)) {
            return;
        }
        final Map<String, Integer> counts = new HashMap<String, Integer>();
        SharedPreferences prefs = this.context.getSharedPreferences(StatsReporter.FILE, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Only nonzero integer entries whose key starts with "event/" are taken; every other
            // entry in the file is skipped.
            if (entry.getKey().startsWith(CATEGORY + "/") && entry.getValue() instanceof Integer
                    && (Integer) entry.getValue() != 0) {
                counts.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        if (counts.isEmpty()) {
            return;
        }
        uploading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(counts);
            }
        }).start();
    }

    private void upload(Map<String, Integer> counts) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                // Joins the key=value pairs with "&", putting no separator before the first pair.
                body.append(body.length() == 0 ? "" : "&")
                        .append(NetworkUtils.form(entry.getKey(), String.valueOf(entry.getValue())));
            }
            NetworkUtils.request(UPLOAD_URL, body.toString());
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                // Strips the "event/" prefix, so "event/open" goes back to report as "open".
                String key = entry.getKey().substring(CATEGORY.length() + 1);
                // Subtracts only what was uploaded, so events counted during the upload stay for
                // the next upload.
                StatsReporter.report(context, CATEGORY, key, -entry.getValue());
            }
        } catch (Exception e) {
            // On failure nothing is subtracted, so the same counts go out again on a later
            // broadcast.
            AppLogger.warn("EventReporter", "upload failed: " + e);
        }
        synchronized (this) {
            // Cleared under the lock because onReceive reads the flag under it.
            uploading = false;
        }
    }
}
