/*
 * Reports whether a canvas draws with hardware acceleration.
 */
package unnamed;

import android.graphics.Canvas;

public class CanvasUtils {

    public static boolean isHardwareAccelerated(Canvas canvas) {
        return canvas.isHardwareAccelerated();
    }
}
