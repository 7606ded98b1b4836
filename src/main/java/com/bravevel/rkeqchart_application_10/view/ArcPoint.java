/*
 * Holds one grid corner's arc: the corner position, a radius, a center angle in degrees, and the
 * start and end angles that setSpan derives from them. The caller sets the angle and radius, then
 * calls setSpan. It writes circle points into the PointF objects returned by getStartPoint and
 * getEndPoint, which are created once here and reused.
 */
package com.bravevel.rkeqchart_application_10.view;

import android.graphics.PointF;

public final class ArcPoint {

    private float radius;
    private float angle;
    private float startAngle;
    private float endAngle;

    private PointF startPoint;
    private PointF endPoint;

    private float x;
    private float y;

    private int index;
    /**
     * Per-corner angle limits in degrees, chosen by index, which must be 0 to 3: index 0 keeps
     * spans in [0, 90], 1 in [90, 180], 2 in [-90, 0] and 3 in [180, 270].
     */
    private static final float[] MIN_ANGLES = {0, 90, -90, 180};
    private static final float[] MAX_ANGLES = {90, 180, 0, 270};

    public ArcPoint(int index, float x, float y) {
        startPoint = new PointF(0, 0);
        endPoint = new PointF(0, 0);
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final float getRadius() {
        return radius;
    }

    /**
     * Centers sweepAngle on angle and clamps each end on its own, so a clamped span shrinks rather
     * than shifts: with index 0, angle 85 and sweep 12, the span runs from 79 to 90, not 91.
     */
    public final void setSpan(float sweepAngle) {
        if (angle - sweepAngle / 2 < MIN_ANGLES[index]) {
            startAngle = MIN_ANGLES[index];
        } else {
            startAngle = angle - sweepAngle / 2;
        }
        if (angle + sweepAngle / 2 > MAX_ANGLES[index]) {
            endAngle = MAX_ANGLES[index];
        } else {
            endAngle = angle + sweepAngle / 2;
        }
    }

    public final float getStartAngle() {
        return startAngle;
    }

    public final float getEndAngle() {
        return endAngle;
    }

    public final PointF getStartPoint() {
        return startPoint;
    }

    public final PointF getEndPoint() {
        return endPoint;
    }
}
