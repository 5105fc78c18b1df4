/*
 * Native-graphics Robolectric test of several custom views: the TouchInterceptor drag list and its
 * drop listener, hue recolouring by ImageShader.applyColor, row building in CustomIconMenuView,
 * the image matrix of LeftBottomCropImageView, and pixels drawn by CustomRelativeLayout and
 * WithPointButton. draw() measures and lays a view out at exactly 60x40 and paints it onto a
 * bitmap of the same size so single pixels can be read. touch() idles the main looper after each
 * event so posted list work finishes first.
 */
package com.daldato.powermanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.WithPointButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.CropOrientation;
import unnamed.PowerSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The exact 60x40 measure and layout keep probe points such as (25,15) and (56,3) inside the
     * bitmap.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 60, 40);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragFromHandleDropsOnRowReleasedOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchInterceptor list = new TouchInterceptor(activity, null);
        // Rows take their height from min_height so row centres can be computed from it.
        int rowHeight = activity.getResources().getDimensionPixelSize(R.dimen.min_height);
        // Each row puts a 40 px wide handle at its left, so touches at x = 10 start on the handle.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"a", "b", "c", "d", "e"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(activity);
                ImageView handle = new ImageView(activity);
                handle.setId(R.id.iv_drag_handle);
                row.addView(handle, 40, rowHeight);
                row.setLayoutParams(new AbsListView.LayoutParams(200, rowHeight));
                return row;
            }
        });
        List<int[]> drops = new ArrayList<>();
        list.setDropListener((from, to) -> drops.add(new int[] {from, to}));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // y is the centre of row 0; the moves pass the centres of rows 1 and 2, the repeated move
        // stays on row 2, and the release there must give one drop from 0 to 2.
        int y = rowHeight / 2;
        touch(list, MotionEvent.ACTION_DOWN, y);
        touch(list, MotionEvent.ACTION_MOVE, y + rowHeight);
        touch(list, MotionEvent.ACTION_MOVE, y + 2 * rowHeight);
        touch(list, MotionEvent.ACTION_MOVE, y + 2 * rowHeight);
        touch(list, MotionEvent.ACTION_UP, y + 2 * rowHeight);

        assertEquals(1, drops.size());
        assertEquals(0, drops.get(0)[0]);
        assertEquals(2, drops.get(0)[1]);
    }

    @Test
    public void applyColorTakesHueKeepsSaturationValueAlpha() {
        // A half-transparent pink, a blue and a grey; the grey has no saturation, so recolouring
        // cannot change it, and the loop below checks only the first two.
        int[] pixels = {Color.argb(0x80, 255, 128, 128), Color.rgb(40, 60, 200), Color.rgb(128, 128, 128)};
        Bitmap source = Bitmap.createBitmap(pixels, 3, 1, Bitmap.Config.ARGB_8888);

        Bitmap result = ImageShader.applyColor(source, Color.GREEN);

        for (int i = 0; i < 2; i++) {
            float[] before = new float[3];
            float[] after = new float[3];
            Color.colorToHSV(pixels[i], before);
            Color.colorToHSV(result.getPixel(i, 0), after);
            // Color.GREEN has hue 120; saturation, value and alpha must stay within small
            // tolerances of the source.
            assertEquals(120f, after[0], 2f);
            assertEquals(before[1], after[1], 0.02f);
            assertEquals(before[2], after[2], 0.02f);
            assertEquals(Color.alpha(pixels[i]), Color.alpha(result.getPixel(i, 0)), 1);
        }
        assertEquals(Color.rgb(128, 128, 128), result.getPixel(2, 0));
    }

    @Test
    public void menuOfFiveVisibleItemsBuildsTwoRowsAndTapRunsAction() {
        // The PopupMenu serves only to supply a Menu.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        int[] clicked = {0};
        // Six items with item 3 hidden leave five visible ones.
        for (int id = 1; id <= 6; id++) {
            menu.add(0, id, 0, "item" + id).setOnMenuItemClickListener(item -> {
                clicked[0] = item.getItemId();
                return true;
            });
        }
        menu.findItem(3).setVisible(false);
        CustomIconMenuView view = new CustomIconMenuView(context);
        view.setMenu(menu);
        view.buildLayout();

        assertEquals(3, view.getChildCount());
        List<TextView> cells = new ArrayList<>();
        int[] rowSizes = new int[2];
        for (int row = 0; row < 2; row++) {
            // Children 0 and 2 are the two rows; child 1 sits between them.
            ViewGroup line = (ViewGroup) view.getChildAt(row * 2);
            for (int i = 0; i < line.getChildCount(); i++) {
                if (line.getChildAt(i) instanceof TextView) {
                    cells.add((TextView) line.getChildAt(i));
                    rowSizes[row]++;
                }
            }
        }
        // The shorter row comes first so the panel looks centred.
        assertEquals(2, rowSizes[0]);
        assertEquals(3, rowSizes[1]);
        // The rows hold items 1 and 2, then items 4, 5 and 6, so cell 2 is item4 and cell 4 is
        // item6.
        assertEquals("item4", cells.get(2).getText().toString());
        assertEquals("item6", cells.get(4).getText().toString());

        cells.get(2).performClick();
        assertEquals(4, clicked[0]);

        // With every item hidden, rebuilding leaves the first row with no children.
        for (int id = 1; id <= 6; id++) {
            menu.findItem(id).setVisible(false);
        }
        view.buildLayout();
        assertEquals(0, ((ViewGroup) view.getChildAt(0)).getChildCount());
    }

    @Test
    public void cropViewAlignsBottomAndRightCutAlignsRight() {
        float[][] values = new float[2][9];
        for (int i = 0; i < 2; i++) {
            // Both views show a 400x600 bitmap in a 300x400 layout; the second uses RIGHT_CUT.
            LeftBottomCropImageView view = new LeftBottomCropImageView(context, null);
            view.setImageDrawable(new BitmapDrawable(context.getResources(),
                    Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
            if (i == 1) {
                view.setOrientation(CropOrientation.RIGHT_CUT);
            }
            view.layout(0, 0, 300, 400);
            view.getImageMatrix().getValues(values[i]);
        }
        // Medium density: scaled to 320x480, so the image sticks out 20 px sideways and 80 px up.
        assertEquals(0.8f, values[0][Matrix.MSCALE_X], 0.001f);
        // The default alignment keeps the image's left edge at 0.
        assertEquals(0f, values[0][Matrix.MTRANS_X], 0.01f);
        assertEquals(-80f, values[0][Matrix.MTRANS_Y], 0.01f);
        // RIGHT_CUT shifts the image left by the whole 20 px overflow.
        assertEquals(-20f, values[1][Matrix.MTRANS_X], 0.01f);
        assertEquals(-80f, values[1][Matrix.MTRANS_Y], 0.01f);
    }

    /**
     * The layout gets features plus offsets of 20 px and 10 px, and the pixel at (25,15) is read,
     * 5 px inside that offset.
     */
    private int flagPixel(String features) {
        CustomRelativeLayout layout = new CustomRelativeLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.id_features, features)
                .addAttribute(R.attr.id_offset_x, "20px")
                .addAttribute(R.attr.id_offset_y, "10px").build());
        return draw(layout).getPixel(25, 15);
    }

    @Test
    public void flagAndPointDrawOnlyWhenSwitchedOn() {
        int orange = Color.rgb(0xFF, 0x8C, 0x00);
        // A pixel value of 0 means nothing was drawn there; feature "1" paints orange only after
        // the setting is enabled, while feature "2" leaves that point empty.
        assertEquals(0, flagPixel("1"));
        PowerSettings.getInstance(context).setEnabled(true);
        assertEquals(orange, flagPixel("1"));
        assertEquals(0, flagPixel("2"));

        WithPointButton button = new WithPointButton(context);
        int red = Color.rgb(0xE5, 0x1C, 0x23);
        // The red point at the top right corner (56,3) appears only after setDraw(true).
        assertNotEquals(red, draw(button).getPixel(56, 3));
        button.setDraw(true);
        assertEquals(red, draw(button).getPixel(56, 3));
    }
}
