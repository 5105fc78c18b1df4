/*
 * TextView that acts as an on/off switch: the checked flag picks the label, the background
 * drawable and an extra checked drawable state. Labels and the disabled alpha come from XML
 * attributes, and the sc_on and sc_off strings are the default labels. A click toggles the flag
 * only when no click listener handled it.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.daldato.powermanager.R;

public class DXToggleButton extends TextView {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked = false;
    private Context context;

    private float disabledAlpha = 0.5f;

    private CharSequence checkedText;
    private CharSequence uncheckedText;

    public DXToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DXToggleButton);
        // The disabled alpha defaults to 0.5.
        checkedText = array.getText(R.styleable.DXToggleButton_checkedText);
        uncheckedText = array.getText(R.styleable.DXToggleButton_uncheckedText);
        disabledAlpha = array.getFloat(R.styleable.DXToggleButton_disabledAlpha, 0.5f);
        array.recycle();
        // The labels are read before init, so its null checks fill in only the missing ones.
        init(context);
    }

    public DXToggleButton(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColorStateList(R.color.dx_toggle_button));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        
        if (checkedText == null) {
            checkedText = this.context.getText(R.string.sc_on);
        }
        if (uncheckedText == null) {
            uncheckedText = this.context.getText(R.string.sc_off);
        }
        updateText();
        updateBackground();
    }

    private void updateText() {
        if (checked) {
            setText(checkedText != null ? checkedText : "");
        } else {
            setText(uncheckedText != null ? uncheckedText : "");
        }
    }

    private void updateBackground() {
        if (checked) {
            setBackgroundResource(R.drawable.dx_toggle_switch_on);
        } else {
            setBackgroundResource(R.drawable.dx_toggle_switch_off);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one more slot so state_checked can be merged in while checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable background = getBackground();
        if (background != null) {
            // With a disabled alpha of 0.5, the background gets (int)(255 * 0.5) = 127; an enabled
            // button gets the full 255.
            background.setAlpha(isEnabled() ? 0xFF : (int) (0xFF * disabledAlpha));
        }
    }

    @Override
    public boolean performClick() {
        // super.performClick returns true when an OnClickListener ran, and then the flag is left
        // to that listener. Without a listener, the button toggles and returns false.
        if (!super.performClick()) {
            toggleChecked();
        } else {
            return true;
        }
        return false;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Does nothing when the state is unchanged; otherwise it refreshes the drawable state so
        // onCreateDrawableState adds state_checked.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            updateText();
            updateBackground();
        }
    }

    public void toggleChecked() {
        setChecked(!checked);
    }
}
