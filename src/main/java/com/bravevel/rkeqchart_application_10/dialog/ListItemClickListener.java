/*
 * Forwards a row click from the list adapter to the owning ListDialog's callback, passing the
 * tapped position unchanged.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import com.bravevel.rkeqchart_application_10.adapter.OnItemClickListener;

final class ListItemClickListener implements OnItemClickListener {
    private ListDialog owner;

    ListItemClickListener(ListDialog o) {
        owner = o;
    }

    @Override
    public final void onItemClick(int position) {
        owner.callback.onItemSelected(position);
    }
}
