/*
 * Shows one integer value three ways, as a knob angle, a progress bar and a number, and keeps them
 * in step. KnobListener turns a user's knob turn back into a value and forwards it to the
 * VolumeListener, while setValue and setRange push values in from outside. The knob's min and max
 * angles are read only in onCreateView, and the views are looked up there too, so setValue must
 * not run before the view exists.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.view.ProgressBarView;

import pro.alnono.usuraknob.AngleListener;
import pro.alnono.usuraknob.KnobView;

public final class KnobFragment extends android.support.v4.app.Fragment {

	VolumeListener listener;

	TextView valueText;
	
	private KnobView knobView;

	ProgressBarView progressView;

	float minAngle, maxAngle;

	private float currentAngle;

	/**
	 * value runs from 0 to range; range is the divisor of the angle mapping, so it must not be
	 * zero.
	 */
	int
		value = 0,
		range = 66;

	private AngleListener knobListener = (AngleListener)new KnobListener(this);
	
    /**
     * Maps 0..range linearly onto minAngle..maxAngle: with range 66 and angles 0 to 330, value 33
     * gives 0.5 × 330 = 165.
     */
    private float valueToAngle(int value)
    {
    	return ((float)value/(float)range)*(maxAngle - minAngle) + minAngle;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knob, container, false);

        valueText = (TextView)view.findViewById(R.id.tv_knob_value);
        knobView = (KnobView)view.findViewById(R.id.knob);
        knobView.setAngleListener(knobListener);

        progressView = (ProgressBarView)view.findViewById(R.id.progressbar_view);
        progressView.setMax(range);
        progressView.setProgress((float)value);

        minAngle = knobView.getMinAngle();
        maxAngle = knobView.getMaxAngle();
        currentAngle = valueToAngle(value);
        knobView.setAngle(currentAngle);
        valueText.setText(String.format("%d", value));
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public final void setValue(int value)
    {
        this.value = value;
        progressView.setProgress((float)this.value);
        valueText.setText(String.format("%d", value));
        currentAngle = valueToAngle(this.value);
        knobView.setAngle(currentAngle);
        knobView.invalidate();
    }

    /**
     * Only the bar's max changes here; the knob angle keeps its old scale until setValue runs, so
     * callers set the range first and the value after.
     */
    public final void setRange(int range)
    {
        this.range = range;
        progressView.setMax(this.range);
    }

    @Override
    public final void onDetach() {
        listener = null;
        super.onDetach();
    }
}
