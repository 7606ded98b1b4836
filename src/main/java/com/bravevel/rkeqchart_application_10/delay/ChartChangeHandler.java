/*
 * Applies edits made on the chart to the fragment's selected channel and band. Each handler
 * computes a register from an IdTables base for the selected channel and writes the value through
 * the fragment's device writer. It then tells the setup panel to resync and passes the same value
 * to propagateValue, so linked channels get it too.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.config.IdTables;

final class ChartChangeHandler implements LevelCallback {
    private EqFragment fragment;

    ChartChangeHandler(EqFragment eqFragment) {
        this.fragment = eqFragment;
    }

    @Override
    public final void onSoundSelected(int value) {
        // Per-band registers are four apart: with selectedBand 3 the write goes to the channel's
        // grid base plus 12.
        int reg = IdTables.gridIds[this.fragment.selectedChannel] + (this.fragment.selectedBand << 2);
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.setupFragment.onBandGainChanged();
        // Only gain edits call notifyEdited; the frequency and filter handlers below do not.
        this.fragment.notifyEdited();
        this.fragment.propagateValue(this.fragment.selectedChannel, 0, this.fragment.selectedBand, value);
    }

    @Override
    public final void onBandChanged(int value) {
        int reg = IdTables.frameIds[this.fragment.selectedChannel] + (this.fragment.selectedBand << 2);
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.setupFragment.onBandQChanged();
        this.fragment.propagateValue(this.fragment.selectedChannel, 1, this.fragment.selectedBand, value);
    }

    @Override
    public final void onValueChanged(int value) {
        int reg;
        int filterCat = this.fragment.filterMode;
        // When filterMode is 0 the icon register is used (kind 4); any other mode uses the key
        // register (kind 6). Both are per-channel registers, so the band passed on is 0.
        if (filterCat == 0) {
            reg = IdTables.iconIds[this.fragment.selectedChannel];
            this.fragment.deviceWriter.setValue(reg, value);
            this.fragment.setupFragment.onFilterChanged();
            this.fragment.propagateValue(this.fragment.selectedChannel, 4, 0, value);
            return;
        }
        reg = IdTables.keyIds[this.fragment.selectedChannel];
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.setupFragment.onFilterChanged();
        this.fragment.propagateValue(this.fragment.selectedChannel, 6, 0, value);
    }
}
