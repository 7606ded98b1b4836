/*
 * Draws a pill-shaped segmented tab bar with a highlight that slides between tabs; titles come
 * from a semicolon-separated attribute or from setTabs. onMeasure fixes the size, corner radius,
 * side padding and tab width. onDraw paints a border, the background and the highlight, placed
 * between previousIndex and selectedIndex by animationProgress, then the labels. A tap that goes
 * down and up on the same tab without moving past the touch slop selects that tab and restarts a
 * 0-to-1 animator, whose listener objects receive this view.
 */
package com.bravevel.rkeqchart_application_10.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import android.animation.ValueAnimator;
import com.bravevel.rkeqchart_application_10.AttrIds;

public class TabView extends View {

    /**
     * Kept equal to tabTitles.length, or 0 when there are no titles; drawing and touch handling do
     * nothing while it is 0.
     */
    private int tabCount;
    TabSelectionListener selectListener;

    /**
     * 0~1
     */
    float animationProgress;
    /**
     * previousIndex is where the highlight starts: animationProgress 0 draws it on previousIndex
     * and 1 draws it on selectedIndex.
     */
    int selectedIndex;
    private int previousIndex;
    private int pressedIndex = 0;
    private int textSize;
    private float cornerRadius;
    private int selectedColor;
    private int backgroundColor;
    private int selectedTextColor;
    private int textColor;
    /**
     * Border width: the background is drawn this far inside an outer fill of the selected color.
     */
    private float inset;

    /**
     * 标签的间距
     */
    private float tabPadding;

    /**
     * 标签宽度
     */
    private float tabWidth;
    private int animationDuration;

    private String[] tabTitles;

    private Paint selectedPaint;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint selectedTextPaint;
    private Rect clipRect;
    private RectF clipBounds;

    private int viewWidth;
    private int viewHeight;

    private float downX;
    private float downY;
    private int touchSlop;
    private boolean pressed;

    private ValueAnimator animator;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        tabCount = tabTitles != null ? tabTitles.length : 0;
        clipRect = new Rect();
        clipBounds = new RectF();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Labels outside the highlight use the selected color, and the label on the highlight uses
        // the background attribute's color, so each stands out from what lies behind it.
        textPaint.setColor(selectedTextColor);

        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setTextSize(textSize);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setColor(textColor);

