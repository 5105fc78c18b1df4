/*
 * Frame layout that lets the user pull its content down to reveal a header. onInterceptTouchEvent
 * watches for a downward drag of more than 6 px. onTouchEvent then scales each move into
 * headerOffset, and setScrollOffset scrolls the frame, swaps the content for a snapshot shown as
 * the header background, updates the optional BackView and turns the arrow when the back view's
 * threshold is crossed. On release hideBackView schedules a HideTask, and touches are ignored
 * until it finishes. startRefresh runs an automatic RefreshTask only while PowerSettings says the
 * pull refresh has not been shown.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.powermanager.R;

import unnamed.BackView;
import unnamed.HideTask;
import unnamed.RefreshTask;
import unnamed.PowerSettings;

public class DXPullToFreshView extends FrameLayout {
	private RefreshTask refreshTask;
	private ImageView arrowView;
	private View headerView;
	private View contentView;
	private BackView backView;
	private PowerSettings settings;
	private boolean hasBackground;

	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;

	/**
	 * Y of the last accepted ACTION_DOWN; the drag distance is measured from it.
	 */
	private int touchStartY;
	/**
	 * Pull distance after the 0.4 drag factor. It goes negative when the finger moves above the
	 * start point, and setScrollOffset treats that as 0.
	 */
	private int headerOffset;
	/**
	 * Set once a pull begins and cleared on up or cancel; while it is set, every move is kept from
	 * the children.
	 */
	private boolean intercepting = false;

	private HideTask hideTask = new HideTask(this, null);
	private ImageView coverView;
	private int scrollBase = 0;

	/**
	 * Static accessors pass private state to other classes; the setters return the value they
	 * store.
	 */
	public static int getHeaderOffset(DXPullToFreshView view) {
		return view.headerOffset;
	}

	public static int addHeaderOffset(DXPullToFreshView view, int delta) {
		return view.headerOffset += delta;
	}

	public static void writeLog(String msg) {
		log(msg);
	}

	public static boolean setHasBackground(DXPullToFreshView view, boolean hasBackground) {
		view.hasBackground = hasBackground;
		return hasBackground;
	}

	public static int setHeaderOffset(DXPullToFreshView view, int offset) {
		view.headerOffset = offset;
		return offset;
	}

	public static PowerSettings getSettings(DXPullToFreshView view) {
		return view.settings;
	}

	public static RefreshTask getRefreshTask(DXPullToFreshView view) {
		return view.refreshTask;
	}

	public static boolean hasBackground(DXPullToFreshView view) {
		return view.hasBackground;
	}

	public static ImageView getArrowView(DXPullToFreshView view) {
		return view.arrowView;
	}

	public static View getHeaderView(DXPullToFreshView view) {
		return view.headerView;
	}

	public static BackView getBackView(DXPullToFreshView view) {
		return view.backView;
	}

	public static RotateAnimation getRotateDown(DXPullToFreshView view) {
		return view.rotateDown;
	}

	public static void resetHeader(DXPullToFreshView view) {
		view.resetHeaderPadding();
	}

	public static HideTask getHideTask(DXPullToFreshView view) {
		return view.hideTask;
	}

	public DXPullToFreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	private void initAnimations() {
		// The arrow turns 180 degrees about its centre in 250 ms; fill-after holds the end
		// position until the opposite animation runs.
		rotateUp = new RotateAnimation(0f, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180f, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(250);
		rotateDown.setFillAfter(true);

		setVerticalScrollBarEnabled(false);

		settings = PowerSettings.getInstance(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resetHeaderPadding();
	}

	private void finishRefresh() {
		hideBackView();
		if (backView != null) {
			backView.onRelease();
		}
		// Once this is set, later startRefresh calls do nothing.
		settings.setPullRefreshShown(true);
	}

	public void onRefreshComplete() {
		finishRefresh();
	}

	private void startRefreshTask() {
		prepareRefresh();
		// Set after prepareRefresh has reset the offset to 0, so the posted task starts from 12.
		headerOffset = 12;
		post(refreshTask);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		arrowView = (ImageView) findViewById(R.id.paramter_display_head_image);
		headerView = findViewById(R.id.paramter_display_head_view);
		contentView = findViewById(R.id.dx_parameter_display_view);
	}

	private void resetHeaderPadding() {
		log("resetHeaderPadding");
		headerOffset = 0;
		setScrollOffset(headerOffset);
	}

	private void hideBackView() {
		log("hideBackView");
		// With no offset, any pending hide is cancelled and marked finished so touches are
		// accepted again. Otherwise a new hide task is scheduled after the back view's hide delay, at
		// once without a back view.
		if (headerOffset <= 0) {
			removeCallbacks(hideTask);
			hideTask.markFinished();
		} else {
			if (hideTask != null) {
				removeCallbacks(hideTask);
				hideTask.markFinished();
			}
			hideTask = new HideTask(this, null);
			hideTask.markRunning();
			postDelayed(hideTask, backView != null ? backView.getHideDelay() : 0);
		}
	}

	private Bitmap captureView(View view) {
		boolean enabled = view.isDrawingCacheEnabled();

		if (!enabled) {
			view.setDrawingCacheEnabled(true);
		}

		// Lays the child out at this frame's measured size so the snapshot covers the whole frame,
		// then restores the earlier cache setting; the result is null when no drawing cache is
		// built.
		view.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap drawingCache = view.getDrawingCache();
		Bitmap bitmap = null;
		if (drawingCache != null)
			bitmap = Bitmap.createBitmap(drawingCache);

		view.setDrawingCacheEnabled(enabled);

		return bitmap;
	}

	public void prepareRefresh() {
		log("prepare");
		// When the content can be captured, the header shows a frozen copy of it and the arrow
		// becomes visible; otherwise setScrollOffset keeps the live content on screen.
		if (captureView(contentView) != null) {
			headerView.setBackgroundDrawable(new BitmapDrawable(getResources(),
					captureView(contentView)));
			hasBackground = true;
			arrowView.setVisibility(View.VISIBLE);
		} else {
			hasBackground = false;
		}
		resetHeaderPadding();
		if (backView != null) {
			backView.onPrepare();
		}
	}

	private void updateDragOffset(MotionEvent event) {
		float curY = event.getY();
		// Only 40 percent of the finger's travel is applied, e.g. a 100 px drag gives 40, and the
		// cast truncates, so 7 px gives 2.
		int gap = (int) curY - touchStartY;

		double zoom = 0.4;
		double value = gap * zoom;
		log("value: " + value + " gap:" + gap);
		headerOffset = (int) value;
		setScrollOffset(headerOffset);
	}

	public void setBackView(BackView backView) {
		this.backView = backView;
		resetHeaderPadding();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each handled action is skipped while a hide task is unfinished, and every event is
			// consumed either way.
			if (!isHideTaskRunning()) {
				prepareRefresh();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isHideTaskRunning()) {
				hideBackView();
				if (backView != null) {
					backView.onRelease();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isHideTaskRunning()) {
				updateDragOffset(ev);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private boolean isHideTaskRunning() {
		return hideTask != null && !HideTask.isFinished(hideTask);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		log("onInterceptTouchEvent");
		boolean result = false;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && intercepting) {
			// once a pull has started, keep the move events from the children
			result = true;
			log("Intercept:" + result);
		} else {
			float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				float diff = y - touchStartY;
				// Only a downward move past 6 px starts a pull; smaller or upward moves leave the
				// events with the children.
				if (diff > 6) {
					intercepting = true;
					prepareRefresh();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				intercepting = false;
				break;
			case MotionEvent.ACTION_DOWN:
				// A down during a running hide is not intercepted and leaves touchStartY
				// unchanged.
				if (isHideTaskRunning()) {
					return false;
				}
				intercepting = false;
				touchStartY = (int) y;
			default:
				break;
			}
			result = intercepting;
			log("Intercept:" + result);
		}
		return result;

	}

	public void setScrollOffset(int position) {
		// Negative offsets clamp to 0, which shows the live content and hides the header.
		if (position < 0)
			position = 0;
		if (hasBackground && position > 0) {
			contentView.setVisibility(View.GONE);
			headerView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.GONE);
			headerView.clearAnimation();
		}
		// Scrolling to a negative y moves the content down by scrollBase plus the offset.
		scrollTo(0, -(scrollBase + position));
		if (backView != null) {
			// The threshold state is compared before and after the new offset, so the arrow
			// animates only on a crossing; the downward turn is skipped when a snapshot is shown
			// and a hide is running.
			boolean wasOverThreshold = backView.isOverThreshold();
			backView.setOffset(headerOffset);
			if (!wasOverThreshold && backView.isOverThreshold() && arrowView != null) {
				arrowView.startAnimation(rotateUp);
			}
			if (wasOverThreshold && (!backView.isOverThreshold())
					&& (!hasBackground || !isHideTaskRunning())
					&& arrowView != null) {
				arrowView.startAnimation(rotateDown);
			}
		}
	}

	public void setCover(ImageView cover) {
		coverView = cover;
	}

	private static void log(String msg) {
	}

	public void startRefresh() {
		// Runs only until a refresh has finished, because finishRefresh sets the shown flag.
		if (!settings.isPullRefreshShown()) {
			refreshTask = new RefreshTask(this);
			startRefreshTask();
		}
	}

	public void cancelRefresh() {
		if (refreshTask != null) {
			// Removes the task only if it has not run yet, then closes the header.
			removeCallbacks(refreshTask);
		}
		resetHeaderPadding();
	}
}
