/*
 * Receives a row's position from ItemListAdapter, or its item id from PlaylistAdapter.
 */
package com.bravevel.rkeqchart_application_10.adapter;

public interface OnItemClickListener {
    public void onItemClick(int position);
}
