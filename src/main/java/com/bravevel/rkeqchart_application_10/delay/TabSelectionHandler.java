/*
 * Records the selected tab index in MainFragment, then reloads the knob's range and value for that
 * tab.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.view.TabSelectionListener;

final class TabSelectionHandler implements TabSelectionListener {

    private MainFragment fragment;

    TabSelectionHandler(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int index) {
        fragment.volumeTab = index;
        fragment.sendVolumes();
    }
}
