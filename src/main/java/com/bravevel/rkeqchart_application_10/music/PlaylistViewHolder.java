/*
 * Looks up the text views of one playlist row once, so binding does not search the layout again.
 * It also records the header's natural height, which PlaylistAdapter restores whenever a header is
 * shown.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    int categoryHeight;
    TextView artistView;
    TextView categoryView;
    TextView durationView;
    TextView titleView;

    public PlaylistViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.artistView = (TextView) view.findViewById(R.id.artist);
        this.durationView = (TextView) view.findViewById(R.id.duration);
        view.findViewById(R.id.status);
        this.categoryView = (TextView) view.findViewById(R.id.classification);
        // Measured here, as the row is not laid out yet and its laid-out height would be 0.
        this.categoryView.measure(0, 0);
        this.categoryHeight = this.categoryView.getMeasuredHeight();
    }
}
