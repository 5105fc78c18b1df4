/*
 * Thin wrapper over the platform Color class.
 */
package unnamed;

import android.graphics.Color;

/**
 * Color conversions.
 */
public class ColorUtils {

    /**
     * Fills hsv with the color's hue (0 to 360), saturation and value (0 to 1).
     */
    public static void colorToHsv(int color, float[] hsv) {
        // hsv must have at least three entries, and they are overwritten in place.
        Color.colorToHSV(color, hsv);
    }
}
