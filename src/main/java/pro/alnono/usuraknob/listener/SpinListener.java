package pro.alnono.usuraknob.listener;

import pro.alnono.usuraknob.KnobView;

/**
 * Animates the knob back to its initial angle when it is enabled.
 */
public final class SpinListener implements ToggleListener {

	private KnobView view;
	
	public SpinListener(KnobView view) {
		this.view = view;
	}
	
	@Override
	public final void onToggle(boolean enabled){
		if(enabled){
			// Does nothing while the knob is disabled.
			view.animateTo(view.getInitialAngle());
		}
	}
}
