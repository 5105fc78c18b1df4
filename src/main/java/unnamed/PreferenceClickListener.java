/*
 * A one-method callback for a click on a Dx settings row, given that row.
 */
package unnamed;

import com.daldato.powermanager.ui.DxPreference;

/**
 * Told when a Dx settings row is clicked.
 */
public interface PreferenceClickListener {

    void onPreferenceClick(DxPreference preference);
}
