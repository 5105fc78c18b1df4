/*
 * A data holder that adds an app's uid and package, and its background usage as both a time and a
 * percent, to the fields of UsageItem.
 */
package unnamed;

/**
 * An app's usage: its foreground time, and its foreground-service time as its background usage.
 * The uid is -1 when the PackageManager doesn't know the package.
 */
public class ProcessUsageItem extends UsageItem {
    public int uid;
    public String packageName;
    public long backgroundUsage;
    public double backgroundPercent;
}
