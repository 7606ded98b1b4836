package pro.alnono.usuraknob.animation;

import android.os.Handler;

import pro.alnono.usuraknob.KnobView;

/**
 * This class provides methods for performing angle animations.<br>
 */
public final class HandlerAnimator extends Animator{
	private int stepsPerTurn = 1024;
	private int minSteps = 128;
	float targetAngle;
	protected KnobView view;
	float stepAngle;
	int remainingSteps = 0;
	Handler handler = new Handler();

	final Runnable nextStep(){
		return new AnimationStep(this);
	}
	@Override
	public final void stop() {
		handler.removeCallbacksAndMessages(null);
		running = false;
	}
	@Override
	public final void start(final KnobView view, float toAngle) {
		// An animation still running is stopped first, so only one chain of steps runs.
		stop();
		this.view = view;
		targetAngle = toAngle;

		float fromAngle = view.getAngle();

		float delta = toAngle - fromAngle;
		delta %= 360;

		// One full turn is worth 1024 steps, with at least 128. Every 16th step is actually run,
		// so 90° gives 256 steps, 16 frames.
		int steps = Math.round(Math.abs(delta) / 360f * stepsPerTurn);
		steps = Math.max(minSteps, steps);

		remainingSteps = steps / 16;
		// remainingSteps is at least 8 because minSteps is 128, so this never divides by zero.
		stepAngle = delta / remainingSteps;

		// Frames are posted about 16 ms apart (1000/60 in integer maths), on the thread that
		// created the handler.
		handler.postDelayed(nextStep(), 1000/60);
		running = true;
	}
	@Override
	public final boolean isRunning() {
		return super.isRunning();
	}

}
