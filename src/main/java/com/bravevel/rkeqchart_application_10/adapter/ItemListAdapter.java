/*
 * Shows ListItem rows, each a button with an optional subtext label, in a RecyclerView. The insert
 * methods build a ListItem, add it to the shared list and rebind everything. onBindViewHolder
 * copies each item's fields into a holder and, when a listener is set, gives the button an
 * ItemClickListener carrying that row's position.
 */
package com.bravevel.rkeqchart_application_10.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravevel.rkeqchart_application_h810.R;

import java.util.ArrayList;

public final class ItemListAdapter extends RecyclerView.Adapter {

    OnItemClickListener listener;
    private int selectedPosition = -1;
    private Context context;
    /**
     * Every element must be a ListItem, because binding casts it.
     */
    private ArrayList items;

    public ItemListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void insertItem(int index, String text) {
        ListItem item = new ListItem();
        item.setEnabled(true);
        item.setShowSubtext(false);
        item.setText(text);
        // The index must lie between 0 and the current size or ArrayList throws. A full rebind
        // follows because insertion shifts the later positions captured by click handlers.
        items.add(index, item);
        notifyDataSetChanged();
    }

    public final void insertItemDetailed(int index, String text, String subtext, boolean enabled) {
        ListItem item = new ListItem();
        item.setEnabled(enabled);
        item.setShowSubtext(true);
        item.setSubtext(subtext);
        item.setText(text);
        items.add(index, item);
        notifyDataSetChanged();
    }

    public final void insertItemChecked(int index, String text, boolean checked) {
        ListItem item = new ListItem();
        // The checked flag becomes the enabled state, so it decides whether the button can be
        // pressed.
        item.setEnabled(checked);
        item.setShowSubtext(false);
        item.setText(text);
        items.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listview, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        ListItem item = (ListItem) items.get(position);
        viewHolder.button.setText(item.getText());
        viewHolder.button.setEnabled(item.isEnabled());
        if (item.isShowSubtext()) {
            viewHolder.label.setText(item.getSubtext());
            viewHolder.label.setVisibility(View.VISIBLE);
        } else {
            // Hiding is needed because a recycled holder may still show an earlier item's subtext.
            viewHolder.label.setVisibility(View.GONE);
        }

        if (selectedPosition == position)
            viewHolder.itemView.setSelected(true);
        else
            viewHolder.itemView.setSelected(false);

        // Checked at bind time only, so a listener set later reaches rows only after they are
        // rebound.
        if (listener != null) {
            viewHolder.button.setOnClickListener(new ItemClickListener(this, position));
        }
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
