/*
 * Adds nothing to TabBackListener; it only binds that behaviour to the HotQAActivity.
 */
package unnamed;

import com.daldato.powermanager.feedback.HotQAActivity;

/**
 * Closes the HotQAActivity.
 */
public class HotQABackListener extends TabBackListener {

    public HotQABackListener(HotQAActivity activity) {
        super(activity);
    }
}
