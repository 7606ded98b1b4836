/*
 * Receives the bind result for AudioServiceBinder. On connect it stores the service in the
 * activity's playService and hands it to the music fragment; on disconnect it only clears
 * playService.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bravevel.rkeqchart_application_10.music.ServiceBinder;

final class AudioServiceConnection implements ServiceConnection {

    private AudioServiceBinder holder;

    AudioServiceConnection(AudioServiceBinder holder) {
        this.holder = holder;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        holder.activity.playService = ((ServiceBinder) service).getService();
        // The fragment gets the service after playService is set, so the activity and the fragment
        // hold the same instance.
        holder.activity.musicFragment.bindAudioService(holder.activity.playService);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        holder.activity.playService = null;
    }
}
