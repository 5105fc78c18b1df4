/*
 * Stateless: createPanelView always returns null, whatever activity and feature id it is given.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A screen's options panel. The screens using it define no menu, so it builds no view and the
 * platform's default panel stands.
 */
public class OptionsPanel {

    public View createPanelView(Activity activity, int featureId) {
        return null;
    }
}
