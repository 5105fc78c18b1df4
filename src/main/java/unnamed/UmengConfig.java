/*
 * Copies every entry of a private preferences file into a string map, turning each value to text
 * with String.valueOf, so numbers become their text form. An empty file gives null rather than an
 * empty map.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The recommended-apps tab names the app was given (tab1_name, tab2_name), kept in its preferences.
 */
public class UmengConfig {
    public static final String FILE = "umeng_config";

    /**
     * The stored names, or null when none is stored.
     */
    public static HashMap<String, String> getTabConfig(Context context) {
        Map<String, ?> all = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getAll();
        if (all.isEmpty()) {
            return null;
        }
        HashMap<String, String> config = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            config.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return config;
    }
}
