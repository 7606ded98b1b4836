/*
 * Holds a cursor position, an enabled flag and a fixed center of 50 and radius of 30. The point
 * starts at (center, center). Its coordinate accessors are synchronized on the instance, so one
 * thread can write x and y while another reads them.
 */
package com.bravevel.rkeqchart_application_10.view;

import android.graphics.PointF;

public final class CursorState {
	private boolean enabled = false;
	private float center = 50f;
	private float radius = 30f;
	private PointF point = new PointF(center, center);

	public final synchronized void setX(float x) {
		point.x = x;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	public final synchronized float getX() {
		return point.x;
	}

	public final synchronized void setY(float y) {
		point.y = y;
	}

	public final synchronized float getY() {
		return point.y;
	}

	public final float getCenter() {
		return center;
	}

	public final float getRadius() {
		return radius;
	}

	/**
	 * Puts both coordinates back to the center value, 50 by default.
	 */
	public final void reset() {
		point.set(center, center);
	}
	
}
