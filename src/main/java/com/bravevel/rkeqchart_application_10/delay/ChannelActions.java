/*
 * Callbacks fired when a channel row's gain, frequency or Q label is tapped.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface ChannelActions {
    void onGainClicked(int channel);

    void onFreqClicked(int channel);

    void onQClicked(int channel);
}
