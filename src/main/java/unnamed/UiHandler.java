package unnamed;

import android.app.Activity;
import android.os.Handler;

/**
 * A screen's handler on its main thread.
 */
public class UiHandler extends Handler {

    public UiHandler(Activity activity) {
        super(activity.getMainLooper());
    }
}
