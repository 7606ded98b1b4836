/*
 * Copies each animated value into the tab's animationProgress and invalidates the tab, so every
 * frame redraws with the new progress.
 */
package com.bravevel.rkeqchart_application_10.view;

import android.animation.ValueAnimator;

final class TabUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private TabView tab;
	
	TabUpdateListener(TabView tabView) {
		this.tab = tabView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, or this cast throws.
		this.tab.animationProgress = (Float) animation.getAnimatedValue();
		this.tab.invalidate();
	}
}
