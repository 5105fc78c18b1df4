package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.settings.PowerWidgetOrderActivity;

import java.util.ArrayList;

/**
 * The widget entries in their stored order, one row each with a drag handle and the entry's name.
 */
public class WidgetOrderAdapter extends BaseAdapter {
    private final Context context;
    private final PowerWidgetOrderActivity activity;
    private ArrayList<String> items = new ArrayList<String>();

    public WidgetOrderAdapter(Context context, PowerWidgetOrderActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Rereads the stored order.
     */
    public void refresh() {
        WidgetOrderStore store = PowerWidgetOrderActivity.getOrderStoreOf(activity);
        items = store.parseOrder(store.getOrder(context));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_order_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.widget_name)).setText(items.get(position));
        return convertView;
    }
}
