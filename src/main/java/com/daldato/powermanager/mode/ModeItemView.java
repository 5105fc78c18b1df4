/*
 * A selectable row that shows an icon, a title and a summary, built from the layout that
 * initLayoutResource chooses so subclasses can swap it. Selection changes the background, the
 * checkbox image and the text colour. Touch handling turns each ACTION_UP into a call on the
 * listener stored by setOnClickListener.
 */
package com.daldato.powermanager.mode;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

import unnamed.ModeActionListener;

public class ModeItemView extends LinearLayout {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected boolean selected;
    protected ModeActionListener actionListener;
    private OnClickListener clickListener = null;
    /**
     * All instances share this array, and loadColors refills it on every construction: index 0 is
     * the unselected colour and index 1 the selected one.
     */
    private static int[] textColors = new int[2];
    protected int layoutResId;
    public static int padding;

    public ModeItemView(Context context) {
        super(context);
        // This must run before setPadding below, which reads the static padding that this call
        // fills in.
        loadColors();
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Subclasses override this to set layoutResId, and it must run before inflate, which uses
        // that value.
        initLayoutResource();
        inflate(context, layoutResId, this);
        setBackgroundResource(R.drawable.select_transparent);
        setPadding(padding, padding, padding, padding);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        setClickable(true);
        setFocusable(true);
    }

    private void loadColors() {
        Resources resources = getResources();
        textColors[0] = resources.getColor(R.color.text_black);
        textColors[1] = resources.getColor(R.color.text_blue);
        padding = (int)resources.getDimension(R.dimen.mode_padding);
    }

    protected void initLayoutResource() {
        layoutResId = R.layout.mode_item_view;
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
    }

    public void setSummaryVisibility(int visibility) {
        summaryView.setVisibility(visibility);
    }

    public String getTitle() {
        return (String) titleView.getText();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSelected(boolean isSelected) {
        selected = isSelected;
        if (isSelected) {
            setBackgroundResource(R.drawable.select_drawable_color);
            iconView.setImageResource(R.drawable.checkbox_on);
            titleView.setTextColor(textColors[1]);
            summaryView.setTextColor(textColors[1]);
        } else {
            setBackgroundResource(R.drawable.select_transparent);
            iconView.setImageResource(R.drawable.checkbox_off);
            titleView.setTextColor(textColors[0]);
            summaryView.setTextColor(textColors[0]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ac = event.getAction();
        if (ac == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (ac == MotionEvent.ACTION_UP || ac == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            // This fires on every ACTION_UP, including one that ends outside the row, while
            // ACTION_CANCEL only clears the pressed state.
            if (ac == MotionEvent.ACTION_UP) {
                notifyClick();
            }
        }
        // Returning true consumes every event, so this view keeps receiving the rest of each
        // gesture.
        return true;
    }

    public void notifyClick() {
        if (clickListener != null)
            clickListener.onClick(this);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is kept in a private field instead of being passed to super, so it is
        // called only through notifyClick.
        clickListener = listener;
    }

    public void setOnActionListener(ModeActionListener listener) {
        actionListener = listener;
    }
}
