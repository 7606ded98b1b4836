/*
 * Inverts KnobFragment.valueToAngle for user turns, then updates the bar and text and notifies the
 * fragment's listener, which must already be set.
 */
package com.bravevel.rkeqchart_application_10.delay;

import pro.alnono.usuraknob.AngleListener;

final class KnobListener implements AngleListener {

    private KnobFragment fragment;

    KnobListener(KnobFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAngleChanged(float angle) {

        // The int cast truncates toward zero: a turn just short of maxAngle with range 66 gives
        // 65.9, stored as 65.
        fragment.value = (int)((angle - fragment.minAngle)/(fragment.maxAngle - fragment.minAngle)*fragment.range);
        fragment.progressView.setProgress((float)fragment.value);
        fragment.valueText.setText(String.format("%d", fragment.value));
        fragment.listener.onValueChanged(fragment.value);
    }
}
