package pro.alnono.usuraknob;

/**
 * Told the knob's angle after every rotation.
 */
public interface AngleListener {
	/**
	 * angle is in degrees, as the knob's animations use 360 for a full turn.
	 */
	void onAngleChanged(float angle);
}
