/*
 * A LinearLayout that holds a close listener and a text view reference for a floating tip.
 * setFloatText updates the text only while textView is non-null and otherwise does nothing.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.OnCloseListener;

public class FloatTopTipsView extends LinearLayout {

	/**
	 * Stored by setCloseListener.
	 */
	private OnCloseListener closeListener;

	@SuppressWarnings("unused")
	private Context context;
	private TextView textView;

	public FloatTopTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FloatTopTipsView(Context context) {
		super(context);
		this.context = context;
	}

	public void setCloseListener(OnCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setFloatText(String txt) {
		if (textView != null) {
			textView.setText(txt);
		}
	}
}
