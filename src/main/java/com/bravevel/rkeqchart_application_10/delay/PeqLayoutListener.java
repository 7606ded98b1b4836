/*
 * Measures the band strip once after the first layout, recording one band's width, the scroll
 * view's width and the width of all visible bands.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.ViewTreeObserver;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;

final class PeqLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private EqSetupFragment fragment;

	PeqLayoutListener(EqSetupFragment eqSetupFragment) {
		fragment = eqSetupFragment;
	}
	
	@Override
	public final void onGlobalLayout() {
		fragment.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		fragment.widthPeq = fragment.bands[0].getView().getWidth();
		
		fragment.widthScrollView = fragment.scrollView.getWidth();
		// Example: 90 px bands with a bandLimit of 10 give 900.
		fragment.widthScrollViewMax = fragment.widthPeq * DisplayConstants.bandLimit;
		
	}
}
