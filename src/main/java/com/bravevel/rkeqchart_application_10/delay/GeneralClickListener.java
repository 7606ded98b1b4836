/*
 * Routes clicks from a GeneralChFragment's views to its listener, tagged with the fragment's
 * channel. Both delay views raise the same event, and the phase toggle also passes its new checked
 * state.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

final class GeneralClickListener implements View.OnClickListener {
	
	private GeneralChFragment fragment;
	
	GeneralClickListener(GeneralChFragment deviceChannelFragment) {
		fragment = deviceChannelFragment;
	
	}

	@Override
	public final void onClick(View view) {
		if(view==fragment.delayMsView || view==fragment.delayMmView)
			fragment.listener.onDelayClicked(fragment.channel);
		else if (view == fragment.gainView) {
			fragment.listener.onGainClicked(fragment.channel);
		}else if (view == fragment.phaseToggle) {
			fragment.listener.onPhaseToggled(fragment.channel, fragment.phaseToggle.isChecked());
		}else if (view == fragment.routerView) {
			fragment.listener.onRouterClicked(fragment.channel);
		}
	}
}