        // Runs linearly from 0 to 1 over animationDuration; both listener objects are given this
        // view.
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new TabUpdateListener(this));
        animator.addListener(new TabFinishListener(this));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.tabView);

        // Attribute indices: 6 titles, 5 text size, 0 selected color, 1 background color, 3 inset,
        // 4 side padding and 2 duration in milliseconds. A titles value of A;B;C gives three tabs.
        String tabsString = a.getString(6);
        tabTitles = tabsString != null ? tabsString.split(";") : null;
        textSize = (int) a.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        // One pair of attributes sets all four colors: the selected color doubles as
        // selectedTextColor and the background color as textColor.
        selectedColor = selectedTextColor = a.getColor(0, Color.parseColor("#FF4081"));
        backgroundColor = textColor = a.getColor(1, Color.parseColor("#ffffff"));
        inset = (int) a.getDimension(3, 2);
        // -1 marks the padding as unset, and onMeasure then derives it from the corner radius.
        tabPadding = (int) a.getDimension(4, -1);
        animationDuration = a.getInteger(2, 250);
        a.recycle();
    }

    /**
     * Jumps straight to the new tab by setting progress to 1, with no animation, and leaves the
     * animator untouched.
     */
    public final void setSelectedIndex(int index, boolean fromUser) {
        if (index != selectedIndex) {
            previousIndex = selectedIndex;
            selectedIndex = index;
            animationProgress = 1;
            invalidate();
        }
    }

    public final void setSelectListener(TabSelectionListener listener) {
        selectListener = listener;
    }

    public final void setTabs(String[] tabs) {
        tabTitles = tabs;
        tabCount = tabTitles.length;
        // Recomputed here because onMeasure may already have run with the old count. Before the
        // first measure viewWidth is 0, and onMeasure later sets the width again.
        tabWidth = (viewWidth - tabPadding * 2) / (tabCount > 0 ? tabCount : 1);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = viewWidth;
        int h = viewHeight;

        if (tabCount > 0 && clipRect != null) {
            clipRect.set(0, 0, w, h);
            clipBounds.set(clipRect);
            // The outer fill in the selected color, then the background inset by inset on each
            // side, leave a border of that width.
            canvas.drawRoundRect(clipBounds, cornerRadius, cornerRadius, selectedPaint);
            clipRect.set((int) inset, (int) inset, (int) (w - inset), (int) (h - inset));
            clipBounds.set(clipRect);
            canvas.drawRoundRect(clipBounds, cornerRadius, cornerRadius, backgroundPaint);
            // Example: with padding 20 and tab width 100, moving from tab 0 to tab 2 at progress
            // 0.5 gives x = 20 + 200 * 0.5 = 120. The highlight then spans 100 to 240, widened by
            // the padding on both sides.
            float previousX = tabPadding + previousIndex * tabWidth;
            float newX = tabPadding + selectedIndex * tabWidth;
            float x = previousX + (newX - previousX) * animationProgress;
            clipRect.set((int) (x - tabPadding), 0, (int) (tabWidth + x + tabPadding), h);
            clipBounds.set(clipRect);
            canvas.drawRoundRect(clipBounds, cornerRadius, cornerRadius, selectedPaint);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            double fontHeight = Math.ceil(fm.descent - fm.top) + 2;
            // Approximate vertical centering: a 60-pixel view with a font height of 30 puts the
            // baseline at (60 + 15) / 2 = 37.
            int textBaseY = (int) ((h + fontHeight / 2) / 2.0);
            for (int i = 0; i < tabCount; i++) {
                float tabX = tabPadding + i * tabWidth;
                float centerTabX = tabX + tabWidth / 2;
                // The tab under the highlight's center gets the highlighted paint only if it is
                // the old or the new selection. In the example above the center is 150, which is
                // tab 1, so tab 1 keeps the normal paint during the slide.
                float centerSelectionX = tabWidth / 2 + x - tabPadding;

                if (centerSelectionX < 0) {
                    centerSelectionX = 0;
                }

                int selectedTabIndex = (int) (centerSelectionX / tabWidth);
                if (selectedTabIndex == i && (selectedTabIndex == selectedIndex || selectedTabIndex == previousIndex)) {
                    canvas.drawText(tabTitles[i], centerTabX, textBaseY, selectedTextPaint);
                } else {
                    canvas.drawText(tabTitles[i], centerTabX, textBaseY, textPaint);
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are used whatever the mode, so the view takes the full size it is offered.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = w;
        viewHeight = h;
        // Half the height makes the ends semicircles, and an unset padding becomes 85 percent of
        // that. A height of 40 gives radius 20.25 and padding 17, and a 300-wide view with three
        // tabs gets tabs about 88.7 wide.
        cornerRadius = (h + 0.5f) / 2;
        tabPadding = tabPadding == -1 ? (int) (cornerRadius * 0.85f) : tabPadding;
        tabWidth = (w - tabPadding * 2) / (tabCount > 0 ? tabCount : 1);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while animationProgress is strictly between 0 and 1, so no tab can
        // be tapped mid-slide.
        if (tabCount > 0 && (animationProgress == 0 || animationProgress == 1)) {
            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // Maps x to a tab index clamped to 0 through tabCount - 1. Returning false
                    // when the current tab is pressed declines the rest of that gesture.
                    pressedIndex = (int) ((x - tabPadding) / tabWidth);
                    pressedIndex = Math.max(pressedIndex, 0);
                    pressedIndex = Math.min(pressedIndex, tabCount - 1);
                    pressed = true;
                    return pressedIndex != selectedIndex;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like a lift, so a cancel that lands inside the view on the
                    // pressed tab still selects it.
                    if (!pressed || x < 0 || x > viewWidth || y < 0 || y > viewHeight) {
                        return false;
                    }
                    int tabIndex = Math.min(Math.max((int) ((x - tabPadding) / tabWidth), 0), tabCount - 1);
                    // Cancelling and then starting restarts the animation from 0.
                    if (tabIndex == pressedIndex) {
                        previousIndex = selectedIndex;
                        selectedIndex = pressedIndex;
                        if (animator != null) {
                            animator.cancel();
                        }
                        if (animator != null) {
                            animator.start();
                        }
                    } else {
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moving beyond the touch slop on either axis drops the press, so the later
                    // lift selects nothing.
                    if (pressed && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                        pressed = false;
                    }
                    return pressed;
            }
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
