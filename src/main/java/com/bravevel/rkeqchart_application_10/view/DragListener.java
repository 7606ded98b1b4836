package com.bravevel.rkeqchart_application_10.view;

/**
 * Callbacks from DelayView: onReady after the first layout, onDragMoved on each touch-driven
 * handle move.
 */
public interface DragListener {
    public void onReady();

    public void onDragMoved();
}
