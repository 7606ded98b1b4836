package com.bravevel.rkeqchart_application_10.view;

import com.a.a.l;
import com.a.a.s;

final class TabUpdateListener implements s {
	private TabView tab;
	
	TabUpdateListener(TabView tabView) {
		this.tab = tabView;
	}

	@Override
	public final void a(l animation) {
		// The animation value is boxed and read as a Float; drawing uses the stored progress on
		// the next pass.
		this.tab.animationProgress = (Float) animation.d();
		this.tab.invalidate();
	}
}
