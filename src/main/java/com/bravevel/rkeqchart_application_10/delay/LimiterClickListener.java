/*
 * Forwards clicks on a LimiterFragment's range, reply-time and release-time views to its
 * LimiterListener and ignores any other view.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

final class LimiterClickListener implements View.OnClickListener {
	
	private LimiterFragment fragment;
	
	LimiterClickListener(LimiterFragment limiterSetupFragment) {
		fragment = limiterSetupFragment;
	
	}

	@Override
	public final void onClick(View view) {
		if (view == fragment.rangeView) {
			fragment.listener.onRangeClicked();
		} else if (view == fragment.replyTimeView) {
			fragment.listener.onReplyTimeClicked();
		} else if (view == fragment.releaseTimeButton) {
			fragment.listener.onReleaseTimeClicked();
		}
	}
}
