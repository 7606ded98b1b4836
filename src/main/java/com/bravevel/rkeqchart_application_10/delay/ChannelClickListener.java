/*
 * Routes clicks from a ChannelFragment's three value labels to its ChannelActions listener,
 * passing the fragment's channel number. Views are matched by identity.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

final class ChannelClickListener implements View.OnClickListener {

    private ChannelFragment channel;


    ChannelClickListener(ChannelFragment channel) {
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        // A view that matches none of the three labels falls through every check and is ignored.
        if (v == channel.gainText)
            channel.listener.onGainClicked(channel.channel);
        else if (v == channel.freqText)
            channel.listener.onFreqClicked(channel.channel);
        else if (v == channel.qText)
            channel.listener.onQClicked(channel.channel);
    }

}
