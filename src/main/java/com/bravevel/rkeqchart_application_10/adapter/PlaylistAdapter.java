/*
 * Shows a playlist of numbered rows, each with a name, an icon chosen by the display mode, and a
 * selected state. Names and ids are parallel lists that the insert, add and clear methods keep in
 * step. Rows are identified by id rather than position, so selection and both the click and touch
 * callbacks use the id stored for that row.
 */
package com.bravevel.rkeqchart_application_10.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravevel.rkeqchart_application_h810.R;

import java.util.ArrayList;

public final class PlaylistAdapter extends RecyclerView.Adapter {

    OnItemClickListener listener;
    OnPlaylistTouchListener touchListener;
    private int selectedIndex = -1;
    private Context context;
    /**
     * Parallel to ids: entry i of each list describes row i, and the row count comes from this
     * list.
     */
    private ArrayList names;
    private ArrayList ids;
    private int displayMode = 0;

    public PlaylistAdapter(Context context, ArrayList names, ArrayList ids) {
        this.context = context;
        this.names = names;
        this.ids = ids;
    }

    @Override
    public final int getItemCount() {
        return names.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlist_usb, parent, false);

        return new PlaylistViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        String text = (String) names.get(position);
        int itemId = (Integer) ids.get(position);
        // Rows are numbered from one, so position 0 shows "1".
        viewHolder.index.setText(String.format("%d", position + 1));
        viewHolder.text.setText(text);

        // Modes other than 0 and 1 set no icon, so a recycled row keeps whatever background it
        // already had.
        if (displayMode == 0) {
            viewHolder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.music_folder_icon));
        } else if (displayMode == 1) {
            viewHolder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.music_track_icon));
        }

        // Compared against the item id, not the position, so the highlight follows the id after
        // insertions.
        if (selectedIndex == itemId)
            viewHolder.itemView.setSelected(true);
        else
            viewHolder.itemView.setSelected(false);

        if (listener != null) {
            viewHolder.itemView.setOnClickListener(new PlaylistClickListener(this, itemId));
        }

        if (touchListener != null) {
            viewHolder.itemView.setOnTouchListener(new PlaylistTouchListener(this, itemId));
        }
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one is drawn.
     */
    public final void setSelectedIndex(int itemId) {
        selectedIndex = itemId;
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final void setOnItemTouchListener(OnPlaylistTouchListener listener) {
        touchListener = listener;
    }

    public final void insertItemWithId(int index, int itemId, String text) {
        names.add(index, text);
        ids.add(index, Integer.valueOf(itemId));
        notifyDataSetChanged();
    }

    public final void addItem(int itemId, String text) {
        names.add(text);
        ids.add(Integer.valueOf(itemId));
        notifyDataSetChanged();
    }

    public final void clear() {
        names.clear();
        ids.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not rebind, so the new icon appears only on rows bound afterwards.
     */
    public final void setDisplayMode(int value) {
        displayMode = value;
    }

    public final void clearSelection() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }
}
