/*
 * Maps title bar clicks to TitleBarCallback action codes. Back sends 0 and input sends 2, both
 * with false. Connect sends 1 with the toggle's new checked state. Other views are ignored.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

final class TitleBarClickListener implements View.OnClickListener {
	private TitleBarFragment titleBar;

	TitleBarClickListener(TitleBarFragment frag) {
		titleBar = frag;
	}

	@Override
	public final void onClick(View view) {
		if (view == titleBar.backButton) {
			titleBar.callback.onTitleAction(0, false);
		} else if (view == titleBar.devConnectButton) {
			titleBar.callback.onTitleAction(1, titleBar.devConnectButton.isChecked());
		} else if (view == titleBar.inputButton) {
			titleBar.callback.onTitleAction(2, false);
		}
	}
}
