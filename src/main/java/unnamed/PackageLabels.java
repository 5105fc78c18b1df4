/*
 * A singleton per application context that turns a package name into a Label holding its display
 * name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The apps' labels; a package the PackageManager doesn't know is named by its package name.
 */
public class PackageLabels {
    private static PackageLabels instance;

    private final Context context;

    public static class Label {
        public final String name;

        Label(String name) {
            this.name = name;
        }
    }

    private PackageLabels(Context context) {
        this.context = context;
    }

    public static synchronized PackageLabels getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PackageLabels(app);
        }
        return instance;
    }

    /**
     * Queries PackageManager on every call, with no caching. An unknown package gives a Label with
     * the package name instead of throwing.
     */
    public Label lookup(int uid, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return new Label(pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString());
        } catch (PackageManager.NameNotFoundException e) {
            return new Label(packageName);
        }
    }
}
