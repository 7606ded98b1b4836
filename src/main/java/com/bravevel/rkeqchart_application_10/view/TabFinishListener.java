package com.bravevel.rkeqchart_application_10.view;

final class TabFinishListener implements com.a.a.b {
	private TabView tab;
	
	TabFinishListener(TabView tabView) {
		this.tab = tabView;
	}

	@Override
	public final void a() {
		// Reports a selection only when the animation ended at full progress, so a cancelled run
		// does not fire the listener.
		if ((this.tab.animationProgress == 1.0F) && (this.tab.selectListener != null)) {
			this.tab.selectListener.onTabSelected(this.tab.selectedIndex);
		}
	}
}
