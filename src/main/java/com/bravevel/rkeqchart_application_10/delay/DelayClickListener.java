/*
 * Routes each click on the delay screen's own buttons to the owning fragment. Mute toggles are
 * written to their clip slot and mirrored to linked tracks. The two mode buttons switch the delay
 * display, and reset recentres the drag handle. The link toggle either opens the list dialog or
 * clears the link state. The unit buttons store the chosen unit and redraw every delay. It reads
 * and writes the fragment's package-visible fields directly, so onCreateView must have filled them
 * before any click arrives.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.ListDialog;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

// {@link ToggleButton#setChecked()} fires OnCheckedChanged (separate listener) but
// NOT OnClickListener — safe to call setChecked() inside onClick.
final class DelayClickListener implements View.OnClickListener{

    /**
     * Fragment whose views, writer and state every click reads; set once in the constructor.
     */
    private DelayFragment owner;

    DelayClickListener(DelayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int i;
        int index;
        boolean isChecked;
        for (i = 0; i < DisplayConstants.bandCount; i++) {
            // Buttons are matched by reference, and only the first bandCount are checked.
            if (v == this.owner.muteButtons[i]) {
                index = IdTables.clipIds[i];
                isChecked = this.owner.muteButtons[i].isChecked();
                // The slot is written first, then register 0 of applyTrackValue copies the same
                // value to any paired, all-linked or band-pair track.
                this.owner.paramWriter.setValue(index, ValueConverter.fromFlag(isChecked));
                this.owner.applyTrackValue(i, 0, ValueConverter.fromFlag(isChecked));
            }
        }
        if (v == this.owner.customDelayButton) {
            this.owner.setDelayMode(0);
        } else if (v == this.owner.moveDelayButton) {
            this.owner.setDelayMode(1);
        } else if (v == this.owner.resetDelayButton) {
            this.owner.delayView.setHandlePosition(this.owner.delayView.getCenterX(), this.owner.delayView.getCenterY());
        } else if (v == this.owner.linkButton) {
            // isChecked is the state after the tap toggled it, so switching the link on is undone
            // at once and opens the list dialog instead; pendingTrack 1 sets this path apart from
            // a track's router button, which sets 0.
            if (this.owner.linkButton.isChecked()) {
                this.owner.linkButton.setChecked(false);
                this.owner.pendingTrack = 1;
                // The dialog is built once and shared with the router button path; isAdded keeps
                // it from being shown twice.
                if (this.owner.delayDialog == null) {
                    this.owner.delayDialog = new ListDialog();
                    this.owner.delayDialog.setCallback(this.owner.delayListener);
                }
                if (!this.owner.delayDialog.isAdded()) {
                    this.owner.delayDialog.show(this.owner.getFragmentManager(), "dialog_style");
                }
            } else {
                this.owner.resetDelays();
            }
        }
        // index is reused here as the unit number, 0 or 1, in the order of delayUnitIds.
        for (index = 0; index < 2; index++) {
            if (v == this.owner.unitButtons[index]) {
                this.owner.delayUnit = index;
                this.owner.selectDelayUnit(this.owner.delayUnit);
                // The unit is saved so onCreateView restores it, and every visible track's delay
                // is redrawn in the new unit.
                AppUtils.putPref(this.owner.getActivity(), "app_data", "delay_unit", this.owner.delayUnit);
                for (i = 0; i < DisplayConstants.bandCount; i++) {
                    this.owner.refreshDelay(i);
                }
            }
        }
    }
}
