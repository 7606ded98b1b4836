/*
 * Caches the button and label found in the inflated item_listview row, so ItemListAdapter can bind
 * them without repeated lookups.
 */
package com.bravevel.rkeqchart_application_10.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    Button button;
    TextView label;

    public ItemViewHolder(View itemView) {
        super(itemView);
        button = (Button) itemView.findViewById(R.id.btn_item);
        label = (TextView) itemView.findViewById(R.id.tv_item_label);
    }
}
