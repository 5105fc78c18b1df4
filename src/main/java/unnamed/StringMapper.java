/*
 * Maps TYPE_SCREEN_ON to the screen-on label and every other type, not only screen-off, to the
 * screen-off label.
 */
package unnamed;

import com.daldato.powermanager.R;

public class StringMapper {

    /**
     * The label of a hardware usage kind (AppUsageItem's types).
     */
    public static int getLabelRes(int type) {
        return type == AppUsageItem.TYPE_SCREEN_ON ? R.string.label_screen_on : R.string.label_screen_off;
    }
}
