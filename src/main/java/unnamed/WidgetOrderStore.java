/*
 * Keeps the entry order as one comma-joined string in a private preferences file, one instance per
 * application context. Callers split it with parseOrder, rearrange the list, and store it back
 * through joinOrder and saveOrder.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldato.powermanager.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The order of the power widget's entries, kept as one joined string.
 */
public class WidgetOrderStore {
    private static final String FILE = "widget_order";
    private static final String ORDER = "order";
    private static final String SEPARATOR = ",";

    private static WidgetOrderStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private WidgetOrderStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized WidgetOrderStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new WidgetOrderStore(app);
        }
        return instance;
    }

    /**
     * The stored order, or the default one of the widget_order array.
     */
    public String getOrder(Context context) {
        String order = prefs.getString(ORDER, null);
        // When nothing is saved yet, the widget_order resource array is joined the same way. The
        // default isn't saved, so it follows the resources until saveOrder is called.
        if (order == null) {
            order = joinOrder(new ArrayList<String>(
                    Arrays.asList(context.getResources().getStringArray(R.array.widget_order))));
        }
        return order;
    }

    public void saveOrder(Context context, String order) {
        prefs.edit().putString(ORDER, order).apply();
    }

    public ArrayList<String> parseOrder(String order) {
        // The inverse of joinOrder: [wifi, gps] joins to "wifi,gps" and splits back to the same
        // list, returned as a fresh ArrayList that callers may change.
        return new ArrayList<String>(Arrays.asList(TextUtils.split(order, SEPARATOR)));
    }

    public String joinOrder(ArrayList<String> list) {
        return TextUtils.join(SEPARATOR, list);
    }
}
