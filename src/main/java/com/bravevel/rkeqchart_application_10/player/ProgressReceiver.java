/*
 * Turns each "AUDIO_PLAYER_PLAYING" broadcast into a progress update: the position is capped at
 * the duration and both are cut to whole units of a thousand.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class ProgressReceiver extends BroadcastReceiver {
    private PlaylistFragment fragment;

    ProgressReceiver(PlaylistFragment playlist) {
        this.fragment = playlist;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        Bundle arguments = data.getExtras();
        String title = arguments.getString("title"), artist = arguments.getString("artist"), filePath = arguments.getString("path");
        int total = arguments.getInt("duration", 0);
        // Example: duration 215500 and position 216000 give 215 and 215 after the cap and integer
        // division; a missing duration gives 0 for both.
        int current = Math.min(arguments.getInt("current", 0), total);

        total /= 1000;
        current /= 1000;

        fragment.uiListener.updateProgress(current, total);
    }
}
