/*
 * Builds one settings row from styled attributes and an inflated child layout. The row shows a
 * title, a name and either summary text or a summary icon, plus either a toggle switch or a normal
 * layout, chosen by the type attribute. The constructor reads the attributes and inflates the
 * children. onFinishInflate then finds the child views and applies the stored values. Clicks come
 * through performClick: a switch row flips its toggle, applies the new state to its dependents and
 * tells the change listener, while any other row calls the click listener. The row takes focus as
 * one unit instead of its children.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.HashSet;
import java.util.Iterator;

import unnamed.PreferenceChangeListener;

public class SettingsViewPreference extends LinearLayout {

    /**
     * Holds the listener given to the overridden setOnClickListener. performClick calls it
     * directly and does not call super, so it runs only for non-switch rows that are enabled.
     */
    private View.OnClickListener clickListener = null;
    protected PreferenceChangeListener changeListener = null;
    
    protected TextView nameView;
    private TextView titleView;
    protected DXToggleButton switchButton;
    
    protected ImageView indicatorView;
    protected LinearLayout normalLayout;
    protected TextView summaryView;
    private ImageView summaryIconView;
    
    CharSequence title = null;
    protected String name = null;
    protected String summary = null;
    protected String value = null;

    protected String type = null;
    
    /**
     * setChecked casts each element to SettingsViewPreference and sets its enabled state to the
     * new checked state.
     */
    private HashSet dependents = new HashSet();
    
    /**
     * A value of 0 means the layout comes from the layoutRes attribute, or R.layout.dx_pref if
     * that is absent. A subclass can set it in initAttributes to override both.
     */
    protected int layoutResId;
    protected boolean enabled;
    protected boolean showIndicator;
    /**
     * Fixed in the constructor from the type attribute, and used by performClick to decide between
     * toggling and calling clickListener.
     */
    protected boolean isSwitch;
    protected Drawable summaryBackground;
    
    private Resources resources = getResources(); 

    public SettingsViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set layout specification
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DxPref);

        // Initialize and read the attribute values
        initAttributes();

        if (layoutResId == 0) {
            layoutResId = a.getResourceId(R.styleable.DxPref_layoutRes, R.layout.dx_pref);
        }
        title = a.getString(R.styleable.DxPref_titleRes);
        name = a.getString(R.styleable.DxPref_name);
        summary = a.getString(R.styleable.DxPref_note);
        enabled = a.getBoolean(R.styleable.DxPref_enabled, true);
        showIndicator = a.getBoolean(R.styleable.DxPref_showIndicator, false);
        summaryBackground = a.getDrawable(R.styleable.DxPref_summaryBackground);
        type = a.getString(R.styleable.DxPref_type);
        // This is true only for the exact string "switch".
        isSwitch = type.equals("switch");
        a.recycle();
        
        // The layout is inflated with this view as its root, so its views end up inside this row
        // and findViewById in onFinishInflate can reach them.
        inflate(getContext(), layoutResId, this);
    }

    protected void initAttributes() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        normalLayout = (LinearLayout) findViewById(R.id.dx_pref_main_layout);
        nameView = (TextView) findViewById(R.id.dx_pref_prefs_item_name);
        titleView = (TextView) findViewById(R.id.dx_pref_prefs_item_title);
        summaryIconView = (ImageView) findViewById(R.id.dx_pref_prefs_item_summary_icon);
        indicatorView = (ImageView) findViewById(R.id.dx_pref_prefs_indicator);
 
        if (title != null)
            setTitle(title);
        
        if (showIndicator) {
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setVisibility(GONE);
        }
        
        if (name != null) {
            nameView.setText(name);
            nameView.setVisibility(VISIBLE);
        }
        
        summaryView = (TextView) findViewById(R.id.dx_pref_prefs_item_summary);
        // Non-empty summary text wins. Without it, a summaryBackground drawable is shown as the
        // icon and the text is cleared. With neither, the summary view is hidden.
        if (!TextUtils.isEmpty(summary)) {
            setSummaryText(summary);
        } else if (summaryBackground != null) {
            summaryView.setText(null);
            setSummaryBackground(summaryBackground);
        } else {
            summaryView.setVisibility(GONE);
        }

        switchButton = (DXToggleButton) findViewById(R.id.dx_pref_dxsettings_item_switch);
        // With a type other than "switch" or "normal", both views keep the visibility the layout
        // gives them.
        if (type.equals("switch")) {
            switchButton.setVisibility(VISIBLE);
            normalLayout.setVisibility(GONE);
            // Re-applies the switch's current state through setChecked so that dependents get a
            // matching enabled state.
            setChecked(isChecked());
        } else if (type.equals("normal")) {
            switchButton.setVisibility(GONE);
            normalLayout.setVisibility(VISIBLE);
        }

        setFocusable(true);
        // Children cannot take focus, so focus and key presses land on the row itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // Runs after setFocusable(true) above, so a disabled row ends up neither focusable nor
        // clickable.
        updateEnabledState();
        // The default list background is used only when nothing else has already set a background.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.dx_pref_general_list);
        }
    }    

    private void updateEnabledState() {
        nameView.setEnabled(enabled);
        if (summaryView != null)
            summaryView.setEnabled(enabled);
        if (normalLayout != null)
            normalLayout.setEnabled(enabled);
        if (switchButton != null) {
            switchButton.setEnabled(enabled);
        }
        setClickable(enabled);
        setFocusable(enabled);
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Has no effect before the switch view is bound. Each dependent gets setEnabled(isOn), so
     * turning the switch off disables them.
     */
    public void setChecked(boolean isOn) {
        if (switchButton != null) {
            switchButton.setChecked(isOn);
            Iterator iterator = dependents.iterator();
            
            while (iterator.hasNext()) {
                ((SettingsViewPreference) iterator.next()).setEnabled(isOn);
            }	
         }
    }
    
    public boolean isChecked() {
        if (switchButton != null)
            return switchButton.isChecked();
        return false;
    }
    
    /**
     * Stores the value and writes it into the summary text without changing its visibility.
     */
    public void setValue(String value) {
        this.value = value;
        summaryView.setText(value);

    }
    
    public void setValue(int resourceId) {
        setValue(resources.getString(resourceId));
    }

    /**
     * Does nothing before the summary view is bound. Non-empty text shows the summary and hides
     * the icon through setSummaryBackground(null). Null or empty text hides the summary.
     */
    public void setSummaryText(CharSequence text) {
         if (summaryView == null) 
             return;
         
        if (text != null && text.length() > 0) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(text);
            setSummaryBackground(null);
        } else {
            summaryView.setVisibility(GONE);
        }
    }
    
    /**
     * A null drawable hides only the icon. A non-null drawable shows the icon and hides the
     * summary text, but only once summaryView is bound.
     */
    public void setSummaryBackground(Drawable drawable) {
        if (drawable == null) {
            summaryIconView.setVisibility(GONE);
        } else  if (summaryView != null) {
            if (drawable != null) {
                summaryIconView.setVisibility(View.VISIBLE);
                summaryIconView.setImageDrawable(drawable);
                summaryView.setVisibility(GONE);
            } else {
                summaryIconView.setVisibility(GONE);
                summaryView.setVisibility(GONE);
            }
        }
    }
    
    public void setTitle(CharSequence titleText) {
    	titleView.setText(titleText);
        titleView.setVisibility(VISIBLE);
    }

    
    public void setSummaryTextAppearance(Context context, int resId) {
        summaryView.setTextAppearance(context, resId);
    }
    
    public void setIndicator(int resId) {
        // Puts the drawable at the end of the name text, and a resId of 0 leaves that slot empty.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
    
    public void setName(CharSequence name) {
        nameView.setText(name);
    }
    
    public void setName(int resId) {
        setName(resources.getString(resId));
    }
    
    @Override
    public void setPressed(boolean pressed) {
        // Copies the pressed state to the normal layout so it can draw its pressed look too.
        if (normalLayout != null)
            normalLayout.setPressed(pressed);
        super.setPressed(pressed);
    }

    /**
     * Returns true only when the row is enabled. A switch row flips its state, updates dependents,
     * then reports the new value to changeListener, and never calls clickListener.
     */
    @Override
    public boolean performClick() {
        boolean handled = false;
        if (enabled) {
	        Log.d(getClass().getSimpleName(), "doClick");
            
            if (isSwitch) {
                boolean checked = !isChecked();
                setChecked(checked);
                if (changeListener != null) {
                    changeListener.onPreferenceChange(this, checked);
                }
            } else if (clickListener != null) {
                clickListener.onClick(this);
            }
            handled = true;
        }
        return handled;
    }
    
    public String getValue() {
        return value;
    }
    
    /**
     * Returns whatever setValue or setSummaryText last wrote into the summary.
     */
    public CharSequence getText() {
        return summaryView.getText();
    }
    
    public boolean isSwitchType() {
        return isSwitch;
    }

     @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    public void setOnPreferenceChangeListener(PreferenceChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
