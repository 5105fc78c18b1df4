/*
 * Static helpers that read the current resources' display metrics, plus a reader for
 * /proc/meminfo.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Screen sizes, density conversion, drawable decoding and the memory figures the screens draw.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 11 dp at density 1.5 is 16.5, and adding 0.5 gives 17.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Memory in use and total memory in kB, from /proc/meminfo; {0, 0} when it can't be read.
     */
    public static int[] getFraction() {
        long total = 0;
        // -1 marks MemAvailable as absent, so the code can fall back to MemFree.
        long available = -1;
        long free = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines look like "MemTotal:  4000000 kB", so splitting on whitespace puts the
                // label first and the number second.
                String[] parts = line.split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                if (parts[0].equals("MemTotal:")) {
                    total = Long.parseLong(parts[1]);
                } else if (parts[0].equals("MemAvailable:")) {
                    available = Long.parseLong(parts[1]);
                } else if (parts[0].equals("MemFree:")) {
                    free = Long.parseLong(parts[1]);
                }
            }
        } catch (IOException e) {
            return new int[] {0, 0};
        }
        // Uses MemAvailable when present, otherwise MemFree; for example, total 4000000 and
        // available 1500000 give {2500000, 4000000}.
        long used = total - (available >= 0 ? available : free);
        return new int[] {(int) used, (int) total};
    }
}
