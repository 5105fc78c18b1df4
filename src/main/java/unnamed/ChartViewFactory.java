/*
 * Builds a ChartView bound to the given model and options, and does nothing else.
 */
package unnamed;

import android.content.Context;

public class ChartViewFactory {

    public static ChartView create(Context context, ChartModel model, ChartOptions options) {
        return new ChartView(context, model, options);
    }
}
