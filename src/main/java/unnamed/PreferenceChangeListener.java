/*
 * A one-method callback, called with the switch row that was flipped and that row's new value.
 */
package unnamed;

import com.daldato.powermanager.ui.SettingsViewPreference;

/**
 * Told when a switch row is flipped, with the row's new value.
 */
public interface PreferenceChangeListener {

    void onPreferenceChange(SettingsViewPreference preference, Object newValue);
}
