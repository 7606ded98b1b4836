/*
 * Draws a draggable handle inside a padded grid and turns its position into four per-corner
 * delays. The first onDraw runs updateLayout, which fixes the grid bounds, places one ArcPoint at
 * each grid corner and calls listener.onReady. The handle's coordinates are kept relative to the
 * grid's top-left. A touch-down near the handle marks it pressed; each move goes through
 * moveHandle, which clamps the handle, computes the delays, reports them through onDragMoved and
 * invalidates; lift or cancel releases the handle. onDraw paints three rounded frames, fans of
 * concentric arcs from each corner toward the handle, and the handle bitmap.
 */
package com.bravevel.rkeqchart_application_10.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bravevel.rkeqchart_application_h810.R;

public class DelayView extends View implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * 间距比例
     */
    private float xFactor;
    /**
     * xFactor and yFactor are the lengths that the full grid width and height are scaled to in
     * moveHandle's distance math. Both stay 0 until setXFactor and setYFactor are called.
     */
    private float yFactor;
    private int width;
    private int height;

    private float gridLeft;
    private float gridTop;
    private float gridRight;
    private float gridBottom;

    /**
     * Grid center, measured from the grid's top-left like the handle coordinates, so it can be
     * passed straight to setHandlePosition.
     */
    private float centerX;
    private float centerY;

    private float gridWidth;
    private float gridHeight;
    /**
     * Handle state in grid-relative coordinates. getCenter serves as the handle's half-size, since
     * the bitmap is drawn in a square reaching getCenter on each side of the handle.
     */
    private CursorState handle;

    /**
     * One arc origin per grid corner, in view coordinates, ordered top-left, top-right,
     * bottom-left, bottom-right. The entries stay null until updateLayout creates them on the
     * first draw.
     */
    private ArcPoint[] corners;
    /**
     * Reused for every arc oval in drawArcs, so no RectF is allocated per arc.
     */
    private RectF arcBounds;
    private PointF touchPoint;

    /**
     * minDiagonal is the diagonal of a square of side getCenter and maxDiagonal is the grid
     * diagonal. drawArcs maps a corner radius between them to a span of 10 to 15 degrees and
     * splits their difference into 24 ring steps.
     */
    private float minDiagonal;
    private float maxDiagonal;

    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private Paint bitmapPaint;
    private Paint linePaint;
    private Paint arcPaint;

    private GestureDetector gestureDetector;
    private DragListener listener;

    /**
     * Set by the first updateLayout, so grid bounds, corners and the onReady call are computed
     * once; later size changes are not re-read.
     */
    private boolean initialized = false;

    public DelayView(Context context) {
        super(context);
        init(context);
    }

    public DelayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DelayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchPoint = new PointF(0, 0);

        handle = new CursorState();
        corners = new ArcPoint[4];
        arcBounds = new RectF();
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(false);
        new ScaleGestureDetector(context, this);
        bitmapPaint = new Paint();
        // The normal image is drawn while idle and the pressed image while a drag is active.
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_normal);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_press);
        bitmapPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(getResources().getColor(R.color.color_delay_view_line));
        linePaint.setAntiAlias(true);
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4);
        arcPaint.setColor(getResources().getColor(R.color.color_delay_view_fan_shaped));
        arcPaint.setAntiAlias(true);
    }

    private void moveHandle(float x, float y, boolean fromTouchEvent) {
        // Clamps the view x so the handle's whole square stays in the grid, then stores it
        // grid-relative. For example, with gridLeft 10, center 20 and gridWidth 300, an x of 5
        // gives 20 and an x of 400 gives 280; y is handled the same way.
        if (x <= gridLeft + handle.getCenter()) {
            handle.setX(handle.getCenter());
        } else if (x >= gridRight - handle.getCenter()) {
            handle.setX(gridWidth - handle.getCenter());
        } else {
            handle.setX(x - gridLeft);
        }

        if (y <= gridTop + handle.getCenter()) {
            handle.setY(handle.getCenter());
        } else if (y >= gridBottom - handle.getCenter()) {
            handle.setY(gridHeight - handle.getCenter());
        } else {
            handle.setY(y - gridTop);
        }

        float xFactor = this.xFactor;
        float yFactor = this.yFactor;

        float[] xPower = new float[4];  // 平方
        float[] xCulculate = new float[4]; // 开根号
        int[] delay = new int[4];  // 距离对应的延时

        // Squared scaled distances from the handle to each side: index 0 top, 1 left, 2 bottom, 3
        // right. Subtracting getCenter makes a handle pushed against a side count as 0, and the
        // factors scale the full width to xFactor and the full height to yFactor.
        xPower[0] = (float) Math.pow((handle.getY() - handle.getCenter()) * ((float) yFactor / (float) gridHeight), 2);
        xPower[1] = (float) Math.pow((handle.getX() - handle.getCenter()) * ((float) xFactor / (float) gridWidth), 2);
        xPower[2] = (float) Math.pow(yFactor / (float) gridHeight * (gridHeight - handle.getY() - handle.getCenter()), 2);
        xPower[3] = (float) Math.pow(xFactor / (float) gridWidth * (gridWidth - handle.getX() - handle.getCenter()), 2);

        // Pythagorean distance to each corner, in corner order: 0 top-left uses top and left, 1
        // top-right uses top and right, 2 bottom-left uses left and bottom, 3 bottom-right uses
        // bottom and right.
        xCulculate[0] = (float) Math.sqrt(xPower[0] + xPower[1]);
        xCulculate[1] = (float) Math.sqrt(xPower[0] + xPower[3]);
        xCulculate[2] = (float) Math.sqrt(xPower[1] + xPower[2]);
        xCulculate[3] = (float) Math.sqrt(xPower[2] + xPower[3]);

        // Subtracting the smallest distance here and later taking max minus each value gives the
        // same result as the largest original distance minus each one. The farthest corner
        // therefore gets a delay of 0 and nearer corners get more.
        float temp = xCulculate[0];
        for (int i = 1; i < 4; i++) {
            if (temp > xCulculate[i]) {
                temp = xCulculate[i];
            }
        }
        if (temp > 0) {
            for (int i = 0; i < 4; i++) {
                xCulculate[i] -= temp;
            }
        }

        // Example: distances 0.5, 0.8, 0.9 and 1.2 become 0, 0.3, 0.4 and 0.7, then 0.7, 0.4, 0.3
        // and 0, giving delays of 2023, 1156, 867 and 0.
        float max = xCulculate[0];
        for (int i = 1; i < 4; i++) {
            if (max < xCulculate[i]) {
                max = xCulculate[i];
            }
        }
        for (int i = 0; i < 4; i++) {
            xCulculate[i] = max - xCulculate[i];
            // Times 1e6 over 346: for 0.5 the result is 0.5*1000000/346 = 1445 microseconds.
            delay[i] = (int) (xCulculate[i] * 1000 * 1000 / 346);
        }

        // Only touch-driven moves notify the listener; reset and setHandlePosition update the
        // drawing without a callback.
        if (fromTouchEvent) {
            listener.onDragMoved(delay);
        }

        invalidate();
    }

    /**
     * With defaultSize 0, as onMeasure passes it, UNSPECIFIED and AT_MOST both yield 0. The view
     * only gets a nonzero size from an EXACTLY spec, such as a fixed dimension.
     */
    private static int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Converts degrees to radians. Canvas y grows downward, so increasing angles turn clockwise on
     * screen and 90 points straight down from the center.
     */
    private static void setPointOnCircle(PointF point, float xCenter, float yCenter, float radius, float angleDegree) {
        point.set((float) (xCenter + radius * Math.cos(angleDegree * Math.PI / 180)), (float) (yCenter + radius * Math.sin(angleDegree * Math.PI / 180)));
    }

    private void drawArcs(Canvas canvas) {
        // first update arc angles and radii
        corners[0].setRadius((float) Math.sqrt(Math.pow(handle.getX(), 2) + Math.pow(handle.getY(), 2)));
        // Radii are corner-to-handle distances in grid coordinates, with corners at 0 or gridWidth
        // and 0 or gridHeight, in the same order as corners.
        corners[1].setRadius((float) Math.sqrt(Math.pow(gridWidth - handle.getX(), 2) + Math.pow(handle.getY(), 2)));
        corners[2].setRadius((float) Math.sqrt(Math.pow(handle.getX(), 2) + Math.pow(gridHeight - handle.getY(), 2)));
        corners[3].setRadius((float) Math.sqrt(Math.pow(gridWidth - handle.getX(), 2) + Math.pow(gridHeight - handle.getY(), 2)));
        for (int i = 0; i < 4; i++) {
            // unify to handle center
            float correctedRadius = corners[i].getRadius();
            // Shortens each radius by the handle's full width so the arcs stop short of the handle
            // image. A distance within that width gives radius 0 and no arcs.
            if (correctedRadius > handle.getCenter() * 2) {
                correctedRadius = correctedRadius - handle.getCenter() * 2;
            } else {
                correctedRadius = 0;
            }
            corners[i].setRadius(correctedRadius);

            // atan2 of the absolute offsets gives 0 to 90 degrees; the branches below turn it into
            // the direction from the corner to the handle. A handle left of and below its corner
            // gets 180 minus that value, and a handle sharing the corner's x or y gets 0.
            float r = (float) (Math.atan2(Math.abs(gridTop + handle.getY() - corners[i].getY()), Math.abs(gridLeft + handle.getX() - corners[i].getX())) / Math.PI * 180); // arc tangent
            if (gridLeft + handle.getX() > corners[i].getX() && gridTop + handle.getY() > corners[i].getY()) {
                // (+, +)
            } else if (gridLeft + handle.getX() < corners[i].getX() && gridTop + handle.getY() > corners[i].getY()) {
                // (-, +)
                r = 180 - r;
            } else if (gridLeft + handle.getX() > corners[i].getX() && gridTop + handle.getY() < corners[i].getY()) {
                // (+, -)
                r = 0 - r;
            } else if (gridLeft + handle.getX() < corners[i].getX() && gridTop + handle.getY() < corners[i].getY()) {
                // (-, -)
                r = 0 + (180 + r);
            } else {
                r = 0;
            }
            corners[i].setAngle(r);

            // Farther handles get wider fans: the span is 10 degrees plus up to 5. A radius equal
            // to maxDiagonal gives 15 degrees, which setSpan then clamps to the corner's quadrant.
            float rate = (corners[i].getRadius() - minDiagonal) / (maxDiagonal - minDiagonal);
            corners[i].setSpan(10 + rate * 5);
        }

        // second update start and end points
        for (int i = 0; i < 4; i++) {
            setPointOnCircle(corners[i].getStartPoint(), corners[i].getX(), corners[i].getY(), corners[i].getRadius(), corners[i].getStartAngle());
            setPointOnCircle(corners[i].getEndPoint(), corners[i].getX(), corners[i].getY(), corners[i].getRadius(), corners[i].getEndAngle());
        }

        // third draw arcs
        float radiusInterval = (maxDiagonal - minDiagonal) / 24;
        // Rings are spaced a 24th of maxDiagonal minus minDiagonal apart, and each corner draws
        // every ring up to its radius. With a difference of 480 the step is 20, and a radius of
        // 105 gives rings at 20, 40, 60, 80 and 100.
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            int count = (int) (corners[i].getRadius() / radiusInterval);
            for (int j = 0; j < count; j++) {
                float rr = radiusInterval * (j + 1);
                arcBounds.set(corners[i].getX() - rr, corners[i].getY() - rr, corners[i].getX() + rr, corners[i].getY() + rr);
                // forceMoveTo true starts each arc as its own contour, so no connecting lines join
                // the rings.
                path.arcTo(arcBounds, corners[i].getStartAngle(), corners[i].getEndAngle() - corners[i].getStartAngle(), true);
            }
        }
        canvas.drawPath(path, arcPaint);
    }

    // -------------------------------------------- public
    // methods---------------------------------------

    public final float getHandleX() {
        return handle.getX();
    }

    public final float getHandleY() {
        return handle.getY();
    }

    public final float getCenterX() {
        return centerX;
    }

    public final float getCenterY() {
        return centerY;
    }

    /* fixed horizontal distance factor; the argument is not used */
    public final void setXFactor(float xFactor) {
        this.xFactor = 1.5f;
    }

    /* fixed vertical distance factor; the argument is not used */
    public final void setYFactor(float yFactor) {
        this.yFactor = 1.7f;
    }

    /**
     * The handle keeps grid-relative coordinates while moveHandle takes view coordinates, so the
     * grid's offset is added back.
     */
    public final void reset() {
        handle.reset();
        // moveHandle clamps whatever position handle.reset left and recomputes the delays, without
        // calling the listener.
        moveHandle(gridLeft + handle.getX(), gridTop + handle.getY(), false);
    }

    /**
     * Takes grid-relative coordinates, as getHandleX/getHandleY give them.
     */
    public final void setHandlePosition(float x, float y) {
        handle.setX(x);
        handle.setY(y);
        moveHandle(gridLeft + handle.getX(), gridTop + handle.getY(), false);
    }

    public final void setListener(DragListener listener) {
        this.listener = listener;
    }

    // -------------------------------------------- overrides
    // methods---------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // updateLayout does its work only on the first call. Before it runs, the grid fields are 0
        // and the corners are null.
        updateLayout();
        RectF lineBox = new RectF();
        // The outer frame is inset by 2 so the 2-pixel stroke stays inside the view. The next two
        // are inset by one and two tenths of the grid width on every side, including top and
        // bottom.
        float intervalBox = gridWidth / 10f;
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                lineBox.set(gridLeft + 0 * intervalBox + 2, gridTop + 0 * intervalBox + 2, gridRight - 0 * intervalBox - 2, gridBottom - 0 * intervalBox - 2);
            } else {
                lineBox.set(gridLeft + i * intervalBox, gridTop + i * intervalBox, gridRight - i * intervalBox, gridBottom - i * intervalBox);
            }
            canvas.drawRoundRect(lineBox, 10f, 10f, linePaint);
        }

        drawArcs(canvas);
        // The handle image is scaled into a square of side twice getCenter around the handle, with
        // the grid offset added back to reach view coordinates.
        Rect mCurSrc = new Rect((int) (gridLeft + handle.getX() - (float) handle.getCenter()), (int) (gridTop + handle.getY() - (float) handle.getCenter()), (int) (gridLeft + handle.getX() + (float) handle.getCenter()),
                (int) (gridTop + handle.getY() + (float) handle.getCenter()));
        if (handle.getEnabled()) {
            canvas.drawBitmap(pressedBitmap, null, mCurSrc, bitmapPaint);
        } else {
            canvas.drawBitmap(normalBitmap, null, mCurSrc, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.v("ohyes", "tracer XAxis: " + (gridLeft + handle.getX()) + " YAxis: " + (gridTop + handle.getY()));
                // The hit box reaches getCenter plus handle.getRadius beyond the handle on each
                // side, so a press slightly outside the image still grabs it.
                float minXAxis = (gridLeft + (handle.getX() - handle.getCenter() - handle.getRadius()));
                float maxXAxis = (gridLeft + (handle.getX() + handle.getCenter() + handle.getRadius()));
                float minYAxis = (gridTop + (handle.getY() - handle.getCenter() - handle.getRadius()));
                float maxYAxis = (gridTop + (handle.getY() + handle.getCenter() + handle.getRadius()));
                // Only a press inside the box starts a drag. Other presses are stored in
                // touchPoint, and their moves are ignored until the next down.
                if (event.getX() >= minXAxis && event.getX() <= maxXAxis && event.getY() >= minYAxis && event.getY() <= maxYAxis) {
                    handle.setEnabled(true);
                } else {
                    touchPoint.set(event.getX(), event.getY());
                }
                break;
            // A cancel, as when a parent takes the gesture, ends the drag like a lift.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setEnabled(false);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.v("ohyes", "--- onTouchMove --- x: " + event.getX() + " y: " + event.getY());
                if (handle.getEnabled()) {
                    moveHandle(event.getX(), event.getY(), true);
                } else {
                    // do nothing
                }
                break;
        }

        // Returning true for every event keeps the whole gesture directed at this view, even after
        // a press outside the handle.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.v("ohyes", "GestureDetector --- onDown --- x: " + e.getX() + " y: " + e.getY());
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.v("ohyes", "GestureDetector --- onFling velocityX: " + velocityX + " velocityY: " + velocityY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.v("ohyes", "GestureDetector --- onScroll" + " e2-x: " + e2.getX() + " e2-y: " + e2.getY());
        Log.v("ohyes", "GestureDetector --- onScroll" + " distanceX: " + distanceX + " distanceY: " + distanceY);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (detector.isInProgress()) {
            float scale = detector.getScaleFactor();
            float xFocus = detector.getFocusX();
            float yFocus = detector.getFocusY();

            Log.v("ohyes", "OnScaleGestureListener --- " + "scale: " + scale);

            Log.v("ohyes", "OnScaleGestureListener --- " + "xFocus: " + xFocus + " yFocus: " + yFocus);
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public final void updateLayout() {

        if (!initialized) {
            width = getWidth();
            height = getHeight();
            // The grid is the view minus its padding. The handle, centerX and centerY are measured
            // from the grid's top-left, while corners and hit tests use view coordinates.
            gridLeft = getPaddingLeft();
            gridRight = width - getPaddingRight();
            gridWidth = gridRight - gridLeft;
            gridTop = getPaddingTop();
            gridBottom = height - getPaddingBottom();
            gridHeight = gridBottom - gridTop;
            centerX = gridWidth / 2;
            centerY = gridHeight / 2;

            Log.v("DelayView", "width: " + width + " height: " + height);
            Log.v("DelayView", "xGridStart: " + gridLeft + " xGridEnd: " + gridRight);
            Log.v("DelayView", "yGridStart: " + gridTop + " yGridEnd: " + gridBottom);
            Log.v("DelayView", "xGridTotal: " + gridWidth + " yGridTotal: " + gridHeight);

            corners[0] = new ArcPoint(0, gridLeft, gridTop);
            corners[1] = new ArcPoint(1, gridRight, gridTop);
            corners[2] = new ArcPoint(2, gridLeft, gridBottom);
            corners[3] = new ArcPoint(3, gridRight, gridBottom);

            // For example, a center of 20 gives a minDiagonal of 20 times the square root of 2,
            // about 28.3.
            minDiagonal = (float) Math.sqrt(2 * Math.pow(handle.getCenter(), 2));
            maxDiagonal = (float) Math.sqrt(Math.pow(gridWidth, 2) + Math.pow(gridHeight, 2));
            // Called once, after the grid exists. The listener must be set before the first draw,
            // and again before any drag, since moveHandle also calls it.
            listener.onReady();

            initialized = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureSize(0, widthMeasureSpec);
        int heightSize = measureSize(0, heightMeasureSpec);
        Log.v("ohyes", "onMeasure width: " + widthSize + " height: " + heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }
}
