/*
 * Holds the current power mode for subclasses. setupMode copies it from ModeManager, and
 * handleClick stores a view's Integer tag as the new mode and re-reads it, so mode always matches
 * what ModeManager returns.
 */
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
     * A click on a view tagged with a mode number chooses that mode.
     */
    protected void handleClick(View view) {
        ModeManager.getInstance(this).setModeState((Integer) view.getTag());
        setupMode();
    }
}
