/*
 * Extends ListView so rows can be reordered by dragging. On a touch down near a row's drag handle,
 * it copies the row into a bitmap and shows that copy in a floating window added through
 * WindowManager. Later moves slide that window, work out the drop position, resize rows to open a
 * gap there and scroll when the finger nears the top or bottom. On up or cancel it removes the
 * window, reports source and target to the DropListener and restores every row height. The drag
 * state (dragPosition, sourcePosition, touch offsets, scroll bounds) is set on the down and read
 * by the move handling. Nothing of this runs unless a drag or drop listener is set.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldato.powermanager.R;

import unnamed.DragListener;
import unnamed.DropListener;

public class TouchInterceptor extends ListView {
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * The adapter position the dragged row would currently land on; sourcePosition is where the
     * drag began.
     */
    private int dragPosition;
    private int sourcePosition;
    private int itemHeight;
    private int itemHeightHalf;
    private int slideItemHeight;
    /**
     * touchOffsetY is the finger's distance below the grabbed row's top. touchOffsetRawY converts
     * list y to screen y. For example, y 130, a row top of 100 and raw y 330 give 30 and 200,
     * which puts the floating copy at screen y 300.
     */
    private int touchOffsetY;
    private int touchOffsetRawY;
    private int upScrollBound;
    private int downScrollBound;
    private int viewHeight;
    private Rect tempRect = new Rect();
    private Bitmap dragBitmap;
    private final int touchSlop;
    private DropListener dropListener;
    private DragListener dragListener;

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Resources resources = getResources();
        itemHeight = resources.getDimensionPixelSize(R.dimen.min_height);
        itemHeightHalf = itemHeight / 2;
        slideItemHeight = resources.getDimensionPixelSize(R.dimen.trans_suspension_bar_height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener set, the list behaves like a plain ListView.
        if (dragListener == null && dropListener == null) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int itemNum = pointToPosition(x, y);
            if (itemNum == AdapterView.INVALID_POSITION) {
                break;
            }
            // Child indexes count only visible rows, so the adapter position is shifted by the
            // first visible position.
            ViewGroup item = (ViewGroup) getChildAt(itemNum - getFirstVisiblePosition());
            touchOffsetY = y - item.getTop();
            touchOffsetRawY = (int) ev.getRawY() - y;

            View dragHandle = item.findViewById(R.id.iv_drag_handle);
            Rect bounds = tempRect;
            dragHandle.getDrawingRect(bounds);
            // Start dragging only when the touch is near the drag handle
            if (x < bounds.right * 2) {
                item.setDrawingCacheEnabled(true);
                // Drag a copy of the item's drawing cache
                Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

                startDrag(bitmap, y);

                dragPosition = itemNum;
                sourcePosition = dragPosition;

                viewHeight = getHeight();
                // The scroll zones are the top and bottom thirds, pushed past the start point by
                // touchSlop. For example, height 900, y 100 and slop 16 give an up bound of 84 and
                // a down bound of 600, so a drag that starts near the top does not scroll at once.
                upScrollBound = Math.min(y - touchSlop, viewHeight / 3);
                downScrollBound = Math.max(y + touchSlop, viewHeight * 2 / 3);
                // The down is not intercepted here. From now on dragView is non-null, which is
                // what onTouchEvent checks before it takes over.
                return false;
            }

            // A touch away from the handle also tears down any leftover floating view.
            stopDrag();
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // Get the item index of which x, y lays below
    private int getItemPositionAt(int x, final int y) {
        // Above the list, it retries one row height lower and returns the row before the one it
        // finds. If that lookup gives 0 or nothing, the scan below runs with the negative y.
        if (y < 0) {
            int aboveY = y + itemHeight;
            int position = getItemPositionAt(x, aboveY);
            if (position > 0) {
                return position - 1;
            }
        }

        final Rect frame = tempRect;
        final int lastIndex = getChildCount() - 1;
        for (int i = lastIndex; i >= 0; i--) {
            final View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) {
                return i + getFirstVisiblePosition();
            }
        }
        return -1;
    }

    /**
     * Probes half a row above the floating copy's top, and moves results at or above the source
     * down by one. For example, row height 100, offset 30 and y 280 probe y 150. If row 2 sits
     * there and the source is 4, the result is 3. A miss above the list gives 0, and any other
     * miss gives -1.
     */
    private int getDropPosition(int y) {
        y = y - touchOffsetY - itemHeightHalf;
        int position = getItemPositionAt(0, y);
        if (position >= 0) {
            if (position <= sourcePosition) {
                position += 1;
            }
        } else if (y < 0) {
            position = 0;
        }
        return position;
    }

    /**
     * When the finger moves out past a third line, that bound returns to the plain third, ending
     * the slop shift set on the down.
     */
    private void adjustScrollBounds(int y) {
        if (y >= viewHeight / 3) {
            upScrollBound = viewHeight / 3;
        }
        if (y <= viewHeight * 2 / 3) {
            downScrollBound = viewHeight * 2 / 3;
        }
    }

    /**
     * Sets each child back to itemHeight and makes it visible. On running past the last child it
     * calls layoutChildren so the heights take effect, then checks again for children that the
     * layout added, and stops once none appear.
     */
    private void resetItemHeights(boolean forceRelayout) {
        int i = 0;
        while (true) {
            View child = getChildAt(i);
            if (child == null) {
                if (forceRelayout) {
                    int pos = getFirstVisiblePosition();
                    final int offset = getChildAt(0).getTop();

                    // Reset the adapter, then restore the previous scroll
                    // position
                    setAdapter(getAdapter());
                    setSelectionFromTop(pos, offset);
                }
                // Force a re-layout so that the height updates are reflected
                layoutChildren();
                child = getChildAt(i);
                if (child == null) {
                    return;
                }
            }

            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = itemHeight;
            child.setLayoutParams(params);
            child.setVisibility(View.VISIBLE);
            i++;
        }
    }

    private void updateItemHeights() {
        // Child index of the row that is stretched to open the gap.
        int dragViewItemNum = dragPosition - getFirstVisiblePosition();
        // When the selected item is below the current drag position, add one to
        // make
        // this item's height the slideItemHeight
        if (dragPosition > sourcePosition) {
            // Dragging below the source shifts the gap slot down one child. For example, source 2,
            // drag 5 and first visible 0 stretch child 6.
            dragViewItemNum++;
        }

        // Get the item which is being dragged
        View sourceView = getChildAt(sourcePosition - getFirstVisiblePosition());
        int i = 0;
        while (true) {
            final View child = getChildAt(i);
            if (child == null) {
                break;
            }

            int height = itemHeight;
            int visibility = View.VISIBLE;

            if (child.equals(sourceView)) {
                // Over its own slot, the source row keeps its space but is invisible, so it serves
                // as the gap. Elsewhere it collapses to 1 px.
                if (dragPosition == sourcePosition) {
                    // If the dragging item is being dragged over it's source
                    // position,
                    // make it disappear
                    visibility = View.INVISIBLE;
                } else {
                    // If the item is not being dragged over its source
                    // position,
                    // make its height 1
                    height = 1;
                }
            } else if (i == dragViewItemNum && dragPosition < getCount() - 1) {
                // If this is the slot where the source item should be dragged
                // to,
                // make its slideItemHeight
                height = slideItemHeight;
            }

            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = height;
            child.setLayoutParams(params);
            child.setVisibility(visibility);

            i++;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events go to the normal list handling unless a floating drag view exists.
        if ((dragListener == null && dropListener == null) || dragView == null) {
            return super.onTouchEvent(ev);
        }

        int x;
        int y;
        int pos;
        boolean updated;

        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            stopDrag();

            // Notify the drop listener of the move from source to target
            if (dropListener != null) {
                // The drop is reported only when dragPosition is a valid adapter position.
                if (dragPosition >= 0 && dragPosition < getCount()) {
                    dropListener.onDrop(sourcePosition, dragPosition);
                }
            }
            resetItemHeights(false);
            break;

        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            x = (int) ev.getX();
            y = (int) ev.getY();

            updateDragView(x, y);

            pos = getDropPosition(y);
            // The drag listener hears the old and new positions on a down or on a change. A
            // negative result keeps the previous dragPosition.
            if (pos >= 0 && (action == MotionEvent.ACTION_DOWN || pos != dragPosition)) {
                // Notify the drag listener of the new drag position
                if (dragListener != null) {
                    dragListener.onDrag(dragPosition, pos);
                }
                dragPosition = pos;
                updated = true;
            } else {
                updated = false;
            }

            if (updated) {
                updateItemHeights();
            }

            if (pos < 0) {
                break;
            }

            adjustScrollBounds(y);

            int speed = 0;
            // For example, height 900 with a down bound of 600 gives speed 16 below y 750 and
            // speed 4 from 601 to 750. An up bound of 300 gives -16 above y 150.
            if (y > downScrollBound) {
                // Scroll down, faster near the bottom of the view
                if (y > (viewHeight + downScrollBound) / 2) {
                    speed = 16;
                } else {
                    speed = 4;
                }
            } else if (y < upScrollBound) {
                // Scroll up, faster near the top of the view
                if (y < upScrollBound / 2) {
                    speed = -16;
                } else {
                    speed = -4;
                }
            }
            if (speed != 0) {
                // Scrolls by placing the row at mid-height speed pixels higher, or lower when
                // speed is negative.
                int ref = pointToPosition(0, viewHeight / 2);
                if (ref == AdapterView.INVALID_POSITION) {
                    // we hit a divider or an invisible view, check somewhere
                    // else
                    ref = pointToPosition(0, viewHeight / 2 + getDividerHeight() + 64);
                }
                View v = getChildAt(ref - getFirstVisiblePosition());
                if (v != null) {
                    setSelectionFromTop(ref, v.getTop() - speed);
                }
            }
            break;
        }
        // Every event is consumed while a drag is active.
        return true;
    }

    private void startDrag(Bitmap bitmap, int y) {
        // Releases any earlier floating view and bitmap first, so only one exists at a time.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = y - touchOffsetY + touchOffsetRawY;

        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes no focus or touches, so the gesture keeps reaching the list.
        // Layout-in-screen with no limits lets y be a raw screen coordinate.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        Context context = getContext();
        ImageView v = new ImageView(context);
        v.setBackgroundColor(context.getResources().getColor(R.color.dx_drag_highlight_color));
        v.setImageBitmap(bitmap);
        // The bitmap is kept so stopDrag can recycle it.
        dragBitmap = bitmap;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v, windowParams);
        dragView = v;
    }

    private void updateDragView(int x, int y) {
        // The copy follows the finger only vertically; x is ignored.
        windowParams.y = y - touchOffsetY + touchOffsetRawY;
        windowManager.updateViewLayout(dragView, windowParams);
    }

    /**
     * Can be called repeatedly. The drawable is cleared before the bitmap is recycled, so the
     * removed view no longer refers to it.
     */
    private void stopDrag() {
        if (dragView != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    public void setDragListener(DragListener l) {
        dragListener = l;
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

}
