/*
 * A callback that a mode row calls with itself and the type of the part that was tapped.
 */
package unnamed;

import com.daldato.powermanager.mode.ModeItemView;

/**
 * Told which part of a mode row was tapped (ModeCustomItemView.TYPE_FIRST or TYPE_SECOND).
 */
public interface ModeActionListener {
    void onAction(ModeItemView view, int type);
}
