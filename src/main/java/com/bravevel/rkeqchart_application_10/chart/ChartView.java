/*
 * Draws an equalizer chart on a SurfaceView and lets the user drag numbered tracer points and two
 * bands by touch. setData supplies ChartTrace and EqBand arrays whose sample arrays hold pixel
 * heights above the plot bottom, with plotHeight/2 as the neutral line; EqCurveMath recomputes an
 * element's array whenever its marker moves. UI-thread calls only set needsRedraw, and the
 * RenderThread started in surfaceCreated polls drawFrame. drawFrame lays out the plot rectangle
 * from the view size and the four offsets, then draws axes, labels, the selected curve, the summed
 * curve and the markers. Touch handling reads the plot bounds stored by the last frame, so drags
 * map correctly only after one frame has been drawn.
 */
package com.bravevel.rkeqchart_application_10.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bravevel.rkeqchart_application_h810.R;

public class ChartView extends SurfaceView implements SurfaceHolder.Callback {
	private ChartListener listener;

	int viewWidth;
	int viewHeight;
	/**
	 * Plot rectangle in view pixels, recomputed on every frame from the view size and the offsets
	 * below; touch handling reuses the values of the last frame.
	 */
	float plotWidth;
	float plotHeight;
	float plotLeft;
	float plotRight;
	float plotTop;
	float plotBottom;

	/**
	 * Margins between the view edges and the plot rectangle; the left and bottom margins also hold
	 * the axis label text.
	 */
	int leftOffset = 0;
	int rightOffset = 0;
	int topOffset = 0;
	int bottomOffset = 0;

	private Paint linePaint;
	private Paint curvePaint;
	private Paint tracerPaint;
	private Paint tracerLabelPaint;
	Paint gridPaint;
	private PathEffect dashEffect;
	Paint axisPaint;
	Paint axisLabelPaint;
	SurfaceHolder holder;
	/**
	 * Each label's value is mapped by EqCurveMath.frequencyToIndex to a horizontal pixel offset
	 * from plotLeft.
	 */
	ChartLabel[] bottomLabels;
	private ChartTrace[] tracers;
	private EqBand[] filters;
	/**
	 * Finger position from the previous event, used for fine dragging when a touch starts outside
	 * the selected marker's hit box.
	 */
	private PointF lastTouch;
	/**
	 * Interleaved screen coordinates of the summed curve: entry 2i is x and entry 2i+1 is y for
	 * sample i, so the array is twice the sample count.
	 */
	private float points[];
	/**
	 * Sum of all tracer and band curves, one height per pixel column; sized in setData.
	 */
	private float[] summedValues;
	private float[] values;
	/**
	 * When 1, tracer drags also move along x and report a frequency; any other value keeps a
	 * tracer's x fixed.
	 */
	private int scaleMode = 1;
	/**
	 * Selected tracer and band found on ACTION_DOWN and reused by the MOVE and UP events of the
	 * same gesture.
	 */
	private int tracerIndex;
	private int filterIndex;
	private ChartLabel[] leftLabels;
	private RenderThread renderThread;
	/**
	 * running keeps the render loop alive; needsRedraw is set by any change and cleared by
	 * drawFrame before it draws.
	 */
	boolean running = false;
	boolean needsRedraw = false;

	/**
	 * The render thread picks the flag up on its next poll, about every 10 ms.
	 */
	public final void requestRedraw() {
		this.needsRedraw = true;
	}

	public final void setLeftOffset(int leftOffset){
		this.leftOffset = leftOffset;
	}

	public final void setListener(ChartListener chartListener) {
		this.listener = chartListener;
	}

	public final void setBottomLabels(ChartLabel[] bottomLabels) {
		this.bottomLabels = bottomLabels;
	}

	/**
	 * summedValues takes the first tracer's sample count and points twice that, so tracer must be
	 * non-empty and every tracer and band array must have at least that many samples, because
	 * drawCurve indexes them all by the same i.
	 */
	public final void setData(ChartTrace[] tracer, EqBand[] filter) {
		this.tracers = tracer;
		this.filters = filter;
		this.summedValues = new float[this.tracers[0].getSamples().length];
		this.points = new float[(this.tracers[0].getSamples().length << 1)];
        this.refreshTracers();
	}

