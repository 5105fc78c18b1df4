/*
 * Holds only the application context behind a synchronized singleton, and is replaced when a
 * different application context is passed.
 */
package unnamed;

import android.content.Context;

/**
 * The CPU scan kept for a screen whose CPU has no readable frequencies.
 */
public class CpuScanner {
    private static CpuScanner instance;

    private final Context context;

    private CpuScanner(Context context) {
        this.context = context;
    }

    public static synchronized CpuScanner getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CpuScanner(app);
        }
        return instance;
    }
}
