/*
 * A plain holder whose percent is filled by UsageData.share, not at creation.
 */
package unnamed;

/**
 * One entry of a usage list: its usage in seconds and its share of the list's total, in percent.
 */
public class UsageItem {
    public long usage;
    public double percent;
}
