/*
 * Receives clicks from the limiter panel's three parameter controls.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface LimiterListener {
	public void onRangeClicked();
	public void onReplyTimeClicked();
	public void onReleaseTimeClicked();
}
