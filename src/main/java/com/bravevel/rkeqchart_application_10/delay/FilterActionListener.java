/*
 * Every click on a filter control sets edit mode 3, in which SetupRampListener moves the filter
 * frequency, and selects the filter by index; type and rate clicks also pass that index to
 * eqCallback.
 */
package com.bravevel.rkeqchart_application_10.delay;

final class FilterActionListener implements FilterActions {

    private EqSetupFragment player;

    FilterActionListener(EqSetupFragment player) {
        this.player = player;
    }

    @Override
    public final void onFreqClicked(int dataIndex) {
        player.editMode = 3;
        player.setFilterType(dataIndex);
    }

    @Override
    public final void onTypeClicked(int dataIndex) {
        player.editMode = 3;
        player.setFilterType(dataIndex);
        player.eqCallback.onTypeSelected(dataIndex);
    }

    @Override
    public final void onRateClicked(int dataIndex) {
        player.editMode = 3;
        player.setFilterType(dataIndex);
        player.eqCallback.onRateSelected(dataIndex);
    }
}
