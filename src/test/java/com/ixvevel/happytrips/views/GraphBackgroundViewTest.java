/*
 * Renders the home screen's temperature graph with native Robolectric graphics and checks single
 * pixels of grid lines, bars and month labels. openHome runs before each test and fills the
 * activity, view, canvas height and line spacing that draw and both tests share. The first test
 * draws the activity's own data. The second replaces it with one month and sets the minimum and
 * maximum before drawing. Pixel positions are derived from the same canvas height and spacing, so
 * they follow the display size.
 */
package com.ixvevel.happytrips.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.ixvevel.happytrips.activity.HomeActivity;
import com.ixvevel.happytrips.models.TemperatureRange;
import com.ixvevel.hiroshima_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The temperature graph of the home screen, drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphBackgroundViewTest {

    private static final int MONTH_MARGIN = 24;
    private static final int BAR_WIDTH = 6;

    private HomeActivity home;
    private GraphBackgroundView graph;
    private int canvasHeight;
    private int spacing;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        graph = (GraphBackgroundView) home.findViewById(R.id.graph);
        Point size = new Point();
        home.getWindowManager().getDefaultDisplay().getSize(size);
        // Canvas is two fifths of the display height, with eight spacings in it. For example, a
        // display 800 tall gives 320 and a spacing of 40.
        canvasHeight = size.y * 2 / 5;
        spacing = canvasHeight / 8;
    }

    private Bitmap draw() {
        // ARGB_8888 keeps alpha, which inked reads to tell drawn pixels from empty ones.
        Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), canvasHeight, Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int color(int id) {
        return home.getColor(id);
    }

    @Test
    public void drawsGridBarsAndLabelsOfTheMonths() {
        // Lows from 2 and highs to 33 round to 5 and 35: six degrees a line, zero on the lowest line.
        float degree = spacing * 5f / 30;
        // The zero line sits two spacings above the bottom. With spacing 40 it is at 240, and
        // degree is 40 * 5 / 30, about 6.67 pixels.
        int zeroY = canvasHeight - 2 * spacing;
        Bitmap bitmap = draw();

        assertEquals(color(R.color.graph_color), bitmap.getPixel(5, zeroY));
        int gridY = canvasHeight - 3 * spacing;
        assertEquals(Color.rgb(56, 87, 90), bitmap.getPixel(2, gridY));
        // A value of 0 is a fully transparent pixel, so the grid row is not drawn at x 10.
        assertEquals(0, bitmap.getPixel(10, gridY));

        // August, the eighth month: 25 to 33 degrees
        int minX = MONTH_MARGIN * 8;
        // The high bar starts 8 pixels after the low bar: 6 * 4 / 3. For August that is 192 and
        // 200.
        int maxX = minX + BAR_WIDTH * 4 / 3;
        // Sampling 2 pixels below a bar's top must hit the bar and 3 pixels above must not,
        // pinning the top edge within a few pixels. With degree 6.67, 25 degrees is 166 pixels
        // above zero.
        assertEquals(color(R.color.min_tempbar_color), bitmap.getPixel(minX + 3, zeroY - (int) (25 * degree) + 2));
        assertNotEquals(color(R.color.min_tempbar_color), bitmap.getPixel(minX + 3, zeroY - (int) (25 * degree) - 3));
        assertEquals(color(R.color.max_tempbar_color), bitmap.getPixel(maxX + 3, zeroY - (int) (33 * degree) + 2));
        assertNotEquals(color(R.color.max_tempbar_color), bitmap.getPixel(maxX + 3, zeroY - (int) (33 * degree) - 3));

        // December's label under its bars, nothing between the labels
        int textX = MONTH_MARGIN * 12 + BAR_WIDTH + 1;
        int baseline = canvasHeight - spacing;
        assertTrue(inked(bitmap, textX - 8, textX + 8, baseline - 7, baseline));
        // The strip 12 to 14 pixels left of the label must be empty, so labels stay apart.
        assertFalse(inked(bitmap, textX - 14, textX - 12, baseline - 7, baseline));
    }

    @Test
    public void negativeMinimumHangsBelowTheZeroLine() {
        ArrayList<TemperatureRange> months = new ArrayList<>();
        months.add(new TemperatureRange("January", -4, 6));
        graph.setTempList(months);
        graph.setMin(-4);
        graph.setMax(6);
        // -5 to 10: three degrees a line; the first line at or above zero (1 degree) is the fourth,
        // and zero lies five degrees above the lowest line
        float degree = spacing * 5f / 15;
        // Zero rises five degrees above the lowest line: with spacing 40, degree is about 13.33
        // and zero is 66 pixels higher.
        int zeroY = canvasHeight - 2 * spacing - (int) (5 * degree);
        Bitmap bitmap = draw();

        int minX = MONTH_MARGIN;
        assertEquals(color(R.color.graph_color), bitmap.getPixel(5, canvasHeight - 4 * spacing));
        // A minimum of -4 draws the low bar from zero down four degrees, so both its bottom and
        // its top edge at zero are checked.
        assertEquals(color(R.color.min_tempbar_color), bitmap.getPixel(minX + 3, zeroY + (int) (4 * degree) - 2));
        assertNotEquals(color(R.color.min_tempbar_color), bitmap.getPixel(minX + 3, zeroY + (int) (4 * degree) + 3));
        assertEquals(color(R.color.min_tempbar_color), bitmap.getPixel(minX + 3, zeroY + 2));
        assertNotEquals(color(R.color.min_tempbar_color), bitmap.getPixel(minX + 3, zeroY - 3));
    }

    /**
     * Bounds are inclusive on both axes; returns at the first pixel with any alpha.
     */
    private static boolean inked(Bitmap bitmap, int left, int right, int top, int bottom) {
        for (int x = left; x <= right; x++) {
            for (int y = top; y <= bottom; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
