/*
 * Binds the activity to AudioPlayService and unbinds it again. Both calls use the one
 * AudioServiceConnection built in the constructor, which reaches the activity through the activity
 * field. Call bindAudioService before unbindAudioService.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.bravevel.rkeqchart_application_10.music.AudioPlayService;

final class AudioServiceBinder {

    final MainActivity activity;
    private ServiceConnection connection;
    private Context context;

    public AudioServiceBinder(MainActivity mainActivity, Context context) {
        activity = mainActivity;
        connection = new AudioServiceConnection(this);
        this.context = context;
    }

    public final void bindAudioService() {
        Intent serviceIntent = new Intent(context, AudioPlayService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not already
        // running.
        activity.bindService(serviceIntent, connection, 1);
    }

    public final void unbindAudioService() {
        activity.unbindService(connection);
    }
}
