/*
 * Shows a summary screen of whether power saving is on, built from four shared managers, with
 * shortcuts to the screens that turn each feature on. onResume reads the smart-mode and
 * auto-cleanup state and the stored summary flag, and sets which hint or button is visible. When
 * the window gains focus, onWindowFocusChanged reads the mode state and colours the headline. The
 * headline combines the mode result with the power-save result saved by onResume. Clicks either
 * open another settings screen or, through the confirm button, store the summary flag and close
 * the screen.
 */
package com.daldato.powermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.powermanager.menu.AutoCleanupSettings;
import com.daldato.powermanager.mode.ModeMgrActivity;
import com.daldato.powermanager.smart.SmartSettingsActivity;

import unnamed.CleanupSettings;
import unnamed.ModeManager;
import unnamed.SettingsManager;
import unnamed.SmartModeState;

public class SavePowerSummaryActivity extends Activity implements View.OnClickListener
{
	private TextView summaryText;
	private TextView enabledHintText;
	private Button enableButton;
	private TextView autoCleanupText;
	private Button autoCleanupButton;
	private TextView modeText;
	private TextView modeHintText;
	private Button modeButton;
	private CheckBox autoCloseCheckBox;
	private Button confirmButton;

	private ModeManager modeManager;
	private SmartModeState powerStateManager;
	private SettingsManager settingsManager;
	private CleanupSettings cleanupManager;

	/**
	 * True when smart mode or its schedule is on; set in onResume and read again when the headline
	 * is chosen.
	 */
	private boolean isPowerSaveActive;
	/**
	 * Set on each focus gain from the mode manager; combined with isPowerSaveActive for the
	 * headline text and colour.
	 */
	private boolean isModeOn;
	/**
	 * Working copy of the stored summary flag; the checkbox flips it, and it is written back only
	 * when the confirm button is pressed.
	 */
	private Boolean summaryEnabled;
	private boolean autoCleanupEnabled;

	/**
	 * Fetches the four managers before any lifecycle callback that uses them. It registers this
	 * activity as the click listener for every control, so onClick tells them apart by reference.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_save_summary);

		modeManager = ModeManager.getInstance(this);
		powerStateManager = SmartModeState.getInstance(this);
		settingsManager = SettingsManager.getInstance(this);
		cleanupManager = CleanupSettings.getInstance(this);

		summaryText = (TextView) findViewById(R.id.summary);
		enabledHintText = (TextView) findViewById(R.id.sub_summary);
		enableButton = (Button) findViewById(R.id.btn_enable);
		enableButton.setOnClickListener(this);
		autoCleanupText = (TextView) findViewById(R.id.auto_cleanup_hint);
		autoCleanupButton = (Button) findViewById(R.id.open_auto_cleanup);
		autoCleanupButton.setOnClickListener(this);
		modeText = (TextView) findViewById(R.id.mode_hint);
		modeHintText = (TextView) findViewById(R.id.sub_mode_hint);
		modeButton = (Button) findViewById(R.id.btn_open_mode);
		modeButton.setOnClickListener(this);
		autoCloseCheckBox = (CheckBox) findViewById(R.id.auto_close_checkbox);
		autoCloseCheckBox.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.stats_active);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Power save
		isPowerSaveActive = powerStateManager.isSmartModeEnabled() || powerStateManager.isSmartScheduleEnabled();
		// Each feature shows either its "already on" hint or the button that opens its settings
		// screen, never both.
		if (isPowerSaveActive)
		{
			enabledHintText.setVisibility(View.VISIBLE);
			enableButton.setVisibility(View.GONE);
		}
		else
		{
			enabledHintText.setVisibility(View.GONE);
			enableButton.setVisibility(View.VISIBLE);
		}

		// Auto cleanup
		autoCleanupEnabled = cleanupManager.isAutoCleanupEnabled();
		if (autoCleanupEnabled)
		{
			autoCleanupText.setVisibility(View.VISIBLE);
			autoCleanupButton.setVisibility(View.GONE);
		}
		else
		{
			autoCleanupText.setVisibility(View.GONE);
			autoCleanupButton.setVisibility(View.VISIBLE);
		}

		// Auto close checkbox
		summaryEnabled = settingsManager.isSummaryEnabled();
		// The checkbox shows the inverse of the stored flag: a stored true leaves it unchecked, a
		// stored false leaves it checked.
		if (summaryEnabled)
		{
			autoCloseCheckBox.setChecked(false);
		}
		else
		{
			autoCloseCheckBox.setChecked(true);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Losing focus leaves the last rendering in place; the update runs again when focus
		// returns.
		if (!hasFocus)
		{
			return;
		}

		// Mode power save
		final int modeState = modeManager.getModeState();
		// Because && binds tighter than ||, this reads (state not 0, 1 or 2) || inactive. A state
		// of 3 counts as off, and so does a state of 1 when isModeInactive is true. A state of 1
		// counts as on only when isModeInactive is false.
		if (modeState != 0
			&& modeState != 1
			&& modeState != 2
			|| modeManager.isModeInactive())
		{
			isModeOn = false;
			modeText.setText(R.string.smart_mode_hint_default);
			modeHintText.setVisibility(View.GONE);
			modeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			isModeOn = true;
			modeText.setText(R.string.smart_mode_hint_active);
			modeHintText.setVisibility(View.VISIBLE);
			modeButton.setVisibility(View.GONE);
		}

		// Summary
		if (isModeOn || isPowerSaveActive)
		{
			summaryText.setText(R.string.save_power_summary_ok);
			summaryText.setTextColor(getResources().getColor(R.color.green_dark));
		}
		else
		{
			summaryText.setText(R.string.save_power_summary_ng);
			summaryText.setTextColor(getResources().getColor(R.color.orange_dark));
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view == confirmButton)
		{
			// Only the confirm button persists the flag; leaving the screen any other way drops
			// checkbox changes made here.
			settingsManager.setSummaryEnabled(summaryEnabled);
			finish();
		}
		else if (view == autoCloseCheckBox)
		{
			// Keeps the field in step with each tap, so an even number of taps leaves the stored
			// value unchanged on confirm.
			summaryEnabled = !summaryEnabled;
		}
		else if (view == enableButton)
		{
			startActivity(new Intent(this, SmartSettingsActivity.class));
		}
		else if (view == autoCleanupButton)
		{
			startActivity(new Intent(this, AutoCleanupSettings.class));
		}
		else if (view == modeButton)
		{
			startActivity(new Intent(this, ModeMgrActivity.class));
		}
	}
}
