/*
 * Keeps the list of core folders found by refresh, while the frequency readers open sysfs files
 * directly by index, so they work even before refresh. refresh must run before getCpuCount or
 * getInfo report anything.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The CPU cores and their frequencies (kHz), read from sysfs; a value that can't be read is -1.
 */
public class CpuManager {
    /** The sysfs folder holding cpu0, cpu1, ...; tests may point it at a folder they make. */
    public static String rootFolder = "/sys/devices/system/cpu";

    private static CpuManager instance;

    private final Context context;
    private final List<File> cores = new ArrayList<File>();

    private CpuManager(Context context) {
        this.context = context;
    }

    public static synchronized CpuManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CpuManager(app);
        }
        return instance;
    }

    /**
     * Finds the cores again.
     */
    public synchronized void refresh() {
        cores.clear();
        File core;
        // Probes cpu0, cpu1 and so on, and stops at the first missing folder; for example, folders
        // cpu0, cpu1 and cpu3 give a count of 2.
        while ((core = new File(rootFolder, "cpu" + cores.size())).isDirectory()) {
            cores.add(core);
        }
    }

    public synchronized int getCpuCount() {
        return cores.size();
    }

    /**
     * The core's sysfs folder, null when there is no such core.
     */
    public synchronized File getInfo(int index) {
        return index < cores.size() ? cores.get(index) : null;
    }

    public int getCurFreq(int index) {
        return read(index, "scaling_cur_freq");
    }

    /**
     * The highest frequency the core may run at now.
     */
    public int getMaxFreq(int index) {
        return read(index, "scaling_max_freq");
    }

    /**
     * The highest frequency the core can run at.
     */
    public int getLevel(int index) {
        return read(index, "cpuinfo_max_freq");
    }

    public String formatFreq(int kHz, boolean withUnit) {
        // Formatting is left to FormatUtils, using the application context.
        return FormatUtils.formatFreq(context, kHz, withUnit);
    }

    private int read(int index, String name) {
        // For index 0 and "scaling_cur_freq", this reads cpu0/cpufreq/scaling_cur_freq under
        // rootFolder.
        File file = new File(rootFolder, "cpu" + index + "/cpufreq/" + name);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            // Any failure gives -1, whether the file is missing, empty, or holds text that is not
            // a number.
            return -1;
        }
    }
}
