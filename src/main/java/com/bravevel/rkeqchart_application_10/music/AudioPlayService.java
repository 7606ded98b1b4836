/*
 * Plays one audio file at a time through a single MediaPlayer and reports its actions by local
 * broadcast. Clients and AudioFocusController drive it by passing intents with an "action" extra
 * to handleCommand. Results go out as AUDIO_PLAYER_EVENT broadcasts carrying an "event" extra.
 * While running is true, a ticker thread posts message 0 every 500 ms, and PlaybackHandler answers
 * each one with an AUDIO_PLAYER_PLAYING status broadcast. onCreate must run before any command,
 * because it builds the player, the focus controller and the binder.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class AudioPlayService extends Service {
    private int albumId;
    private String artist;
    private Handler handler;
    private boolean mIsPause = false;
    private Runnable progressThread;
    private ServiceBinder binder;
    private AudioFocusController focusController;
    /**
     * Guards the player calls in handleCommand, createStatusIntent and onDestroy, which can come
     * from different threads.
     */
    private Object lock;
    MediaPlayer player;
    private String path;
    /**
     * True once a play command has loaded a source. It is cleared by stop, by a failed play and by
     * onDestroy. The pause, replay, seek and stop commands check it before touching the player.
     */
    private boolean mIsPrepared = false;
    boolean running;
    /**
     * Set by PrepareListener and cleared only in onDestroy. createStatusIntent queries the player
     * only while this is true.
     */
    boolean sourceReady;
    private String title;
    private Thread tickerThread;

    public AudioPlayService() {
        this.lock = new Object();
        this.title = "";
        this.artist = "";
        this.progressThread = new ProgressTicker(this);
        this.handler = new PlaybackHandler(this);
        this.sourceReady = false;
    }

    /**
     * Reads position, duration and playing state together under the lock. With no player, or
     * before a source is ready, it reports position 0 of duration 1. Position divided by duration
     * then comes out as 0 instead of a division by zero.
     */
    final Intent createStatusIntent() {
        int current = 0;
        int durationInt = 1;
        boolean isPlaying = false;
        Intent i = new Intent("AUDIO_PLAYER_PLAYING");
        if (this.player != null && this.sourceReady) {
            synchronized (this.lock) {
                current = this.player.getCurrentPosition();
                durationInt = this.player.getDuration();
                isPlaying = this.player.isPlaying();
            }
        } else {
            durationInt = 1;
            current = 0;
        }
        i.putExtra("path", this.path);
        i.putExtra("current", current);
        i.putExtra("duration", durationInt);
        i.putExtra("isPlaying", isPlaying);
        i.putExtra("title", this.title);
        i.putExtra("artist", this.artist);
        i.putExtra("albumId", this.albumId);
        return i;
    }

    /**
     * Called from the ticker thread every 500 ms. Message.obtain takes a message from the pool
     * instead of creating a new one on each tick.
     */
    synchronized void sendMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        this.handler.sendMessage(msg);
    }

    /**
     * The extras are copied first and "event" is put last. An "event" key inside the extras is
     * therefore overwritten.
     */
    final void broadcastEvent(String event, Bundle extras) {
        Intent intent = new Intent("AUDIO_PLAYER_EVENT");
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("event", event);
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final void handleCommand(Intent intent) {
        Bundle bundle;
        boolean playNow;
        int seekPos;
        // The action extra must be set, because a switch on a null string throws
        // NullPointerException. Unknown actions do nothing.
        switch (intent.getStringExtra("action")) {
            case "play":
                // Track details are stored before focus is requested. Status broadcasts therefore
                // show the new title and path even when focus is refused.
                this.path = intent.getStringExtra("path");
                this.title = intent.getStringExtra("title");
                this.artist = intent.getStringExtra("artist");
                this.albumId = intent.getIntExtra("albumId", 0);
                playNow = intent.getBooleanExtra("playNow", true);
                try {
                    synchronized (this.lock) {
                        // If focus is refused the old source is not replaced and the prepared flag
                        // keeps its value, yet the pause flag is still updated and play_event is
                        // still sent.
                        if (this.focusController.requestFocus()) {
                            this.player.reset();
                            this.player.setDataSource(this.path);
                            this.player.prepare();
                            if (playNow) {
                                this.player.start();
                            }
                            this.mIsPrepared = true;
                        }
                        this.mIsPause = !playNow;
                    }
                } catch (Exception e) {
                    // The player was reset, so nothing is loaded and no play_event is sent.
                    e.printStackTrace();
                    this.mIsPrepared = false;
                    return;
                }
                // Play keeps focus unless the intent asks to give it up (default false). Pause
                // gives focus up unless told not to (default true).
                if (intent.getBooleanExtra("abandon_audio_focus", false)) {
                    this.focusController.abandonFocus();
                }
                bundle = new Bundle();
                bundle.putBoolean("playNow", playNow);
                broadcastEvent("play_event", bundle);
                return;
            case "pause":
                if (this.mIsPrepared) {
                    // A second pause leaves the player alone, but it still sends pause_event and
                    // may still abandon focus.
                    if (!this.mIsPause) {
                        synchronized (this.lock) {
                            this.player.pause();
                        }
                        this.mIsPause = true;
                    }
                    if (intent.getBooleanExtra("abandon_audio_focus", true)) {
                        this.focusController.abandonFocus();
                    }
                    broadcastEvent("pause_event", null);
                    return;
                }
                return;
            case "replay":
                if (this.mIsPrepared) {
                    if (this.mIsPause) {
                        synchronized (this.lock) {
                            // If focus is refused the player stays paused. The pause flag is still
                            // cleared and replay_event is still sent.
                            if (this.focusController.requestFocus()) {
                                this.player.start();
                            }
                        }
                        this.mIsPause = false;
                    }
                    broadcastEvent("replay_event", null);
                    return;
                }
                return;
            case "stop":
                // Removes any foreground notification first. Stop sends no event and keeps audio
                // focus.
                stopForeground(true);
                synchronized (this.lock) {
                    if (this.mIsPrepared) {
                        this.player.stop();
                    }
                }
                this.mIsPrepared = false;
                this.mIsPause = false;
                return;
            case "seek":
                seekPos = intent.getIntExtra("seekPos", 0);
                // Ignored until a play has succeeded and after stop.
                if (this.mIsPrepared) {
                    this.player.seekTo(seekPos);
                }
                return;
            case "next":
                // The player is not touched; the command only announces the request to event
                // receivers.
                broadcastEvent("next_event", null);
                return;
            case "previous":
                broadcastEvent("previous_event", null);
                return;
            case "loop_way":
                // All extras of the command, including its action, are forwarded with the event.
                broadcastEvent("change_loop_event", intent.getExtras());
                return;
            case "list_shuffle":
                broadcastEvent("list_order_event", intent.getExtras());
                return;
            default:
                return;
        }
    }

    @Override
    public IBinder onBind(Intent i) {
        // Hands out the ServiceBinder so a bound client can call handleCommand directly.
        return this.binder;
    }

    @Override
    public void onCreate() {
        this.binder = new ServiceBinder(this);
        this.player = new MediaPlayer();
        this.focusController = new AudioFocusController(this, this);
        this.player.setOnCompletionListener(new TrackCompletionListener(this));
        this.player.setOnPreparedListener(new PrepareListener(this));
        this.running = true;
        this.tickerThread = new Thread(this.progressThread);
        this.tickerThread.start();
    }

    @Override
    public void onDestroy() {
        // running goes false first, so the ticker loop ends within one 500 ms sleep. Status
        // messages still queued are dropped by the removeCallbacksAndMessages call at the end.
        this.sourceReady = false;
        this.running = false;
        if (this.player != null) {
            synchronized (this.lock) {
                // An idle player cannot stop; release alone ends it.
                if (this.mIsPrepared) {
                    this.player.stop();
                }
                this.player.release();
            }
        }
        this.mIsPrepared = false;
        this.focusController.abandonFocus();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests are not routed to handleCommand, so commands reach the service only
        // through direct calls.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
