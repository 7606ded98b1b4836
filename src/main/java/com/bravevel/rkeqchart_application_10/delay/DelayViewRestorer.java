/*
 * Posted by DelayViewAdapter 200 ms after the delay view reports ready, it restores the saved
 * handle position, which falls back to the view's centre when none was stored. When either
 * coordinate is zero, it resets the view instead.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.util.AppUtils;

final class DelayViewRestorer implements Runnable {

    private DelayViewAdapter owner;


    DelayViewRestorer(DelayViewAdapter owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        float fX = (Float) AppUtils.getPref(this.owner.owner.getActivity(), "app_data", "delay_view_x", this.owner.owner.delayView.getCenterX());
        float fY = (Float) AppUtils.getPref(this.owner.owner.getActivity(), "app_data", "delay_view_y", this.owner.owner.delayView.getCenterY());
        if(fX != 0.0f && fY != 0){
            this.owner.owner.delayView.setHandlePosition(fX, fY);
        }
        else{
            this.owner.owner.delayView.reset();
        }
    }
}
