/*
 * Shows the main settings menu, in which each row either opens another screen or action or toggles
 * a stored setting. onCreate wires every row once through initViews, and onResume calls
 * refreshViews each time. refreshViews reads current values from PowerSettings, ChargeDataStore,
 * AppWhiteList, SmartModeState, ChargeStateChecker and FeedBackManager into the rows and into
 * cached fields. onClick sends row taps by view identity, and onPreferenceChange flips the cached
 * switch flags and writes them back. refreshViews must run before any toggle, because it sets
 * prefs and the cached flags that onPreferenceChange relies on.
 */
package com.daldato.powermanager.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ShortcutOnekeyActivity;
import com.daldato.powermanager.advanced.AdvanceActivity;
import com.daldato.powermanager.feedback.FeedBackTabActivity;
import com.daldato.powermanager.menu.AppWhiteListActivity;
import com.daldato.powermanager.menu.HelperActivity;
import com.daldato.powermanager.menu.StatusBarSettings;
import com.daldato.powermanager.smart.SmartSettingsActivity;
import com.daldato.powermanager.ui.MainTitle;
import com.daldato.powermanager.ui.SettingsViewPreference;

import unnamed.AppLogger;
import unnamed.AppWhiteList;
import unnamed.BaseActivity;
import unnamed.ChargeDataStore;
import unnamed.ChargeStateChecker;
import unnamed.DownloadHelper;
import unnamed.EventReporter;
import unnamed.FeedBackManager;
import unnamed.PowerSettings;
import unnamed.PreferenceChangeListener;
import unnamed.ShareDialog;
import unnamed.SmartModeState;
import unnamed.StatsReporter;