	/**
	 * Recomputes the curve of every tracer and band from its current settings, then schedules a
	 * frame.
	 */
	public final void refreshTracers() {
		/* Tracer */
		for (int i = 0; i < tracers.length; i++) {
			EqCurveMath.applyFilterResponse(tracers[i]);
		}
        
		for (int i = 0; i < filters.length; i++) {
			EqCurveMath.applyBandResponse(filters[i]);
		}
        this.needsRedraw = true;
	}

	public final void setRightOffset(int rightOffset){
		this.rightOffset = rightOffset;
	}

	public final void setLeftLabels(ChartLabel[] leftLabels) {
		this.leftLabels = leftLabels;
	}

	public final void setTopOffset(int topOffset){
		this.topOffset = topOffset;
	}

	public final void setBottomOffset(int bottomOffset){
		this.bottomOffset = bottomOffset;
	}
	
	public final void setScaleMode(int scaleMode){
		this.scaleMode = scaleMode;
	}

	public ChartView(Context context) {
		super(context);
		this.initPaints();
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaints();
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaints();
	}

	/**
	 * Shared by all constructors: creates every paint once and registers this view as its surface
	 * callback, so surfaceCreated later starts the render thread.
	 */
	private void initPaints() {
        this.lastTouch = new PointF(0, 0);
        this.holder = this.getHolder();
        this.holder.addCallback(this);

        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setStrokeWidth(3.0f);
        this.linePaint.setColor(this.getResources().getColor(R.color.color_chart_line));
        this.linePaint.setAntiAlias(true);
        
        this.curvePaint = new Paint();
        this.curvePaint.setStyle(Paint.Style.FILL);
        this.curvePaint.setStrokeWidth(3.0f);
        this.curvePaint.setColor(this.getResources().getColor(R.color.color_chart_line_1));
        this.curvePaint.setAntiAlias(true);

        this.tracerPaint = new Paint();
        this.tracerPaint.setAntiAlias(true);
		this.tracerLabelPaint = new Paint();
        this.tracerLabelPaint.setStyle(Paint.Style.FILL);
        this.tracerLabelPaint.setStrokeWidth(2.0f);
        this.tracerLabelPaint.setColor(this.getResources().getColor(R.color.color_text));
        this.tracerLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.tracerLabelPaint.setTextSize(24.0f);
        this.tracerLabelPaint.setAntiAlias(true);

        this.axisPaint = new Paint();
        this.axisPaint.setStyle(Paint.Style.STROKE);
        this.axisPaint.setStrokeWidth(2.0f);
        this.axisPaint.setColor(this.getResources().getColor(R.color.color_axis_line));

        this.gridPaint = new Paint();
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(1.0f);
        this.gridPaint.setColor(this.getResources().getColor(R.color.color_axis_line));
        // Dash pattern of 4 px drawn and 4 px skipped, used for the grid lines.
        this.dashEffect = new DashPathEffect(new float[]{4, 4, 4, 4}, 0.0f);
        this.gridPaint.setPathEffect(this.dashEffect);

        this.axisLabelPaint = new Paint();
        this.axisLabelPaint.setStyle(Paint.Style.FILL);
        this.axisLabelPaint.setStrokeWidth(2.0f);
        this.axisLabelPaint.setColor(this.getResources().getColor(R.color.color_axis_line));
        this.axisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.axisLabelPaint.setTextSize(24.0f);
        this.axisLabelPaint.setAntiAlias(true);
    }

