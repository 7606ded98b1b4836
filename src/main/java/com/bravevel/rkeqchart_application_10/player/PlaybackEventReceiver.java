/*
 * Handles the player's broadcast events, which PlaylistFragment registers for
 * "AUDIO_PLAYER_EVENT", keyed by the "event" extra. Play, pause and replay events set the
 * fragment's playing flag and show it; previous, next and finished events choose the next index
 * from the loop mode, the shuffle table or plain order and start it with playTrack; loop and order
 * events update the fragment's settings and persist them. All the state read and written here
 * lives on the fragment.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlaybackEventReceiver extends BroadcastReceiver {

    private PlaylistFragment fragment;

    PlaybackEventReceiver(PlaylistFragment playlist) {
        this.fragment = playlist;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        // An intent without the event extra is ignored.
        String eventType = data.getStringExtra("event");

        if (eventType != null) {
            switch (eventType) {
                case "play_event":
                    boolean playNow = data.getBooleanExtra("playNow", false);
                    fragment.adapter.setSelectedPosition(fragment.currentIndex);
                    fragment.recyclerView.scrollToPosition(fragment.currentIndex);

                    // The position shown is 1-based, so currentIndex 0 in a list of 10 shows as 1
                    // of 10.
                    fragment.uiListener.setTrackPosition(fragment.currentIndex + 1, fragment.playlist.size());

                    // 更新播放状态
                    if (playNow) {
                        fragment.playing = true;
                    } else {
                        fragment.playing = false;
                    }
                    fragment.uiListener.setPlaying(fragment.playing);
                    break;

                case "pause_event":
                    fragment.playing = false;

                    fragment.uiListener.setPlaying(fragment.playing);
                    break;

                case "replay_event":
                    fragment.playing = true;

                    fragment.uiListener.setPlaying(fragment.playing);
                    break;

                case "previous_event":
                case "next_event":
                case "finished":
                    // next and previous count as user skips; only previous steps backward, so
                    // finished moves forward.
                    boolean manualSkip = !"finished".equals(eventType);
                    boolean forward = !"previous_event".equals(eventType);

                    // The first track change after the view is built reloads the current track
                    // instead of moving, and clears the flag set in onCreateView.
                    if (fragment.resumePending) {
                        fragment.playTrack(fragment.currentIndex, fragment.playing, false, true);
                        fragment.resumePending = false;
                        break;
                    }

                    // Loop mode 2 repeats the current track, even on a user skip.
                    if (fragment.loopMode == 2) {
                        fragment.playTrack(fragment.currentIndex, fragment.playing, false, true);
                        break;
                    }

                    int nextIndex;
                    // An empty shuffle table falls to the plain order below.
                    boolean shuffled = fragment.listInOrder && fragment.shuffleOrder.size() > 0;
                    // The cursor wraps both ways: with 5 entries, forward from 4 gives 0 and
                    // backward from 0 gives 4.
                    if (shuffled) {
                        int size = fragment.shuffleOrder.size();
                        if (forward) {
                            fragment.shuffleCursor = (fragment.shuffleCursor + 1) % size;
                        } else {
                            fragment.shuffleCursor = (fragment.shuffleCursor - 1 + size) % size;
                        }
                        nextIndex = (Integer) fragment.shuffleOrder.get(fragment.shuffleCursor);
                    } else {
                        // With an empty playlist the index stays 0 and playTrack does nothing.
                        nextIndex = 0;
                        if (fragment.playlist.size() > 0) {
                            int size = fragment.playlist.size();
                            // Plain order wraps too: with 3 tracks, backward from 0 gives 2.
                            nextIndex = forward ? (fragment.currentIndex + 1) % size : (fragment.currentIndex - 1 + size) % size;
                        }
                    }

                    // 如果列表最后一个曲目播放完毕,则停止
                    // The list has ended where it starts again: at entry 0, or at cursor 0 of the
                    // shuffle table.
                    if ((shuffled ? fragment.shuffleCursor : nextIndex) == 0 && forward && !manualSkip && fragment.loopMode == 0) {
                        // Only a natural finish in loop mode 0 ends here: the track at nextIndex
                        // is loaded paused, and in shuffle mode the table is rebuilt around it.
                        fragment.playTrack(nextIndex, false, fragment.listInOrder, true);
                        break;
                    }

                    // The shuffle table is kept, so the next step walks on along it.
                    fragment.playTrack(nextIndex, fragment.playing, false, true);
                    break;

                case "change_loop_event":
                    // A missing extra gives mode 1.
                    fragment.loopMode = data.getIntExtra("loop_way", 1);
                    fragment.saveState();
                    break;

                case "list_order_event":
                    // A missing extra means true; turning it on rebuilds the table around the
                    // current track, while turning it off leaves the old table in place.
                    fragment.listInOrder = data.getBooleanExtra("list_is_order", true);
                    if (fragment.listInOrder && fragment.playlist.size() > 0) {
                        fragment.reshuffle(fragment.playlist, fragment.currentIndex);
                        fragment.shuffleCursor = 0;
                    }
                    fragment.saveState();
                    break;

                default:
                    break;
            }
        }
    }
}
