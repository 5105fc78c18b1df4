package com.daldato.powermanager.mode;

import android.app.Activity;
import android.view.View;

import unnamed.ModeManager;

/**
 * Base of the screens that show or choose the power mode. mode holds the chosen one after
 * setupMode.
 */
public class ModeSelectBase extends Activity {
    protected int mode;

    protected void setupMode() {
        mode = ModeManager.getInstance(this).getModeState();
    }

    /**
     * A click on a view tagged with a mode number chooses that mode; a click on the chosen mode
     * while it is active turns it off.
     */
    protected void handleClick(View view) {
        ModeManager manager = ModeManager.getInstance(this);
        int chosen = (Integer) view.getTag();
        if (chosen == mode && !manager.isModeInactive()) {
            manager.setModeInactive(true);
        } else {
            manager.setModeState(chosen);
        }
        setupMode();
    }
}