public class SettingsMainActivity extends BaseActivity implements
                                                    PreferenceChangeListener,
                                                    View.OnClickListener {

    private Button closeButton;

    private SettingsViewPreference helperPref;

    private SettingsViewPreference sharePref;

    private SettingsViewPreference downloadPref;

    private SettingsViewPreference statusBarPref;

    private SettingsViewPreference whiteListPref;

    private SettingsViewPreference notificationPref;

    private SettingsViewPreference vibratePref;

    private SettingsViewPreference brightnessPref;

    private SettingsViewPreference autoSyncPref;

    private SettingsViewPreference wifiPref;

    private SettingsViewPreference powerSavePref;

    private SettingsViewPreference onekeyPref;

    private SettingsViewPreference advancePref;

    private SettingsViewPreference feedbackPref;

    private SettingsViewPreference smartPref;

    private SettingsViewPreference shortcutPref;

    /**
     * Reloaded on each refresh; only its size is used for the summary.
     */
    private AppWhiteList appList;

    /**
     * Read only to decide whether the smart row is shown as on.
     */
    private SmartModeState batteryState;

    /**
     * Set in refreshViews, not onCreate, so it is null until the first onResume.
     */
    private PowerSettings prefs;

    /**
     * Each cached flag mirrors a stored value as last read by refreshViews. onPreferenceChange
     * inverts the flag rather than reading newValue, so it stays correct only while the cache
     * matches storage.
     */
    private boolean notificationEnabled;

    private boolean vibrateEnabled;

    private boolean brightnessEnabled;

    private boolean autoSyncEnabled;

    private boolean wifiEnabled;

    /**
     * Expected in 0 to 3, one status-bar drawable per value. Any other value leaves the summary
     * background as it was.
     */
    private int gearLevel;

    /**
     * Stored in ChargeDataStore, not PowerSettings, unlike the other switch flags.
     */
    private boolean powerSaveEnabled;

    /**
     * Created on the first share tap and reused afterwards.
     */
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_menu);

        // Only wires listeners here; row contents are filled later by refreshViews in onResume.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made on screens opened from here, such as
        // the white list or status bar settings.
        refreshViews();
    }

    private void initViews() {
        MainTitle v = (MainTitle) findViewById(R.id.main_title);
        v.setTitleText(R.string.settings_dialog_title);
        v.setLeftButtonIcon(R.drawable.back_button_bg);
        // The title bar's left button works as a back button and just closes this screen.
        v.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rows from here on open screens or run actions through onClick.
        helperPref = (SettingsViewPreference) findViewById(R.id.pref_helper);
        helperPref.setOnClickListener(this);

        sharePref = (SettingsViewPreference) findViewById(R.id.pref_share);
        sharePref.setOnClickListener(this);

        downloadPref = (SettingsViewPreference) findViewById(R.id.pref_download);
        downloadPref.setOnClickListener(this);

        feedbackPref = (SettingsViewPreference) findViewById(R.id.pref_feedback);
        feedbackPref.setOnClickListener(this);

        shortcutPref = (SettingsViewPreference) findViewById(R.id.pref_shortcut);
        shortcutPref.setOnClickListener(this);

        onekeyPref = (SettingsViewPreference) findViewById(R.id.pref_onekey);
        onekeyPref.setOnClickListener(this);

        statusBarPref = (SettingsViewPreference) findViewById(R.id.pref_statusbar);
        statusBarPref.setOnClickListener(this);

        whiteListPref = (SettingsViewPreference) findViewById(R.id.pref_whitelist);
        whiteListPref.setOnClickListener(this);

        advancePref = (SettingsViewPreference) findViewById(R.id.pref_advance);
        advancePref.setOnClickListener(this);

        smartPref = (SettingsViewPreference) findViewById(R.id.pref_smart);
        smartPref.setOnClickListener(this);

        // Rows from here on are switches; their changes arrive through onPreferenceChange instead.
        notificationPref = (SettingsViewPreference) findViewById(R.id.pref_notification);
        notificationPref.setOnPreferenceChangeListener(this);

        vibratePref = (SettingsViewPreference) findViewById(R.id.pref_vibrate);
        vibratePref.setOnPreferenceChangeListener(this);

        brightnessPref = (SettingsViewPreference) findViewById(R.id.pref_brightness);
        brightnessPref.setOnPreferenceChangeListener(this);

        autoSyncPref = (SettingsViewPreference) findViewById(R.id.pref_autosync);
        autoSyncPref.setOnPreferenceChangeListener(this);

        wifiPref = (SettingsViewPreference) findViewById(R.id.pref_wifi);
        wifiPref.setOnPreferenceChangeListener(this);

        powerSavePref = (SettingsViewPreference) findViewById(R.id.pref_power_save);
        powerSavePref.setOnPreferenceChangeListener(this);
    }

    private void refreshViews() {
        // Fetched again on each refresh; onPreferenceChange writes through this same reference.
        prefs = PowerSettings.getInstance(this);

        // get current notification switch state, and update
        // notification switch
        notificationEnabled = prefs.isNotificationEnabled();
        notificationPref.setChecked(notificationEnabled);

        // get current vibrate switch state, and update
        // vibrate switch
        vibrateEnabled = prefs.isVibrateEnabled();
        vibratePref.setChecked(vibrateEnabled);

        // get current brightness switch state, and update
        // brightness switch
        brightnessEnabled = prefs.isBrightnessEnabled();
        brightnessPref.setChecked(brightnessEnabled);

        // get current auto sync switch state, and update
        // auto sync switch
        autoSyncEnabled = prefs.isAutoSyncEnabled();
        autoSyncPref.setChecked(autoSyncEnabled);

        // get current wifi switch state, and update
        // wifi switch
        wifiEnabled = prefs.isWifiEnabled();
        wifiPref.setChecked(wifiEnabled);

        // get current gear level
        gearLevel = prefs.getGearLevel();

        // The power-save switch is the one switch not backed by PowerSettings.
        powerSaveEnabled = ChargeDataStore.getInstance(getApplicationContext()).isPowerSaveEnabled();
        powerSavePref.setChecked(powerSaveEnabled);

        // update status bar, when statusbar enable
        if (prefs.isStatusBarEnabled()) {
            // Gear level picks the summary drawable, for example level 2 shows gear_level2.
            if (gearLevel == 0) {
                statusBarPref.setSummaryBackground(getResources().getDrawable(
                        R.drawable.gear_level0));
            } else if (gearLevel == 1) {
                statusBarPref.setSummaryBackground(getResources().getDrawable(
                        R.drawable.gear_level1));
            } else if (gearLevel == 2) {
                statusBarPref.setSummaryBackground(getResources().getDrawable(
                        R.drawable.gear_level2));
            } else if (gearLevel == 3) {
                statusBarPref.setSummaryBackground(getResources().getDrawable(
                        R.drawable.gear_level3));
            }
        } else {
            // With the status bar turned off, the summary shows the closed text instead of a gear
            // icon.
            statusBarPref.setSummaryText(getResources().getString(R.string.startup_close_text));
        }

        // update white list text
        appList = AppWhiteList.getInstance(this);
        // Reloaded before counting, so apps added or removed on the white list screen show up when
        // returning here.
        appList.reload();
        int total = appList.getApps().size();
        // An empty list shows the description in the unchecked style; otherwise the count is
        // formatted in, so 3 apps gives the count string with 3 in the checked style.
        if (total <= 0) {
            whiteListPref.setSummaryText(getResources()
                    .getString(R.string.settings_whitelist_describe));
            whiteListPref.setSummaryTextAppearance(this, R.style.CheckStatus);
        } else {
            whiteListPref.setSummaryText(getString(R.string.current_app_whitelist_num_title, total));
            whiteListPref.setSummaryTextAppearance(this, R.style.CheckedStatus);
        }

        // update smart settings text
        batteryState = SmartModeState.getInstance(this);
        // Smart mode counts as on if any one of the three flags is set, and as closed only when
        // all three are off.
        if (batteryState.isSmartModeEnabled() || batteryState.isSmartScheduleEnabled()
                || prefs.isSmartSwitchEnabled()) {
            smartPref.setSummaryText(getString(R.string.smart_btn_on_btn));
            smartPref.setSummaryTextAppearance(this, R.style.CheckedStatus);
        } else {
            smartPref.setSummaryText(getString(R.string.startup_close_text));
            smartPref.setSummaryTextAppearance(this, R.style.CheckStatus);
        }

        // update download view status
        ChargeStateChecker chargeStateChecker = new ChargeStateChecker(this.getApplicationContext());
        boolean showNotice = chargeStateChecker.shouldShowNotice();
        if (showNotice) {
            downloadPref.setSummaryBackground(getResources().getDrawable(R.drawable.red_notice));
        } else {
            downloadPref.setSummaryBackground(null);
        }

        // update feedback view status
        int unread = FeedBackManager.getInstance(getApplicationContext()).getUnreadCount();
        // Any nonzero unread count, for example 2, is formatted into the feedback text in the
        // checked style. Zero clears the text.
        if (unread != 0) {
            feedbackPref.setSummaryText(getString(R.string.feedback_unreadmessage, unread));
            feedbackPref.setSummaryTextAppearance(this, R.style.CheckedStatus);
        } else {
            feedbackPref.setSummaryText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by reference against the fields set in initViews.
        if (v == helperPref) {
            startActivity(new Intent(SettingsMainActivity.this, HelperActivity.class));
        } else if (v == sharePref) {
            // Lazy creation keeps a single dialog per activity.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
            }
            // Showing only when hidden keeps repeated taps from calling show() on an already
            // visible dialog.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
            // The share click is counted on every tap, even when the dialog was already showing.
            StatsReporter.report(this, "clicks", "share", 1);
        } else if (v == downloadPref) {
            DownloadHelper.startDownload(this);
            // Starts the download, then records a click event.
            EventReporter.getInstance(this).reportEvent("dl-ck");
        } else if (v == feedbackPref) {
            AppLogger.info("SettingsMainActivity", "feedback pressed");
            startActivity(new Intent(this, FeedBackTabActivity.class));
        } else if (v == shortcutPref) {
            // Passes the icon and label resources used for the one-key shortcut.
            ShortcutOnekeyActivity.createShortcut(this, R.drawable.onekey_shortcut_icon,
                    getResources().getString(R.string.shortcut_name));
        } else if (v == onekeyPref) {
            ShortcutOnekeyActivity.start(this);
        } else if (v == statusBarPref) {
            startActivity(new Intent(getApplicationContext(), StatusBarSettings.class));
        } else if (v == whiteListPref) {
            startActivity(new Intent(SettingsMainActivity.this, AppWhiteListActivity.class));
        } else if (v == advancePref) {
            StatsReporter.report(this, "clicks", "deep", 1);
            startActivity(new Intent(this, AdvanceActivity.class));
        } else if (v == smartPref) {
            startActivity(new Intent(getApplicationContext(), SmartSettingsActivity.class));
        } else if (v == closeButton) {
            finish();
        }

    }

    @Override
    public void onPreferenceChange(SettingsViewPreference preference, Object newValue) {
        if (preference == notificationPref) {
            notificationEnabled = !notificationEnabled;
            notificationPref.setChecked(notificationEnabled);
            prefs.setNotificationEnabled(notificationEnabled);

        } else if (preference == vibratePref) {
            vibrateEnabled = !vibrateEnabled;
            vibratePref.setChecked(vibrateEnabled);
            prefs.setVibrateEnabled(vibrateEnabled);

        } else if (preference == brightnessPref) {
            brightnessEnabled = !brightnessEnabled;
            brightnessPref.setChecked(brightnessEnabled);
            prefs.setBrightnessEnabled(brightnessEnabled);

        } else if (preference == autoSyncPref) {
            autoSyncEnabled = !autoSyncEnabled;
            autoSyncPref.setChecked(autoSyncEnabled);
            prefs.setAutoSyncEnabled(autoSyncEnabled);
        } else if (preference == wifiPref) {
            wifiEnabled = !wifiEnabled;
            wifiPref.setChecked(wifiEnabled);
            prefs.setWifiEnabled(wifiEnabled);
        } else if (preference == powerSavePref) {
            // Persisted to ChargeDataStore, matching where refreshViews reads it from.
            powerSaveEnabled = !powerSaveEnabled;
            powerSavePref.setChecked(powerSaveEnabled);
            ChargeDataStore.getInstance(getApplicationContext()).setPowerSaveEnabled(powerSaveEnabled);
        }
    }

}
