/*
 * Shows a charging reminder dialog whose message depends on the inherited mode value. A checkbox
 * lets the user turn further reminders off, and the close button finishes the activity. onCreate
 * wires both widgets to this class as their listener, and clicks on any other view go to the base
 * class handler.
 */
package com.daldato.powermanager.smart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.mode.ModeSelectBase;

import unnamed.PowerSettings;

public class ChargingSwitchSuggest extends ModeSelectBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView messageView;
	private CheckBox checkBox;
	private Button closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charging_reminder);

		setupMode();

		messageView = (TextView) findViewById(R.id.text_message);
		// The mode is read only after setupMode() above. Modes 0 and 2 replace the text, and any
		// other mode keeps the message the layout supplies.
		if (mode == 0) {
			messageView.setText(R.string.smart_suggest_charging_energy_saving_message);
		} else if (mode == 2) {
			messageView.setText(R.string.smart_suggest_charging_manual_extreme_message);
		}

		checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox.setOnCheckedChangeListener(this);

		closeButton = (Button) findViewById(R.id.button_close);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		} else {
			super.handleClick(view);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The relation is inverted: ticking the box stores false, which turns the charging
		// suggestion off, and unticking turns it back on.
		if (buttonView == checkBox) {
			PowerSettings.getInstance(getApplicationContext())
					.setChargingSuggestEnabled(!isChecked);
		}
	}
}
