/*
 * Links a drag list's drop callback to the order screen: each drop's from and to positions go
 * unchanged to PowerWidgetOrderActivity.moveItem.
 */
package unnamed;

import com.daldato.powermanager.settings.PowerWidgetOrderActivity;

/**
 * Moves a dropped widget entry through the order screen.
 */
public class WidgetDropHandler implements DropListener {
    private final PowerWidgetOrderActivity activity;

    public WidgetDropHandler(PowerWidgetOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        PowerWidgetOrderActivity.moveItem(activity, from, to);
    }
}
