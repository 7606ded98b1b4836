/*
 * Draws progress as 15 dots along a 270-degree arc that opens at the bottom, filling from the
 * lower left around the top to the lower right. Colors are read from attributes at construction.
 * setMax and setProgress store their values and invalidate. onDraw computes the geometry once,
 * from the first nonzero size, and colors each dot from the ratio of progress to max.
 */
package com.bravevel.rkeqchart_application_10.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bravevel.rkeqchart_application_10.AttrIds;

public class ProgressBarView extends View {

	private float progress;
	private float maxValue;

	private RectF bounds;

	private Paint outerPaint;
	private Paint innerPaint;
	private Paint dotPaint;
	private int unfilledColor;
	private int filledColor;

	private int dotRadius;

	private int centerX;
	private int centerY;
	private int radius;

	private int viewWidth;
	private int viewHeight;

	public ProgressBarView(Context context) {
		super(context);
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		outerPaint = new Paint();
		outerPaint.setAntiAlias(true);

		innerPaint = new Paint();
		innerPaint.setAntiAlias(true);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);

		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.progressBarView);

		unfilledColor = a.getColor(0, Color.parseColor("#ff606060"));
		filledColor = a.getColor(1, Color.parseColor("#ffe0e000"));
		a.recycle();
	}

	/**
	 * Clamps to the range 0 through maxValue, so setMax must be called first: while maxValue is
	 * still 0, every progress becomes 0. setMax does not re-clamp a stored progress.
	 */
	public final void setProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > maxValue) {
			progress = maxValue;
		}
		this.progress = progress;
		invalidate();
	}

	public final void setMax(int max) {
		maxValue = max;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Geometry is cached from the first draw with a nonzero size. A 280 by 200 view gives
		// radius 100 and dotRadius 7, so the final radius is 93 and each dot has radius 3.
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			Log.v("ohyes", "width: " + viewWidth);
			Log.v("ohyes", "height: " + viewHeight);
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;
			radius = Math.min(viewWidth, viewHeight) / 2;
			dotRadius = radius / 14;
			radius = radius - dotRadius;

			bounds = new RectF();
			bounds.left = centerX - radius;
			bounds.top = centerY - radius;
			bounds.right = centerX + radius;
			bounds.bottom = centerY + radius;
		}

		float angleRange = 270;
		float unitDegree = angleRange / 14;
		float angle = progress / maxValue * 270;

		int startAngle = 45;
		// Dot i sits at 45 plus i times 270/14 degrees. With x from minus sine and y from plus
		// cosine, 45 lands at the lower left, 180 at the top and 315 at the lower right.
		for (int i = 0; i < 15; i++) {
			float degree = startAngle + unitDegree * i;
			float radian = (float) (degree / 180 * Math.PI);
			// sin is negative for some degrees
			float circleX = Math.abs(centerX - radius * (float) Math.sin(radian));
			float circleY = Math.abs(centerY + radius * (float) Math.cos(radian));

			// Dot i is filled once the progress angle reaches i steps, and the 2-degree check
			// keeps dot 0 empty at zero progress. For example, 40 of 100 gives 108 degrees, or 5.6
			// steps, so dots 0 to 5 are filled.
			if (angle >= unitDegree * i && !(angle < 2)) {
				dotPaint.setColor(filledColor);
				canvas.drawCircle(circleX, circleY, dotRadius / 2, dotPaint);
			} else {
				dotPaint.setColor(unfilledColor);
				canvas.drawCircle(circleX, circleY, dotRadius / 2, dotPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
