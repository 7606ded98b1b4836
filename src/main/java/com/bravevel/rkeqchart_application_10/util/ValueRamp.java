package com.bravevel.rkeqchart_application_10.util;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 *
 * Long click to change Value .
 *
 */
public final class ValueRamp {
    /**
     * Held and clamped to [min, max], changing by a step that grows the longer the button is held.
     */
    private int value;
    private int min;
    private int max;
    private Timer timer;
    private TimerTask task;
    private boolean running;
    private int tickCount;
    private int mode;
    private int step;
    private RampListener listener;

    Handler handler = new RampHandler(this);

    public ValueRamp() {

    }

    /**
     * Sets the range; setMin and setMax change it later.
     */
    @SuppressLint("ValidFragment")
    public ValueRamp(int mi, int ma) {
        super();
        min = mi;
        max = ma;
    }

    final void tick() {
        // A tick posted by the timer just before stop is dropped.
        if (!running) {
            return;
        }
        // Ticks 1 to 19 step by 1, ticks 20 to 39 by 3, and later ticks by 10.
        tickCount++;
        if (tickCount < 20) {
            step = 1;
        } else if (tickCount < 40) {
            step = 3;
        } else {
            step = 10;
        }
        // Modes other than 0 and 1 leave value unchanged but still notify the listener.
        if (mode == 0) {
            value += step;
            // The value is capped at max with >=, so 98 + 3 gives 100.
            if (value >= max) {
                value = max;
            }
        } else if (mode == 1) {
            value -= step;
            if (value < min) {
                value = min;
            }
        }
        // The listener must be set before start.
        listener.onValueChanged(value);
    }

    /**
     * 
     * stop ramp
     */
    public final void stop() {
        if (running) {
            // Removes ticks already posted, so none arrive after stop.
            handler.removeMessages(0);
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
            running = false;
        }
    }

    /**
     * 
     * set the ramp direction (0 up, 1 down), start the timer if needed and step once
     */
    public final void start(int m) {
        this.mode = m;
        if (!running) {
            timer = new Timer();
            task = new RampTask(this);
            // There is a 500 ms delay and then a tick every 50 ms; the first tick comes from the
            // direct call below.
            timer.schedule(task, 500, 50);
            running = true;
            // tickCount resets only on a new run, so changing direction mid-hold keeps the larger
            // step.
            tickCount = 0;
        }
        tick();
    }

    /**
     * 
     * set ramp bar listener
     */
    public final void setListener(RampListener listener) {
        this.listener = listener;
    }

    /**
     * 
     * set init value
     */
    public final void setValue(int v) {
        this.value = v;
    }

    /**
     * 
     * set ramp min value
     */
    public final void setMin(int m) {
        this.min = m;
    }

    /**
     *
     * set ramp max value
     */
    public final void setMax(int m) {
        this.max = m;
    }
}
