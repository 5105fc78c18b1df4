/*
 * Lets the user reorder power widgets by dragging rows of a list. onCreate gets the shared
 * WidgetOrderStore, builds the adapter and attaches a drop handler to the list view. onResume
 * reloads the adapter and redraws the list, and onDestroy detaches the handler and adapter again.
 * The static accessors let callers that hold an activity reference reach its private store,
 * adapter, list view and move routine.
 */
package com.daldato.powermanager.settings;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ui.TouchInterceptor;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.DropListener;
import unnamed.WidgetDropHandler;
import unnamed.WidgetOrderAdapter;
import unnamed.WidgetOrderStore;

public class PowerWidgetOrderActivity extends ListActivity {

    /**
     * Built with this activity, so it can reach the activity through the static accessors below.
     */
    private DropListener dropListener = new WidgetDropHandler(this);

    private ListView listView;

    private WidgetOrderAdapter adapter;

    private WidgetOrderStore orderStore;

    public static WidgetOrderStore getOrderStoreOf(PowerWidgetOrderActivity activity) {
        return activity.orderStore;
    }

    public static void moveItem(PowerWidgetOrderActivity activity, int from, int to) {
        activity.moveItemInList(from, to);
    }

    public static WidgetOrderAdapter getAdapterOf(PowerWidgetOrderActivity activity) {
        return activity.adapter;
    }

    public static ListView getListViewOf(PowerWidgetOrderActivity activity) {
        return activity.listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_widget_order);

        orderStore = WidgetOrderStore.getInstance(getApplicationContext());

        // The layout's list must be a TouchInterceptor, or the cast below throws
        // ClassCastException.
        listView = getListView();
        ((TouchInterceptor) listView).setDropListener(dropListener);

        adapter = new WidgetOrderAdapter(this, this);
        setListAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        ((TouchInterceptor) listView).setDropListener(null);
        setListAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list shows the order as currently stored.
        adapter.refresh();
        listView.invalidateViews();
    }

    private void moveItemInList(int from, int to) {
        AppLogger.debug("PowerWidgetOrderActivity", "form2: " + from + ", to2: " + to);
        // Index 5 is a boundary: moving from above it to 5 or below swaps stored entries 5 and 6.
        // For example, in [a,b,c,d,e,f,g], remove(6) takes g and add(5, g) gives [a,b,c,d,e,g,f].
        if (from > 5 && to <= 5) {
            ArrayList<String> list = orderStore.parseOrder(orderStore.getOrder(this));
            list.add(5, list.remove(6));
            orderStore.saveOrder(this, orderStore.joinOrder(list));

            // Re-read the saved order and redraw so the rows match it.
            adapter.refresh();
            listView.invalidateViews();
        } else if (from < 5 && to >= 5) {
            ArrayList<String> list = orderStore.parseOrder(orderStore.getOrder(this));
            list.add(5, list.remove(4));
            orderStore.saveOrder(this, orderStore.joinOrder(list));

            adapter.refresh();
            listView.invalidateViews();
        }
    }
}
