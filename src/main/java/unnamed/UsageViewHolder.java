/*
 * UsageAdapter stores this as a row view's tag to skip repeated view lookups.
 */
package unnamed;

import android.widget.TextView;

/**
 * The views of a usage row and the percent it shows.
 */
public class UsageViewHolder {
    public TextView name;
    public TextView percent;
    public int barPercent;
}
