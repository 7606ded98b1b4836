/*
 * Shows PlaylistEntry objects as rows with title, artist, duration and an optional section header.
 * It marks one row as selected and reports clicks through the selection listener. A header appears
 * on the first row and on each row whose entry position differs from the previous entry's. Entries
 * must therefore stay grouped by position, or a group gets several headers. The list passed in is
 * used and changed in place, and every change redraws all rows.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravevel.rkeqchart_application_10.adapter.OnItemClickListener;
import com.bravevel.rkeqchart_application_h810.R;

import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    private Context context;
    OnItemClickListener selectionListener;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private List songs;

    public PlaylistAdapter(Context context, List songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public final int getItemCount() {
        return this.songs.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_playlist_audio, parent, false);
        return new PlaylistViewHolder(v);
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public final void insertItem(int position, PlaylistEntry entry) {
        this.songs.add(position, entry);
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder v = (PlaylistViewHolder) holder;
        // The list must hold PlaylistEntry objects, and any other element fails this cast.
        PlaylistEntry playlistEntry = (PlaylistEntry) this.songs.get(position);
        SongInfo songInfo = playlistEntry.getSong();
        v.titleView.setText(songInfo.getTitle());
        v.artistView.setText(songInfo.getArtist());
        // Converts milliseconds to mm:ss with no cap on minutes. For example, 245000 gives 04:05
        // and 3725000 gives 62:05.
        int minute = (songInfo.getDuration() / 1000) / 60;
        int second = (songInfo.getDuration() / 1000) % 60;
        v.durationView.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(minute), Integer.valueOf(second)}));
        if (position != 0) {
            PlaylistEntry playlistEntryLast = (PlaylistEntry) this.songs.get(position - 1);
            if (playlistEntry.getPosition() == playlistEntryLast.getPosition()) {
                v.categoryView.setText("");
                // Rows are recycled, so each branch sets both text and visibility (8 is GONE, 0 is
                // VISIBLE). A header row also gets back the height measured in its view holder.
                v.categoryView.setVisibility(8);
            } else {
                v.categoryView.setText(playlistEntry.getLabel());
                v.categoryView.setHeight(v.categoryHeight);
                v.categoryView.setVisibility(0);
            }
        } else {
            v.categoryView.setText(playlistEntry.getLabel());
            v.categoryView.setHeight(v.categoryHeight);
            v.categoryView.setVisibility(0);
        }
        if (this.selectedPosition == position) {
            v.itemView.setSelected(true);
        } else {
            v.itemView.setSelected(false);
        }
        // A listener set after rows are bound reaches those rows only when they are bound again.
        if (this.selectionListener != null) {
            v.itemView.setOnClickListener(new ItemClickListener(this, position));
        }
    }

    public final void setSelectionListener(OnItemClickListener listener) {
        this.selectionListener = listener;
    }
}
