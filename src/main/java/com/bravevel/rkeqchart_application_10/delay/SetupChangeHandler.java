/*
 * Applies changes from the setup panel to the fragment's selected channel and band, and opens the
 * dialogs the panel asks for. Value handlers write one register, refresh the chart's current trace
 * or selected filter, and pass the value to propagateValue with the kind for that register.
 * Selection handlers change only filterMode or selectedBand and the chart's highlight. The style
 * dialog and the message dialog are each built on first use, kept on the fragment, and shown only
 * when not already added.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.ListDialog;
import com.bravevel.rkeqchart_application_10.dialog.MessageDialog;

/**
 * Applies changes from the setup panel, each to its own register and kind.
 */
final class SetupChangeHandler implements EqControlListener {
    private EqFragment fragment;

    SetupChangeHandler(EqFragment eqFragment) {
        this.fragment = eqFragment;
    }

    @Override
    public final void onLimiterSelected() {
        // styleChoice 2 marks this request; onTypeSelected uses 0 and onRateSelected uses 1, all
        // with the same dialog.
        this.fragment.styleChoice = 2;
        if (this.fragment.styleDialog == null) {
            this.fragment.styleDialog = new ListDialog();
            this.fragment.styleDialog.setCallback(this.fragment.styleDialogListener);
        }
        if (!this.fragment.styleDialog.isAdded()) {
            this.fragment.styleDialog.show(this.fragment.getFragmentManager(), "dialog_style");
        }
    }

    @Override
    public final void onGainChanged(int value) {
        int reg = IdTables.gridIds[this.fragment.selectedChannel] + (this.fragment.selectedBand << 2);
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.chartFragment.refreshCurrentTrace();
        this.fragment.notifyEdited();
        this.fragment.propagateValue(this.fragment.selectedChannel, 0, this.fragment.selectedBand, value);
    }

    @Override
    public final void onEnabledChanged(boolean flag) {
        // The flag is inverted: true writes 0 and false writes 1, and refreshAll shows the bypass
        // cover when this register is 0.
        int toggle = flag ? 0 : 1;
        this.fragment.deviceWriter.setValue(IdTables.wideIds[this.fragment.selectedChannel], toggle);
        this.fragment.propagateValue(this.fragment.selectedChannel, 11, 0, toggle);
        // Refreshes only after propagating, so the views are redrawn once every write has been
        // made.
        this.fragment.refreshAll();
    }

    @Override
    public final void onSaveRequested() {
        // Clears both chart selections before updating the type views.
        this.fragment.chartFragment.clearTraceSelection();
        this.fragment.chartFragment.clearFilterSelection();
        this.fragment.updateEqTypeViews();
    }

    @Override
    public final void onFreqChanged(int value) {
        int reg = IdTables.frameIds[this.fragment.selectedChannel] + (this.fragment.selectedBand << 2);
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.chartFragment.refreshCurrentTrace();
        this.fragment.propagateValue(this.fragment.selectedChannel, 1, this.fragment.selectedBand, value);
    }

    @Override
    public final void onCloseRequested() {
        if (this.fragment.messageDialog == null) {
            this.fragment.messageDialog = new MessageDialog();
            this.fragment.messageDialog.setCallback(this.fragment.messageDialogListener);
            // A non-cancelable dialog cannot be dismissed by back or outside taps, so it stays
            // until its callback closes it.
            this.fragment.messageDialog.setCancelable(false);
        }
        if (!this.fragment.messageDialog.isAdded()) {
            this.fragment.messageDialog.show(this.fragment.getFragmentManager(), "message_dialog");
        }
        // The index and message are set on every call, including when the dialog was already
        // showing.
        this.fragment.messageDialog.setIndex(0);
        this.fragment.messageDialog.setMessage(this.fragment.getResources().getString(R.string.eq_reset_title));
    }