	// Renders one frame if a redraw was requested; called from the render thread.
	static void drawFrame(ChartView chartView) {
		Canvas canvas = null;
		// The flag is cleared before drawing, so a request made while this frame is being drawn
		// sets it again and produces another frame on the next poll.
		if (chartView.needsRedraw) {
			chartView.needsRedraw = false;
			try {
				// lockCanvas returns null when the surface is not available; nothing is drawn in
				// that case.
				canvas = chartView.holder.lockCanvas(null);
				if (canvas != null) {
					canvas.drawColor(chartView.getResources().getColor(R.color.color_all_background));

					chartView.viewWidth = chartView.getWidth();
					chartView.viewHeight = chartView.getHeight();

					// Example: a 1000x600 view with offsets left 80, right 20, top 20, bottom 40
					// gives a plot from x 80 to 980 (width 900) and from y 20 to 560 (height 540).
					chartView.plotLeft = chartView.leftOffset;
					chartView.plotRight = chartView.viewWidth - chartView.rightOffset;
					chartView.plotWidth = (chartView.plotRight - chartView.plotLeft);
					chartView.plotBottom = chartView.viewHeight - chartView.bottomOffset;
					chartView.plotTop = chartView.topOffset;
                    chartView.plotHeight = (chartView.plotBottom - chartView.plotTop);

					// Horizontal axis lines along the bottom and the top of the plot.
					canvas.drawLine(chartView.plotLeft, chartView.plotBottom, chartView.plotRight, chartView.plotBottom, chartView.axisPaint);
					canvas.drawLine(chartView.plotLeft, chartView.plotTop, chartView.plotRight, chartView.plotTop, chartView.axisPaint);

					if (chartView.bottomLabels != null) {
						for (int i = 0; i < chartView.bottomLabels.length; i++) {
							if (chartView.bottomLabels[i].getLabel() != null) {
								// The result is added to plotLeft, the same coordinate frame in
								// which drawCurve places sample i at plotLeft + i.
								float axisPos = EqCurveMath.frequencyToIndex(chartView.bottomLabels[i].getValue());
								// The text baseline is at plotBottom + bottomOffset, which is the
								// bottom edge of the view, so the label sits inside the bottom
								// margin.
								canvas.drawText(chartView.bottomLabels[i].getLabel(),
												chartView.plotLeft + axisPos,
												chartView.plotBottom + chartView.bottomOffset,
												chartView.axisLabelPaint);
								// The first label gets text only; each later one also gets a
								// dashed vertical grid line from the bottom to the top of the
								// plot.
								if(i > 0) {
									Path ph = new Path();
                                    ph.moveTo(chartView.plotLeft + axisPos,
                                            chartView.plotBottom);
                                    ph.lineTo(chartView.plotLeft + axisPos,
                                            chartView.plotTop);
									canvas.drawPath(ph,
											chartView.gridPaint);
								}
							}
						}
					}

					// The curves are drawn before the tracer and band markers, so the markers end
					// up on top of them.
					chartView.drawLeftLabels(canvas);
					chartView.drawCurve(canvas);
					chartView.drawTracers(canvas);
					chartView.drawFilters(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					chartView.holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/**
	 * Draws the left and right vertical axes and the gain labels. gainToPixel gives a height above
	 * plotBottom, and the text is centred at leftOffset / 2 (integer division), the middle of the
	 * left margin. As on the bottom axis, only labels after the first get a dashed horizontal grid
	 * line.
	 */
	private void drawLeftLabels(Canvas canvas) {
        canvas.drawLine(this.plotLeft, this.plotBottom, this.plotLeft, this.plotTop, this.axisPaint);
        canvas.drawLine(this.plotRight, this.plotBottom, this.plotRight, this.plotTop, this.axisPaint);
        if (this.leftLabels != null) {
            for (int i = 0; i < this.leftLabels.length; ++i) {
                if (this.leftLabels[i].getLabel() != null) {
                    float axisPos = EqCurveMath.gainToPixel(this.leftLabels[i].getValue());
                    canvas.drawText(this.leftLabels[i].getLabel(), this.leftOffset / 2, this.plotBottom - axisPos, this.axisLabelPaint);
                    if (i > 0) {
                        Path ph = new Path();
                        ph.moveTo(this.plotLeft, this.plotBottom - axisPos);
                        ph.lineTo(this.plotRight, this.plotBottom - axisPos);
                        canvas.drawPath(ph, this.gridPaint);
                    }
                }
            }
        }
    }

    /**
     * Each tracer is a filled circle of radius getCurrentMargin with its 1-based number. A
     * selected tracer uses the selected colour with the number drawn inside the circle, at half
     * the radius minus 2 px below the centre; the others use the unselected colour with the number
     * 15 px above the centre. tracerPaint is shared, so its style and colour are set again for
     * each marker.
     */
    private void drawTracers(Canvas canvas) {
        if (this.tracers != null) {
            for (int i = 0; i < this.tracers.length; ++i) {
                if (this.tracers[i].isSelected()) {
                    this.tracerPaint.setStyle(Paint.Style.FILL);
                    this.tracerPaint.setStrokeWidth(3.0f);
                    this.tracerPaint.setColor(this.getResources().getColor(R.color.color_eq_tracer_point_selected));
                    canvas.drawCircle(this.plotLeft + this.tracers[i].getPointX(), this.plotBottom - this.tracers[i].getPointY(), this.tracers[i].getCurrentMargin(), this.tracerPaint);
                    canvas.drawText(String.format("%d", i + 1), this.plotLeft + this.tracers[i].getPointX(), this.plotBottom - this.tracers[i].getPointY() + this.tracers[i].getCurrentMargin()/2.0f - 2, this.tracerLabelPaint);
                } else {
                    this.tracerPaint.setStyle(Paint.Style.FILL);
                    this.tracerPaint.setColor(this.getResources().getColor(R.color.color_eq_tracer_point_unselected));
                    canvas.drawCircle(this.plotLeft + this.tracers[i].getPointX(), this.plotBottom - this.tracers[i].getPointY(), this.tracers[i].getCurrentMargin(), this.tracerPaint);
                    canvas.drawText(String.format("%d", i + 1), this.plotLeft + this.tracers[i].getPointX(), this.plotBottom - this.tracers[i].getPointY() - 15, this.tracerLabelPaint);
                }
            }
        }
    }

    /**
     * Same marker drawing for the bands, with radius getWidth(); the band at index 0 is labelled L
     * and every other index H.
     */
    private void drawFilters(Canvas canvas) {
        if (this.filters != null) {
            for (int i = 0; i < this.filters.length; ++i) {
                if (this.filters[i].isExpanded()) {
                    this.tracerPaint.setStyle(Paint.Style.FILL);
                    this.tracerPaint.setStrokeWidth(3.0f);
                    this.tracerPaint.setColor(this.getResources().getColor(R.color.color_eq_tracer_point_selected));
                    canvas.drawCircle(this.plotLeft + this.filters[i].position.x, this.plotBottom - this.filters[i].position.y, this.filters[i].getWidth(), this.tracerPaint);
                    if(i == 0) {
						canvas.drawText(String.format("L"), this.plotLeft + this.filters[i].position.x, this.plotBottom - this.filters[i].position.y + this.filters[i].getWidth()/2.0f - 2, this.tracerLabelPaint);
					}else{
						canvas.drawText(String.format("H"), this.plotLeft + this.filters[i].position.x, this.plotBottom - this.filters[i].position.y + this.filters[i].getWidth()/2.0f - 2, this.tracerLabelPaint);
                    }
                } else {
                    this.tracerPaint.setStyle(Paint.Style.FILL);
                    this.tracerPaint.setColor(this.getResources().getColor(R.color.color_eq_tracer_point_unselected));
                    canvas.drawCircle(this.plotLeft + this.filters[i].position.x, this.plotBottom - this.filters[i].position.y, this.filters[i].getWidth(), this.tracerPaint);
                    if(i == 0) {
                    	canvas.drawText(String.format("L"), this.plotLeft + this.filters[i].position.x, this.plotBottom - this.filters[i].position.y - 15, this.tracerLabelPaint);
					}else{
						canvas.drawText(String.format("H"), this.plotLeft + this.filters[i].position.x, this.plotBottom - this.filters[i].position.y - 15, this.tracerLabelPaint);
                    }
                }
            }
        }
    }

	/**
	 * Returns the index of the first selected tracer, or -1 if none is selected.
	 */
	private int findSelectedTracer() {
		int out = -1;
		for (int i = 0; i < this.tracers.length; i++) {
			if (this.tracers[i].isSelected()) {
				out = i;
				break;
			}
		}
		return out;
	}

	/**
	 * Returns the index of the first expanded band, or -1 if none is expanded.
	 */
	private int findSelectedFilter() {
		int out = -1;
		for (int i = 0; i < this.filters.length; i++) {
			if (this.filters[i].isExpanded()) {
				out = i;
				break;
			}
		}

		return out;
	}

	/**
	 * Draws the selected element's own curve in curvePaint, preferring a selected tracer over an
	 * expanded band, and then the sum of all curves in linePaint.
	 */
	private void drawCurve(Canvas canvas) {
		if ((this.tracers != null) && (this.filters != null)
				&& (this.summedValues != null)) {
			int tracerIndex = findSelectedTracer();
			int filterIndex = findSelectedFilter();

			if((tracerIndex >= 0) || (filterIndex >= 0)) {
				if(tracerIndex >= 0) {
					this.values = this.tracers[tracerIndex].getSamples();
				}else{
					this.values = this.filters[filterIndex].getGains();
				}

				for (int i = 0; i < this.values.length; i++) {
					// Only samples whose screen y falls inside the plot are drawn; a sample
					// outside it is skipped together with its connecting segment.
					if((this.plotBottom - this.values[i] >= this.plotTop) && (this.plotBottom - this.values[i] <= this.plotBottom)) {
						canvas.drawPoint(this.plotLeft + i, this.plotBottom - this.values[i], this.curvePaint);
						if(i > 0) {
							// Neighbouring samples are one pixel column apart, so a point alone is
							// enough where the curve is flat; a connecting line is added only when
							// two heights differ by more than plotHeight/150 (3.6 px for a height
							// of 540), which closes the gaps on steep stretches.
							if(Math.abs(this.values[i] - this.values[i-1]) > this.plotHeight/150) {
								canvas.drawLine((this.plotLeft + i) - 1, this.plotBottom - this.values[i - 1],
										(i) + this.plotLeft, this.plotBottom - this.values[i],
										curvePaint);
							}
						}
					}
				}
			}

			for (int i = 0; i < this.summedValues.length; i++) {
				// The sum starts at the neutral line plotHeight/2 and adds each curve's offset
				// from that line. Example: with a height of 540 (midline 270), a tracer at 300 and
				// a band at 250 give 270 + 30 - 20 = 280.
				this.summedValues[i] = (this.plotHeight / 2.0F);
				for (int j = 0; j < this.tracers.length; j++) {
					this.values = this.tracers[j].getSamples();
					this.summedValues[i] += (this.values[i] - this.plotHeight / 2.0F);
				}
				for (int j = 0; j < this.filters.length; j++) {
					this.values = this.filters[j].getGains();
					this.summedValues[i] += (this.values[i] - this.plotHeight / 2.0F);
				}
				// Screen x is the column plotLeft + i; screen y is counted down from plotBottom.
				this.points[(i << 1)] = (this.plotLeft + i);
				this.points[((i << 1) + 1)] = (this.plotBottom - this.summedValues[i]);

				if ((this.points[(i << 1) + 1] >= this.plotTop)
						&& (this.points[(i << 1) + 1] <= this.plotBottom)) {
					canvas.drawPoint(this.points[(i << 1)], this.points[((i << 1) + 1)], this.linePaint);

					if(i > 0) {
						// Same gap rule as above, applied to the screen y of neighbouring points.
						if((Math.abs(this.points[(i << 1) + 1] - this.points[((i - 1) << 1) + 1])) > this.plotHeight/150) {
							canvas.drawLine(this.points[((i - 1) << 1)],
									this.points[((i - 1) << 1) + 1],
									this.points[(i << 1)],
									this.points[((i << 1) + 1)], this.linePaint);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN picks the target, ACTION_MOVE drags it and ACTION_UP releases it; any other
		// action code, including those for extra pointers, is ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tracerIndex = findSelectedTracer();
			filterIndex = findSelectedFilter();
			// A selected tracer takes priority over an expanded band. The hit box is a square
			// around the marker with half-size currentMargin + baseMargin; e.g. pointX 200,
			// margins 20 and 10 and plotLeft 80 give x from 250 to 310.
			if(tracerIndex >= 0) {
				float rangeMinX = this.plotLeft + (this.tracers[tracerIndex].getPointX() - this.tracers[tracerIndex].getCurrentMargin() - this.tracers[tracerIndex].getBaseMargin());
				float rangeMaxX = this.plotLeft + (this.tracers[tracerIndex].getPointX() + this.tracers[tracerIndex].getCurrentMargin() + this.tracers[tracerIndex].getBaseMargin());
				float rangeMinY = this.plotBottom - (this.tracers[tracerIndex].getPointY() + this.tracers[tracerIndex].getCurrentMargin() + this.tracers[tracerIndex].getBaseMargin());
				float rangeMaxY = this.plotBottom - (this.tracers[tracerIndex].getPointY() - this.tracers[tracerIndex].getCurrentMargin() - this.tracers[tracerIndex].getBaseMargin());

				if(event.getX() >= rangeMinX &&
					event.getX() <= rangeMaxX &&
					event.getY() >= rangeMinY &&
					event.getY() <= rangeMaxY) {
					// A touch inside the box sets the tracer visible, which makes ACTION_MOVE
					// follow the finger directly.
					tracers[tracerIndex].setVisible(true);
				}else{
					// A touch outside the box only records the start point, for fine relative
					// dragging.
					lastTouch.set(event.getX(), event.getY());
				}
			}else if(filterIndex >= 0) {
				// The band hit box has half-size getWidth() + getRange(); a touch inside it locks
				// the band to the finger.
				float rangeMinX = this.plotLeft + (this.filters[filterIndex].position.x - this.filters[filterIndex].getWidth() - this.filters[filterIndex].getRange());
				float rangeMaxX = this.plotLeft + (this.filters[filterIndex].position.x + this.filters[filterIndex].getWidth() + this.filters[filterIndex].getRange());
				float rangeMinY = this.plotBottom - (this.filters[filterIndex].position.y + this.filters[filterIndex].getWidth() + this.filters[filterIndex].getRange());
				float rangeMaxY = this.plotBottom - (this.filters[filterIndex].position.y - this.filters[filterIndex].getWidth() - this.filters[filterIndex].getRange());

				if(event.getX() >= rangeMinX &&
					event.getX() <= rangeMaxX &&
					event.getY() >= rangeMinY &&
					event.getY() <= rangeMaxY) {
					this.filters[filterIndex].setLocked(true);
				}else{
					lastTouch.set(event.getX(), event.getY());
				}
			}
			this.needsRedraw = true;
			break;
		// Ends the direct drag of the target chosen on ACTION_DOWN, so a later gesture that starts
		// outside the box uses fine dragging.
		case MotionEvent.ACTION_UP:
			if(tracerIndex >= 0) {
				this.tracers[tracerIndex].setVisible(false);
			}else if(filterIndex >= 0) {
				this.filters[filterIndex].setLocked(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracerIndex >= 0) {
				float x;
				float y;
				// A visible tracer follows the finger exactly; otherwise the move is relative to
				// lastTouch.
				if (this.tracers[tracerIndex].isVisible()) {
					x = event.getX();
					y = event.getY();
				} else {
					// Fine mode moves along the dominant axis only, at one tenth of the finger's
					// travel; e.g. a move of 50 px right and 10 px down shifts the tracer 5 px
					// right. lastTouch advances on every event, so the steps add up.
					if ((Math.abs(event.getX() - lastTouch.x) >= Math
							.abs(event.getY() - lastTouch.y))) {
						x = (this.plotLeft + this.tracers[tracerIndex]
								.getPointX() + (event.getX() - lastTouch.x)
								/ 10.0F);
						y = (this.plotBottom - this.tracers[tracerIndex]
								.getPointY());
					} else {
						x = (this.plotLeft + this.tracers[tracerIndex]
								.getPointX());
						y = (this.plotBottom
								- this.tracers[tracerIndex].getPointY()
								+ (event.getY() - lastTouch.y) / 10.0F);
					}

					lastTouch.set(event.getX(), event.getY());
				}

				// In scale mode 1, x is clamped to the plot and stored relative to plotLeft,
				// within 0 to plotWidth.
				if(scaleMode == 1) {
					if (x <= this.plotLeft) {
						this.tracers[tracerIndex].setPointX(0.0F);
					} else if (x >= this.plotRight) {
						this.tracers[tracerIndex].setPointX(this.plotWidth);
					} else {
						this.tracers[tracerIndex].setPointX(x - this.plotLeft);
					}
				}

				// y is a screen coordinate, while the stored point Y is a height above plotBottom
				// clamped to 0 to plotHeight; a finger above the plot pins the tracer at the top.
				if (y <= this.plotTop) {
					this.tracers[tracerIndex].setPointY(this.plotHeight);
				} else if (y >= this.plotBottom) {
					this.tracers[tracerIndex].setPointY(0.0F);
				} else {
					this.tracers[tracerIndex].setPointY(this.plotBottom - y);
				}

				// The tracer's curve is recomputed before the listener is called. The listener
				// must already be set through setListener, since it is called without a null
				// check.
				EqCurveMath.applyFilterResponse(this.tracers[tracerIndex]);

				listener.onTracerYChanged(this.tracers[tracerIndex].getGain());
				if(scaleMode == 1) {
					listener.onTracerXChanged(this.tracers[tracerIndex].getFrequency());
				}
			}else if(filterIndex >= 0) {
				float x;
				// Bands move only horizontally; a locked band follows the finger and an unlocked
				// one uses the same one-tenth relative step as tracers.
				if (this.filters[filterIndex].isLocked()) {
					x = event.getX();
				} else {
					if ((Math.abs(event.getX() - lastTouch.x) >= Math
							.abs(event.getY() - lastTouch.y))) {
						x = (this.plotLeft + this.filters[filterIndex].position.x
								+ (event.getX() - lastTouch.x) / 10.0F);
					} else {
						x = (this.plotLeft + this.filters[filterIndex].position.x);
					}
					lastTouch.set(event.getX(), event.getY());
				}

				// Only the edge away from the other band clamps here; past the near edge the rule
				// below holds the band at the other one.
				if (x <= this.plotLeft && filterIndex != 0) {
					this.filters[filterIndex].setX(0.0F);
				} else if (x >= this.plotRight && filterIndex != 1) {
					this.filters[filterIndex].setX(this.plotWidth);
				} else {
					// Example: with band 1 at x 300, dragging band 0 to an x of 250 sets it to
					// 300, so band 0 never sits left of band 1.
					if (filterIndex == 0 && x - this.plotLeft < this.filters[1].position.x) {
						float xPosH = this.filters[1].position.x;
						this.filters[filterIndex]
								.setX(xPosH);
					} else if (filterIndex == 1 && x - this.plotLeft > this.filters[0].position.x) {
						float xPosL = this.filters[0].position.x;
						this.filters[filterIndex]
								.setX(xPosL);
					} else {
						this.filters[filterIndex].setX((x - this.plotLeft));
					}
				}

				// Recomputes the moved band's curve and reports its value.
				EqCurveMath.applyBandResponse(this.filters[filterIndex]);
				listener.onFilterChanged(this.filters[filterIndex].getValue());
			}
			this.needsRedraw = true;
			break;
		}
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts a render thread only if none exists. running is set before start so the loop does
		// not exit on its first check.
		if (this.renderThread == null) {
			running = true;
			this.renderThread = new RenderThread(this, (byte)0);
			this.renderThread.start();
		}
		this.needsRedraw = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears running and waits for the render loop to finish its current pass and its 10 ms
		// sleep; the while loop runs only once.
		int i = 1;
		running = false;
        while(i != 0) {
            try {
                this.renderThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            i = 0;
        }

        // The reference is dropped only once the thread has ended, so the next surfaceCreated
        // starts a new one.
        if(this.renderThread.getState() == Thread.State.TERMINATED) {
            this.renderThread = null;
        }
	}
}
