/*
 * Callbacks fired when a filter row's frequency, type or rate control is tapped.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface FilterActions {
    void onFreqClicked(int filterIndex);

    void onTypeClicked(int filterIndex);

    void onRateClicked(int filterIndex);
}