    @Override
    public final void onQChanged(int value) {
        int reg = IdTables.headerIds[this.fragment.selectedChannel] + (this.fragment.selectedBand << 2);
        // Divides by qScale and truncates toward zero, giving the same raw units applyBandDefaults
        // writes for default Q.
        int adjusted = (int) (((double) value) / ValueConverter.qScale);
        this.fragment.deviceWriter.setValue(reg, adjusted);
        this.fragment.chartFragment.refreshCurrentTrace();
        this.fragment.propagateValue(this.fragment.selectedChannel, 2, this.fragment.selectedBand, adjusted);
    }

    @Override
    public final void onTypeChanged(int band) {
        this.fragment.chartFragment.clearFilterSelection();
        // The argument becomes the selected band. The filter highlight is cleared first, and the
        // chart then highlights that band's trace.
        this.fragment.selectedBand = band;
        this.fragment.chartFragment.selectTrace(this.fragment.selectedBand);
        this.fragment.updateEqTypeViews();
    }

    @Override
    public final void onFilterLowChanged(int value) {
        // This is the icon register with kind 4, the same one ChartChangeHandler writes when
        // filterMode is 0.
        int reg = IdTables.iconIds[this.fragment.selectedChannel];
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.chartFragment.refreshSelectedFilter();
        this.fragment.propagateValue(this.fragment.selectedChannel, 4, 0, value);
    }

    @Override
    public final void onFilterHighChanged(int value) {
        int reg = IdTables.keyIds[this.fragment.selectedChannel];
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.chartFragment.refreshSelectedFilter();
        this.fragment.propagateValue(this.fragment.selectedChannel, 6, 0, value);
    }

    @Override
    public final void onTypeSelected(int filterType) {
        // Sets filterMode and the chart's highlighted filter before opening the style dialog with
        // styleChoice 0.
        this.fragment.filterMode = filterType;
        this.fragment.chartFragment.selectFilter(this.fragment.filterMode);
        this.fragment.chartFragment.refreshSelectedFilter();
        this.fragment.styleChoice = 0;
        if (this.fragment.styleDialog == null) {
            this.fragment.styleDialog = new ListDialog();
            this.fragment.styleDialog.setCallback(this.fragment.styleDialogListener);
        }
        if (!this.fragment.styleDialog.isAdded()) {
            this.fragment.styleDialog.show(this.fragment.getFragmentManager(), "dialog_style");
        }
    }

    @Override
    public final void onRateSelected(int mode) {
        this.fragment.filterMode = mode;
        this.fragment.chartFragment.selectFilter(this.fragment.filterMode);
        this.fragment.chartFragment.refreshSelectedFilter();
        this.fragment.styleChoice = 1;
        if (this.fragment.styleDialog == null) {
            this.fragment.styleDialog = new ListDialog();
            this.fragment.styleDialog.setCallback(this.fragment.styleDialogListener);
        }
        if (!this.fragment.styleDialog.isAdded()) {
            this.fragment.styleDialog.show(this.fragment.getFragmentManager(), "dialog_style");
        }
    }

    @Override
    public final void onMuteChanged(int mode) {
        // Changes only the selection and highlight; no register is written here.
        this.fragment.filterMode = mode;
        this.fragment.chartFragment.clearTraceSelection();
        this.fragment.chartFragment.selectFilter(this.fragment.filterMode);
        this.fragment.chartFragment.refreshSelectedFilter();
        this.fragment.updateEqTypeViews();
    }

    @Override
    public final void onLimiterRangeChanged(int value) {
        // The menu and nav registers are per channel, so the band passed to propagateValue is 0.
        int reg = IdTables.menuIds[this.fragment.selectedChannel];
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.propagateValue(this.fragment.selectedChannel, 8, 0, value);
    }

    @Override
    public final void onLimiterReplyTimeChanged(int value) {
        int reg = IdTables.navIds[this.fragment.selectedChannel];
        this.fragment.deviceWriter.setValue(reg, value);
        this.fragment.propagateValue(this.fragment.selectedChannel, 9, 0, value);
    }

    @Override
    public final void onLevelChanged(int level) {
        // Changes only how the chart draws; nothing is written through the writer.
        this.fragment.chartFragment.setDisplayMode(level);
    }
}
