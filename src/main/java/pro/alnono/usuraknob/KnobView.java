/*
 * Draws a drawable as a bitmap rotated by the current angle about the view's center, and turns
 * drags into rotation. onTouchEvent spots double taps on release and hands every event to a
 * GestureDetector; onDown records the start point and onScroll adds the swept angle through
 * rotateTo, which clamps, wraps to 360 and notifies the angle listener. A double tap calls the
 * spin listener, which animates through the HandlerAnimator, whose steps also go through rotateTo.
 * The state survives recreation in a Bundle holding a KnobState.
 */
package pro.alnono.usuraknob;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bravevel.rkeqchart_application_10.AttrIds;
import pro.alnono.usuraknob.animation.Animator;
import pro.alnono.usuraknob.animation.HandlerAnimator;
import pro.alnono.usuraknob.listener.SpinListener;
import pro.alnono.usuraknob.listener.ToggleEnabledListener;
import pro.alnono.usuraknob.listener.ToggleListener;
import pro.alnono.usuraknob.inertia.DefaultInertia;
import pro.alnono.usuraknob.inertia.Inertia;
import pro.alnono.usuraknob.render.DrawableRenderer;
import pro.alnono.usuraknob.render.KnobState;
import pro.alnono.usuraknob.render.Renderer;

public class KnobView extends View implements GestureDetector.OnGestureListener {

	/**
	 * lastX and lastY are the previous touch point as fractions of width and height, lastAngle the
	 * angle before the latest scroll step, and lastTapTime the last release in milliseconds.
	 */
	private float lastAngle, lastX, lastY;
	private long lastTapTime;
	private Paint paint = new Paint();
	private GestureDetector gestureDetector;
	private Drawable drawable;
	private float minAngle = 0;
	private float maxAngle = 360;
	private float initialAngle = 0;
	private float angle = 0;
	private boolean enabled = true;

	private ToggleListener spinListener;
	private ToggleListener toggleListener;
	private AngleListener angleListener;
	private Animator animator;
	private Renderer renderer;
	private Inertia inertia;

	public KnobView(final Context context) {
		super(context);
		init(context);
	}

