/*
 * Plain unit tests of MathUtils.pointInTriangle and FontProvider, run under Robolectric so that
 * PointF and the app's font resources are available. The triangle tests cover both vertex orders
 * and a point on an edge. The font tests check the font count, the fallback to Typeface.DEFAULT
 * for an empty or null name, and that asking for the same name twice returns the same object.
 */
package com.bribeno.spraypaint.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void pointInTriangleTakesEitherWindingAndCountsTheEdge() {
        PointF a = new PointF(0, 0);
        PointF b = new PointF(10, 0);
        PointF c = new PointF(0, 10);
        assertTrue(MathUtils.pointInTriangle(new PointF(2, 2), a, b, c));
        assertTrue(MathUtils.pointInTriangle(new PointF(2, 2), a, c, b));
        // (5, 0) lies exactly on edge ab, and edge points count as inside.
        assertTrue(MathUtils.pointInTriangle(new PointF(5, 0), a, b, c));
        // 8 + 8 = 16 exceeds 10, so (8, 8) lies beyond the hypotenuse from (10, 0) to (0, 10).
        assertFalse(MathUtils.pointInTriangle(new PointF(8, 8), a, b, c));
        // x = −1 lies outside the side along x = 0, here with the reversed vertex order.
        assertFalse(MathUtils.pointInTriangle(new PointF(-1, 2), a, c, b));
    }

    @Test
    public void fontProviderLoadsEachFontOnceAndGivesTheDefaultForNoName() {
        FontProvider fonts = new FontProvider(RuntimeEnvironment.getApplication().getResources());
        assertEquals(43, fonts.getFontNames().size());
        assertTrue(fonts.getFontNames().contains(fonts.getDefaultFontName()));
        assertSame(Typeface.DEFAULT, fonts.getTypeface(""));
        assertSame(Typeface.DEFAULT, fonts.getTypeface(null));
        Typeface first = fonts.getTypeface("font_00001");
        // The same object for a repeated name shows the loaded typeface is kept and reused.
        assertSame(first, fonts.getTypeface("font_00001"));
        assertNotEquals(first, fonts.getTypeface("font_00002"));
    }
}
