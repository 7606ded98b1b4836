/*
 * Runs when a tab animation ends and passes the tab's selected index to its selection listener, if
 * one is set.
 */
package com.bravevel.rkeqchart_application_10.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TabFinishListener extends AnimatorListenerAdapter {
	private TabView tab;
	
	TabFinishListener(TabView tabView) {
		this.tab = tabView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Reports only when the progress ended at exactly 1.0; an animation that ends at any other
		// value reports nothing.
		if ((this.tab.animationProgress == 1.0F) && (this.tab.selectListener != null)) {
			this.tab.selectListener.onTabSelected(this.tab.selectedIndex);
		}
	}
}
