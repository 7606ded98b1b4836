/*
 * Caches the icon, index number and name views of an inflated item_playlist_usb row, so
 * PlaylistAdapter can fill them on each bind without looking them up again.
 */
package com.bravevel.rkeqchart_application_10.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {

    TextView index, text;
    ImageView icon;

    public PlaylistViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_playlist_icon);
        index = (TextView) itemView.findViewById(R.id.tv_playlist_index);
        text = (TextView) itemView.findViewById(R.id.tv_playlist_text);
    }
}
