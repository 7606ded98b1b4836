package pro.alnono.usuraknob.listener;

/**
 * Reacts to a tap on the knob; receives whether the knob is enabled.
 */
public interface ToggleListener {
	/**
	 * The flag is the knob state when the tap happened.
	 */
	void onToggle(boolean enabled);
}
