/*
 * Flips the knob between enabled and disabled on each call, ignoring the passed flag and reading
 * the view's state.
 */
package pro.alnono.usuraknob.listener;

import pro.alnono.usuraknob.KnobView;

public final class ToggleEnabledListener implements ToggleListener {

	private KnobView view;
	public ToggleEnabledListener(KnobView view) {
		this.view = view;
	}
	
	@Override
	public final void onToggle(boolean mode) {
		view.setKnobEnabled(!view.getEnabled());
	}
}
