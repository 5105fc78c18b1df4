/*
 * Bound to the main looper whatever thread builds it; the activity argument isn't kept.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A screen's handler on the main thread.
 */
public class UiHandler extends Handler {

    public UiHandler(Activity activity) {
        super(Looper.getMainLooper());
    }
}
