package unnamed;

import android.content.Context;

/**
 * Tells whether the settings screen is to point at the power-info app: while it isn't installed.
 */
public class ChargeStateChecker {
    private static final String POWER_INFO_PACKAGE = "cn.opda.a.phonoalbumshoushou";

    private final Context context;

    public ChargeStateChecker(Context context) {
        this.context = context;
    }

    /**
     * True while the package is missing; once it is installed, the notice is no longer shown.
     */
    public boolean shouldShowNotice() {
        return !AppUtils.isInstalled(context, POWER_INFO_PACKAGE);
    }
}
