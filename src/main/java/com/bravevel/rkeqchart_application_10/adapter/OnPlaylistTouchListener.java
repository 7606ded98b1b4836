/*
 * Called on touch-down of a playlist row with that row's item id.
 */
package com.bravevel.rkeqchart_application_10.adapter;

public interface OnPlaylistTouchListener {
    public void onItemTouch(int position);
}
