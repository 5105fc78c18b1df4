/*
 * Lays out the visible items of a Menu as a panel of icon-and-title cells in at most two rows,
 * separated by split-line images. A tapped cell's item is sent back to the menu. setMenu must be
 * called before buildLayout, which reads the menu and rebuilds every child from scratch. Each cell
 * carries its MenuItem as its tag, and onClick reads it back. The panel is as wide as the screen
 * and, once attached, clears its parent's background and padding.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;

import unnamed.DisplayUtils;

public class CustomIconMenuView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set by setMenu and used by both buildLayout and onClick, so neither may run while it is
	 * null.
	 */
	public Menu menu;

	public CustomIconMenuView(Context context) {
		this(context, null);
	}

	public CustomIconMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		// set layout width and height
		int width, height;
		width = DisplayUtils.getScreenWidth(context);
		height = ViewGroup.LayoutParams.WRAP_CONTENT;

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		this.setLayoutParams(layoutParams);
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public void buildLayout() {
		// the item of parent view, every item is a LinearLayout
		LinearLayout itemLine;

		// Hidden items are left out here, so they take no cell and do not count in the row
		// arithmetic below.
		ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible()) {
				menuItems.add(item);
			}
		}

		// line show at most 4 items
		int perLine, line;
		// Worked numbers: 3 items give one row of 3; 5 give perLine 3 on two rows; 7 or more give
		// perLine 4, so only two rows exist. With no visible item perLine is 0 and the row stays
		// empty.
		if (menuItems.size() <= 4) {
			perLine = menuItems.size();
			line = 1;
		} else {
			perLine = Math.min((menuItems.size() + 1) / 2, 4);
			line = 2;
		}

		this.removeAllViews();
		Bitmap splitLine = DisplayUtils.decodeBitmap(this.getContext(), R.drawable.menu_split_line_v);
		Bitmap splitLineH = DisplayUtils.decodeBitmap(this.getContext(), R.drawable.menu_split_line_h);

		int index;
		// 为了让第一行尽可能的居中显示
		int emptyBlockCount = perLine == 0 ? 0 : perLine - menuItems.size() % perLine;
		if (emptyBlockCount == perLine) {
			emptyBlockCount = 0;
		}

		for (int i = 0; i < line; i++) {
			itemLine = new LinearLayout(this.getContext());
			itemLine.setOrientation(LinearLayout.HORIZONTAL);

			this.addView(itemLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			for (int j = 0; j < perLine; j++) {
				if (i == 0) {
					if (j + emptyBlockCount >= perLine) {
						continue;
					}
					index = j;
				} else {
					// Shifts the second row back by the skipped cells so no item is missed. With 7
					// items, perLine 4 and 1 empty cell, row 1 takes indices 3 to 6.
					index = i * perLine + j - emptyBlockCount;
				}

				if (index >= menuItems.size()) {
					break;
				}

				TextView v = createItemView(menuItems.get(index));
				v.setSingleLine();
				v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				v.setFocusable(true);
				itemLine.addView(v);

				// The first and last cells of the top row get their own background drawables.
				// Every other cell, including all of the second row, uses the plain box.
				if (j == 0 && i == 0) {
					v.setBackgroundResource(R.drawable.menu_box_first_bg);
				} else if (j == perLine - 1 && i == 0) {
					v.setBackgroundResource(R.drawable.menu_box_last_bg);
				} else {
					v.setBackgroundResource(R.drawable.menu_box_bg);
				}
				v.setPadding(0, DisplayUtils.dpToPx(getContext(), 9), 0, DisplayUtils.dpToPx(getContext(), 4));

				// A vertical split image follows each cell except in the last column position.
				if (j < perLine - 1) {
					// add split line
					ImageView imageView = new ImageView(this.getContext());
					imageView.setImageBitmap(splitLine);
					itemLine.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
				}
			}

			// A horizontal divider goes only between rows, so a single row gets none.
			if (i < line - 1) {
				ImageView horizontalSplit = new ImageView(this.getContext());
				horizontalSplit.setScaleType(ImageView.ScaleType.FIT_XY);
				horizontalSplit.setImageBitmap(splitLineH);
				this.addView(horizontalSplit, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		this.setBackgroundResource(R.drawable.menu_alert_dialog_panel);
	}

	private TextView createItemView(MenuItem menuItem) {
		TextView txtView = new TextView(this.getContext());
		txtView.setGravity(Gravity.CENTER);
		txtView.setText(menuItem.getTitle());
		txtView.setTextColor(Color.rgb(196, 196, 196));
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtView.setCompoundDrawablesWithIntrinsicBounds(null, menuItem.getIcon(), null, null);
		txtView.setOnClickListener(this);
		txtView.setTag(menuItem);
		// Weight 1 with fill width makes the cells in a row share its width equally, and each cell
		// is 67 dp tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DisplayUtils.dpToPx(getContext(), 67), 1);
		txtView.setLayoutParams(layoutParams);
		return txtView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		View parentView = (View) this.getParent();
		// The parent is cast to a View. Dropping its background and padding leaves only this
		// panel's background visible.
		parentView.setBackgroundDrawable(null);
		parentView.setPadding(0, 0, 0, 0);

	}

	@Override
	public void onClick(View v) {
		MenuItem item = (MenuItem) v.getTag();
		if (item != null) {
			// Runs the item's action through the menu with flags 0, as if the item had been chosen
			// from the menu itself.
			menu.performIdentifierAction(item.getItemId(), 0);
		}
	}

}
