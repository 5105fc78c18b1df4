package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;

/**
 * Adds a title view first, then inflates layoutRes into itself, and appends the summary in
 * onFinishInflate. A measure pass rebuilds the children with separators, then measures them.
 */
public class DXSettingsLinearLayout extends LinearLayout {

    protected String title;

    protected int layoutRes;

    protected String summary;

    private LayoutInflater inflater;
    private TextView summaryView;
    private TextView titleView;
    private ArrayList<View> children = new ArrayList<View>();
    private LinearLayout rowLayout;
    private View separator;

    public DXSettingsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingsLinearlayout);
        title = arr.getString(R.styleable.SettingsLinearlayout_title);
        summary = arr.getString(R.styleable.SettingsLinearlayout_summary);
        if (layoutRes == 0) {
            // The body layout defaults to dx_settings_linearlayout.
            layoutRes = arr.getResourceId(R.styleable.SettingsLinearlayout_layoutRes, R.layout.dx_settings_linearlayout);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowLayout = (LinearLayout) inflater.inflate(R.layout.dx_settings_linearlayout, null);
        titleView = (TextView) inflater.inflate(R.layout.dx_settings_title, null);
        this.addView(titleView);
        arr.recycle();
        inflate(getContext(), layoutRes, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A separator row goes after a SettingsViewPreference that is neither first nor last and
        // is followed by another one.
        children.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            children.add(getChildAt(i));
            if (getChildAt(i) instanceof SettingsViewPreference) {
                if (i >= count - 1)
                    continue;
                if ((i != 0) && getChildAt(i + 1) instanceof SettingsViewPreference) {
                    rowLayout = (LinearLayout) inflater.inflate(R.layout.dx_settings_linearlayout, null);
                    // With a root given, inflate attaches to it and returns the root, so the new
                    // row layout holding the separator is what gets added.
                    separator = inflater.inflate(R.layout.dx_settings_row_separator, rowLayout);
                    children.add(separator);
                }
            }
        }
        // Rebuilding is stable on later passes. An inserted row sits between the two preferences,
        // so they are no longer adjacent and get no second separator; a pass that adds none leaves
        // the children as they are.
        if (children.size() != count) {
            removeAllViews();
            for (int i = 0; i < children.size(); i++) {
                View child = children.get(i);
                this.addView(child);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        summaryView = (TextView) inflater.inflate(R.layout.dx_settings_summary, null);
        this.addView(summaryView);
        // A missing title or summary hides its view instead of showing empty text.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }
        if (summary != null) {
            summaryView.setText(summary);
        } else {
            summaryView.setVisibility(GONE);
        }
    }

}
