package com.bravevel.rkeqchart_application_10.view;

/**
 * Callbacks from DelayView: onReady after the first layout, onDragMoved on each touch-driven
 * handle move, with the delays in microseconds of the four corners (top-left, top-right,
 * bottom-left, bottom-right).
 */
public interface DragListener {
    public void onReady();

    public void onDragMoved(int[] delay);
}
