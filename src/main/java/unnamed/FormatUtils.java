/*
 * Turns CPU frequencies given in kHz into display text.
 */
package unnamed;

import android.content.Context;

import com.daldato.powermanager.R;

/**
 * Text for the numbers the screens show.
 */
public class FormatUtils {

    /**
     * A frequency in kHz as MHz or GHz with the unit, or the plain number without it.
     */
    public static String formatFreq(Context context, int kHz, boolean withUnit) {
        if (!withUnit) {
            return String.valueOf(kHz);
        }
        // From 1000000 kHz up the value is shown in GHz as a float, so 1500000 gives 1.5. Below
        // that, integer division truncates to MHz, so 998400 gives 998.
        if (kHz >= 1000000) {
            return context.getString(R.string.power_freq_ghz, kHz / 1000000f);
        }
        return context.getString(R.string.power_freq_mhz, kHz / 1000);
    }
}
