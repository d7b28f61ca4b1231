/*
 * Tests whether a point lies inside a triangle by checking that its signed cross products against
 * the three edges have matching signs, which works for either winding order.
 */
package com.bribeno.spraypaint.utils;

import android.graphics.PointF;

public class MathUtils {

    public static boolean pointInTriangle(PointF p, PointF p0, PointF p1, PointF p2) {
        boolean s1= crossProduct(p, p0, p1)<0.0f;
        boolean s2= crossProduct(p, p1, p2)<0.0f;
        boolean s3= crossProduct(p, p2, p0)<0.0f;
        return ((s1 == s2) && (s2 == s3));
    }

    private static float crossProduct(PointF p, PointF p1, PointF p2){
        return crossProduct(p.x, p.y, p1.x, p1.y, p2.x, p2.y);
    }

    private static float crossProduct(float x0, float y0, float x1, float y1, float x2, float y2){
        // This is the z part of (p0 - p2) x (p1 - p2); its sign gives the side of line p1-p2 that
        // p0 lies on, and 0 means p0 is on the line.
        return (x0 - x2)*(y1 - y2) - (x1 - x2)*(y0 - y2);
    }
}
