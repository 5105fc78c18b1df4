/*
 * Holds a running app's package, its label and two flags, both set from the white-list state when
 * the object is built. White-listed apps start unchecked and sorted last, and all others start
 * checked.
 */
package unnamed;

/**
 * A running app as the process list shows it.
 */
public class RunningProcessInfo {
    public String packageName;
    public String label;
    /** Whether cleanup kills it; white-listed apps start unchecked. */
    public boolean checked;
    /** White-listed apps go to the list's second section. */
    public boolean sortLast;

    public RunningProcessInfo(String packageName, String label, boolean whiteListed) {
        this.packageName = packageName;
        this.label = label;
        checked = !whiteListed;
        sortLast = whiteListed;
    }
}
