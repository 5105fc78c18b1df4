/*
 * Keeps the white-listed package names both in memory and in a private SharedPreferences string
 * set, behind one shared instance. Every change that alters the list is saved at once, and all
 * public access is synchronized on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages the user keeps out of every cleanup.
 */
public class AppWhiteList {
    private static final String FILE = "white_list";
    private static final String APPS = "apps";

    private static AppWhiteList instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final ArrayList<String> apps = new ArrayList<String>();

    private AppWhiteList(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        reload();
    }

    public static synchronized AppWhiteList getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppWhiteList(app);
        }
        return instance;
    }

    /**
     * Replaces the memory copy with the stored set; the order of names is not kept.
     */
    public synchronized void reload() {
        apps.clear();
        apps.addAll(prefs.getStringSet(APPS, new HashSet<String>()));
    }

    public synchronized List<String> getApps() {
        // Returns a copy, so callers cannot change the list outside the lock.
        return new ArrayList<String>(apps);
    }

    public synchronized boolean contains(String packageName) {
        return apps.contains(packageName);
    }

    public synchronized void add(String packageName) {
        // Duplicates are ignored, so the list holds each name at most once and nothing is saved
        // when nothing changed.
        if (!apps.contains(packageName)) {
            apps.add(packageName);
            save();
        }
    }

    public synchronized void remove(String packageName) {
        // remove returns false for a name not on the list, which skips the save.
        if (apps.remove(packageName)) {
            save();
        }
    }

    private void save() {
        // The whole list is written as a new set each time, never patched.
        Set<String> set = new HashSet<String>(apps);
        prefs.edit().putStringSet(APPS, set).apply();
    }
}
