package pro.alnono.usuraknob.animation;

/**
 * One step of the angle animation, posted to the animator's handler.
 * <p>
 * Rotates the view by one step and posts the next one, or sets the target angle when no steps remain.
 */
final class AnimationStep implements Runnable {
	private HandlerAnimator animator;
	AnimationStep(final HandlerAnimator animator) {
		this.animator = animator;
	}
	@Override
	public final void run() {
		// Each frame goes through rotateTo, so it is clamped to the limits, and a clamp stops the
		// animation.
		if (animator.remainingSteps > 0) {
			// just rotate to the next step
			animator.view.rotateTo((animator.view.getAngle() + animator.stepAngle));
			animator.remainingSteps--;
			animator.handler.postDelayed(animator.nextStep(), (1000/60));
		} else {
			// we've reached the end of the animation
			animator.view.rotateTo(animator.targetAngle);
			animator.running = false;
			// Releases the view; start() must set it again before any further step runs.
			animator.view = null;
		}
	}
}
