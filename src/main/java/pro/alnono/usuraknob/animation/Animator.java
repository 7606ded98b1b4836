package pro.alnono.usuraknob.animation;

import pro.alnono.usuraknob.KnobView;

/**
 * Base for angle animations; subclasses keep the running flag up to date.
 */
public abstract class Animator {

	protected boolean running = false;
	/**
	 * Stops animation.<br>
	 * Animation state will be stuck in current state. This means that animation will not be finished.
	 */
	public abstract void stop();
	/**
	 * Starts animation of angle change.
	 * <p>
	 * @param view       the view which angle changes
	 * @param toAngle    the angle to which animation should rotate view
	 */
	public abstract void start(KnobView view, float toAngle);
	
	public boolean isRunning(){
		return this.running;
	}
}
