/*
 * Forwards clicks on a FilterFragment's frequency label, type button or rate button to its
 * FilterActions listener, passing the fragment's filter index.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {

    private FilterFragment filterFragment;

    FilterClickListener(FilterFragment filterFragment) {

        this.filterFragment = filterFragment;
    }

    @Override
    public final void onClick(View v) {
        // Views are compared by identity, so a click from any other view reaches no callback.
        if (v == filterFragment.freqText)
            filterFragment.listener.onFreqClicked(filterFragment.filterIndex);
        else if (v == filterFragment.typeButton)
            filterFragment.listener.onTypeClicked(filterFragment.filterIndex);
        else if (v == filterFragment.rateButton)
            filterFragment.listener.onRateClicked(filterFragment.filterIndex);
    }

}
