/*
 * Checks that PieChart draws legend labels with their percentages and fills each slice with its
 * own colour. drawnTexts records text drawn through a Canvas subclass while still painting onto
 * the bitmap, so the same draw can be checked for both texts and pixels. assertHatch allows for
 * slices being hatched, not solid.
 */
package com.daldato.powermanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartTest {

    /** Draws the view on a bitmap and returns the texts it drew, in order. */
    public static List<String> drawnTexts(View view, Bitmap bitmap) {
        final List<String> texts = new ArrayList<String>();
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                // Calling super keeps the pixels on the bitmap that assertHatch reads.
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    @Test
    public void slicesFollowValuesAndLegendListsLabels() {
        PieChart chart = new PieChart(RuntimeEnvironment.getApplication(), null);
        chart.setData(new String[] { "Alpha", "Beta" }, new int[] { 75, 25 });
        // layout without measure fixes the 200x300 bounds used for drawing.
        chart.layout(0, 0, 200, 300);
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);

        // Each label is followed by its percentage, which starts with a space.
        assertEquals(Arrays.asList("Alpha", " 75%", "Beta", " 25%"), drawnTexts(chart, bitmap));
        // 75% runs clockwise from 3 o'clock to 12, 25% fills the top right quarter (pie centre 100,100)
        assertHatch(0xff20962c, bitmap, 40, 128);
        assertHatch(0xff04eaff, bitmap, 160, 86);
    }

    /** The slices are hatched every 4 rows: the strongest pixel of 4 rows holds the slice colour. */
    private static void assertHatch(int color, Bitmap bitmap, int x, int y) {
        // Starting from 0, a fully transparent pixel, the loop keeps the most opaque of four rows,
        // so a probe on a gap row still finds the slice colour.
        int best = 0;
        for (int i = 0; i < 4; i++) {
            int pixel = bitmap.getPixel(x, y + i);
            best = Color.alpha(pixel) > Color.alpha(best) ? pixel : best;
        }
        // The hex of the pixel found is the failure message; alpha above 0x40 and a channel
        // difference under 4 allow for anti-aliasing.
        assertTrue(Integer.toHexString(best), Color.alpha(best) > 0x40
                && Math.abs(Color.red(best) - Color.red(color)) < 4
                && Math.abs(Color.green(best) - Color.green(color)) < 4
                && Math.abs(Color.blue(best) - Color.blue(color)) < 4);
    }
}