	public KnobView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before init, so the drawable and initialAngle are set when init
		// builds the renderer and the starting angle; the one-argument constructor leaves the
		// drawable null.
		readAttributes(attrs, context);
		init(context);
	}

	public KnobView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs, context);
		init(context);
	}

	@TargetApi(21)
	public KnobView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(attrs, context);
		init(context);
	}

	private void init(final Context context) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		setWillNotDraw(false);
		renderer = new DrawableRenderer(drawable);
		animator = new HandlerAnimator();
		inertia = new DefaultInertia();
		spinListener = new SpinListener(this);
		toggleListener = new ToggleEnabledListener(this);
		gestureDetector = new GestureDetector(context, this);
		angle = initialAngle;
	}

	private void readAttributes(final AttributeSet attrs, final Context context) {
		// Indices into AttrIds.knobView: 0 drawable, 1 max, 2 min, 3 initial. Angles are read as
		// integers, and the initial angle defaults to the min just read.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.knobView, 0, 0);
		try {
			minAngle = a.getInteger(2, 0);
			maxAngle = a.getInteger(1, 360);
			initialAngle = a.getInteger(3, (int)minAngle);
			drawable = a.getDrawable(0);
		}finally {
			a.recycle();
		}
	}

	private boolean isAnimating(){
		return animator != null && animator.isRunning();
	}

	private void notifyAngleListener(){
		if(angleListener != null){
			angleListener.onAngleChanged(angle);
		}
	}

	public final float getMinAngle() {
		return minAngle;
	}

	/**
	 * Compares angle % 360 with the bounds; Java keeps the sign, so -30 gives -30 and is clamped
	 * to a min of 0. With max 270, 300 becomes 270; 400 becomes 40 and stays. Any clamp also stops
	 * a running animation.
	 */
	public final void rotateTo(float angle) {
		float circularAngle = angle%360f;
		if(circularAngle > maxAngle) {
			angle = maxAngle;
			if (isAnimating()) {
				animator.stop();
			}
		}

		if(angle%360f < minAngle){
			angle = minAngle;
			if(isAnimating()){
				animator.stop();
			}
		}

		// The stored angle is always wrapped, so a max of 360 is stored as 0.
		this.angle = angle%360f;
		invalidate();
		notifyAngleListener();
	}

	public final void setAngleListener(AngleListener angleListener){
		this.angleListener = angleListener;
	}

	/**
	 * A disabled knob is drawn at alpha 0x66, about 40% opacity, and onDown and onScroll ignore
	 * touches.
	 */
	public final void setKnobEnabled(boolean enabled){
		if(enabled){
			paint.setAlpha(0xFF);
		}else {
			paint.setAlpha(0x66);
		}
		this.enabled = enabled;
		invalidate();
	}

	public final float getMaxAngle() {
		return maxAngle;
	}

	/**
	 * Stopping first clears pending steps, so only one chain of steps moves the knob.
	 */
	public final void animateTo(float angle) {
		animator.stop();
		animator.start(this, angle);
	}

	public final float getInitialAngle() {
		return initialAngle;
	}

	public final void setMinAngle(float minAngle) {
		this.minAngle = minAngle;
	}

	public final float getAngle() {
		return angle;
	}

	public final void setMaxAngle(float maxAngle) {
		this.maxAngle = maxAngle;
	}


	public final void setInitialAngle(float initialAngle) {
		this.initialAngle = initialAngle;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	/**
	 * Unlike rotateTo, this stores the value without clamping, redrawing or notifying.
	 */
	public final void setAngle(float angle) {
		this.angle = angle;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending steps are cleared so they do not keep rotating a detached view.
		if(isAnimating()){
			animator.stop();
		}
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		if(!enabled){
			return false;
		}
		// Keeps scrolling parents from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		// Normalised to 0..1, so the center is (0.5, 0.5) at any size.
		float x = e.getX() / getWidth();
		float y = e.getY() / getHeight();
		lastY = y;
		lastX = x;

		return true;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// Renders here only if onSizeChanged has not yet produced a bitmap.
		if(!renderer.hasBitmap()){
			getContext();
			renderer.renderBitmap(getWidth(), getHeight());
		}

		// Save and restore keep the rotation from affecting later drawing on this canvas.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		canvas.rotate(angle, canvas.getWidth() / 2, canvas.getHeight() / 2);
		canvas.drawBitmap(renderer.getBitmap(), 0, 0, paint);

		canvas.restore();
	}



	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public void onMeasure(final int wSpec, final int hSpec) {
		final int wM = MeasureSpec.getMode(wSpec);
		final int wS = MeasureSpec.getSize(wSpec);
		final int hM = MeasureSpec.getMode(hSpec);
		final int hS = MeasureSpec.getSize(hSpec);
		// Uses the width when it is exact and positive, or when the height is not exact and the
		// width is smaller; otherwise the height. For example, width AT_MOST 400 with height
		// EXACTLY 200 gives 200, and both AT_MOST 600 and 400 gives 400. Both sides become EXACTLY
		// that size, so the view is square.
		final int size = wM == MeasureSpec.EXACTLY && wS > 0 || !(hM == MeasureSpec.EXACTLY && hS > 0) && wS < hS?wS:hS;
		final int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		super.onMeasure(measureSpec, measureSpec);
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		Parcelable parcelable = state;
		if(state instanceof Bundle){
			Bundle bundle = (Bundle) state;
			// Reads the keys written by onSaveInstanceState; the knob fields are restored before
			// the view's own state.
			parcelable = bundle.getParcelable("superStateKey");
			((KnobState)bundle.getParcelable("stateKey")).restore(this);
		}
		super.onRestoreInstanceState(parcelable);
	}

	@Override
	public Parcelable onSaveInstanceState() {

		Bundle bundle = new Bundle();
		bundle.putParcelable("superStateKey", super.onSaveInstanceState());
		KnobState state = new KnobState();
		state.save(this);
		bundle.putParcelable("stateKey", state);

		return bundle;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if(!enabled){
			return false;
		}
		getParent().requestDisallowInterceptTouchEvent(true);

		final float x = e2.getX() / getWidth();
		final float y = e2.getY() / getHeight();
		final float cx = 0.5f;
		final float cy = 0.5f;
		// The swept angle is the difference of the two atan2 bearings from the center; y grows
		// downward, so a positive value is clockwise, matching canvas.rotate.
		final double angleRad = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - 0.5f, lastX - 0.5f);

		float angleDeg = (float) Math.toDegrees(angleRad);
		// Brings the step into -180..180, so crossing the left edge is not a full turn; 170° to
		// -170° gives -340, which becomes 20.
		if (angleDeg < -180.0f) {
			angleDeg += 360.0f;
		}
		if (angleDeg > 180.0f) {
			angleDeg -= 360.0f;
		}
		lastX = x;
		lastY = y;
		lastAngle = angle;
		angle += angleDeg;
		// Adding and then calling rotateTo clamps and wraps the new angle.
		rotateTo(angle);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		getContext();
		// Rebuilds the bitmap at the new size; the renderer recycles its previous bitmap.
		renderer.renderBitmap(w, h);
	}

	@SuppressWarnings("fallthrough")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are consumed and ignored while an animation runs.
		if(isAnimating()){
			return true;
		}
		boolean result = false;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			long now = System.currentTimeMillis();
			// Two releases within 200 ms count as a double tap. lastTapTime moves on every
			// release, so three quick taps give two double taps.
			if (now - lastTapTime <= 200) { // double tap
				if(spinListener != null){
					spinListener.onToggle(this.enabled);
				}
			} else {
				Math.abs(angle-lastAngle);
			}

			lastTapTime = now;
			// Notified on every release, so the listener also gets the angle at which a drag
			// ended.
			notifyAngleListener();
		}
		// pass all events to gesture detector cause some of them will be ignored
		if(!gestureDetector.onTouchEvent(event)){
			result = super.onTouchEvent(event);
		}else{
			result = true;
		}
		return result;
	}
}
