/*
 * A list adapter over one of UsageData's two lists, chosen by setData. Each row shows the item's
 * label from PackageLabels and its share rounded to a whole percent, read from percent or
 * backgroundPercent to match the chosen list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;

/**
 * The rows of a usage list: each app's label and its share of the usage (or of the background
 * usage).
 */
public class UsageAdapter extends BaseAdapter {
    private final Context context;
    private final UsageListener listener;
    private ArrayList<UsageItem> items = new ArrayList<UsageItem>();
    private boolean background;

    public UsageAdapter(Context context, UsageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(UsageData data, boolean background) {
        // The list is held, not copied, and the flag set here decides which percent field getView
        // reads.
        this.items = background ? data.backgroundItems : data.usageItems;
        this.background = background;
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
        UsageViewHolder holder;
        // A row is inflated only when none is recycled; the holder kept as the row's tag saves the
        // findViewById calls on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.usage_item, parent, false);
            holder = new UsageViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.percent = (TextView) convertView.findViewById(R.id.percent);
            convertView.setTag(holder);
        } else {
            holder = (UsageViewHolder) convertView.getTag();
        }

        // Every row's item is cast to ProcessUsageItem, so only lists of those may be given.
        ProcessUsageItem item = (ProcessUsageItem) items.get(position);
        // Math.round gives the nearest whole percent, so 66.67 becomes 67; the holder keeps the
        // number, and it is shown with a % sign.
        holder.barPercent = (int) Math.round(background ? item.backgroundPercent : item.percent);
        holder.name.setText(PackageLabels.getInstance(context).lookup(item.uid, item.packageName).name);
        holder.percent.setText(holder.barPercent + "%");
        return convertView;
    }
}
