/*
 * A UsageItem for screen time. Its type is TYPE_SCREEN_ON or TYPE_SCREEN_OFF, and its usage amount
 * is set on construction.
 */
package unnamed;

/**
 * The usage of a piece of hardware, of one of the kinds below.
 */
public class AppUsageItem extends UsageItem {
    public static final int TYPE_SCREEN_ON = 0;
    public static final int TYPE_SCREEN_OFF = 1;

    public int type;

    public AppUsageItem(int type, long usage) {
        this.type = type;
        this.usage = usage;
    }
}
