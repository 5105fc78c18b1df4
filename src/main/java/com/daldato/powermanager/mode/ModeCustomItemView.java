/*
 * A mode row with two tappable icons. Taps on either icon report through the inherited action
 * listener with TYPE_FIRST or TYPE_SECOND. Touches on the rest of the row still go through the
 * inherited click path.
 */
package com.daldato.powermanager.mode;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldato.powermanager.R;

public class ModeCustomItemView extends ModeItemView implements View.OnClickListener {
    private ImageView leftIcon;
    private ImageView rightIcon;
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;

    /**
     * The layout comes from the overridden initLayoutResource, which the parent constructor calls
     * before inflating, so both icons already exist when they are looked up here.
     */
    public ModeCustomItemView(Context context) {
        super(context);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        leftIcon.setOnClickListener(this);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
    }

    @Override
    protected void initLayoutResource() {
        layoutResId = R.layout.mode_custom_item_view;
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            // Any clicked view other than the left icon counts as TYPE_SECOND. Only the two icons
            // are registered with this listener.
            if (leftIcon == v) {
                actionListener.onAction(this, TYPE_FIRST);
            } else {
                actionListener.onAction(this, TYPE_SECOND);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ac = event.getAction();
        if (ac == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            leftIcon.setPressed(false);
            rightIcon.setPressed(false);
        } else if (ac == MotionEvent.ACTION_UP || ac == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            if (ac == MotionEvent.ACTION_UP) {
                notifyClick();
            }
        }
        return true;
    }

}
