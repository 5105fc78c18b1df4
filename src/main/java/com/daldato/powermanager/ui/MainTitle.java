/*
 * Inflates the main_title layout into itself over the title-bar colour and keeps its button and
 * text views, which the setters then change. The layout must hold title_left_button and
 * title_text, or the setters hit null views.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

/**
 * A screen's title bar: a left button and the title text.
 */
public class MainTitle extends LinearLayout {
    private ImageView leftButton;
    private TextView titleText;

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.title_bar);
        inflate(context, R.layout.main_title, this);
        leftButton = (ImageView) findViewById(R.id.title_left_button);
        titleText = (TextView) findViewById(R.id.title_text);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setLeftButtonIcon(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setLeftButtonOnclickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * The button can be shown here but not hidden again; its starting visibility comes from the
     * layout.
     */
    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
    }
}
