/*
 * An ArrayAdapter whose rows use the widget_order_item layout, with each entry's text placed in
 * the widget_name view; refresh fills it from the activity's WidgetOrderStore.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.daldato.powermanager.R;
import com.daldato.powermanager.settings.PowerWidgetOrderActivity;

/**
 * The widget entries in their stored order, one row each with a drag handle and the entry's name.
 */
public class WidgetOrderAdapter extends ArrayAdapter<String> {
    private final PowerWidgetOrderActivity activity;

    public WidgetOrderAdapter(Context context, PowerWidgetOrderActivity activity) {
        super(context, R.layout.widget_order_item, R.id.widget_name);
        this.activity = activity;
    }

    /**
     * Rereads the stored order.
     */
    public void refresh() {
        WidgetOrderStore store = PowerWidgetOrderActivity.getOrderStoreOf(activity);
        // Cleared first so the rows are replaced rather than appended; the stored or default order
        // is then split back into its entries.
        clear();
        addAll(store.parseOrder(store.getOrder(getContext())));
    }
}
