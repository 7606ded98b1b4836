/*
 * Handles the per-track buttons of the child track fragments. Each callback first makes the tapped
 * track the selected one and redraws the highlight. It then opens the shared setting dialog for
 * gain or delay, filled from the track's slot, or writes a new phase flag, or opens the list
 * dialog for routing. The gain listener later writes the dialog's result to that same
 * selectedTrack, so the selection must be set before the dialog opens.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.GeneralSettingDialog;
import com.bravevel.rkeqchart_application_10.dialog.ListDialog;
import com.bravevel.rkeqchart_application_h810.R;

final class TrackSelectListener implements GeneralListener {
    private DelayFragment owner;

    TrackSelectListener(DelayFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onGainClicked(int trackIndex) {
        this.owner.selectedTrack = trackIndex;
        this.owner.refreshTracks();
        // The dialog is built once and reused for gain and delay. show is skipped while it is
        // already added, and mode, title and value are set again after each show.
        if (this.owner.gainDialog == null) {
            this.owner.gainDialog = new GeneralSettingDialog();
            this.owner.gainDialog.setListener(this.owner.gainListener);
        }
        if (!this.owner.gainDialog.isAdded()) {
            this.owner.gainDialog.show(this.owner.getFragmentManager(), "dialog_style");
        }
        // This listener uses mode 0 for gain and mode 1 for delay on the same dialog.
        this.owner.gainDialog.setMode(0);
        this.owner.gainDialog.setTitle(this.owner.getResources().getString(R.string.gain_title) + this.owner.getResources().getStringArray(R.array.track_title)[this.owner.selectedTrack]);
        int slotValue = this.owner.btService.getSlotValue(IdTables.barIds[this.owner.selectedTrack]);
        int gain = ValueConverter.decodeGain(slotValue);
        // This is the same offset as refreshGain, so a stored 47 opens the dialog at 7.
        if (gain > 40) {
            gain -= 40;
        }
        this.owner.gainDialog.setGainValue(gain);
    }

    @Override
    public final void onPhaseToggled(int trackIndex, boolean buttonChecked) {
        this.owner.selectedTrack = trackIndex;
        this.owner.refreshTracks();
        int id = IdTables.barIds[trackIndex];
        // The current gain is kept and only the phase flag is replaced; applyTrackValue then sends
        // the raw combined value to linked tracks.
        int gain = ValueConverter.decodeGain(this.owner.btService.getSlotValue(id));
        int value = ValueConverter.encode(buttonChecked, gain);
        this.owner.paramWriter.setValue(id, value);
        this.owner.applyTrackValue(this.owner.selectedTrack, 1, value);
    }

    @Override
    public final void onDelayClicked(int trackIndex) {
        this.owner.selectedTrack = trackIndex;
        this.owner.refreshTracks();
        if (this.owner.gainDialog == null) {
            this.owner.gainDialog = new GeneralSettingDialog();
            this.owner.gainDialog.setListener(this.owner.gainListener);
        }
        if (!this.owner.gainDialog.isAdded()) {
            this.owner.gainDialog.show(this.owner.getFragmentManager(), "dialog_style");
        }
        this.owner.gainDialog.setMode(1);
        this.owner.gainDialog.setTitle(this.owner.getResources().getString(R.string.delay_title) + this.owner.getResources().getStringArray(R.array.track_title)[this.owner.selectedTrack]);
        int slotValue = this.owner.btService.getSlotValue(IdTables.dotIds[this.owner.selectedTrack]);
        this.owner.gainDialog.setDelayValue(slotValue);
    }

    @Override
    public final void onRouterClicked(int trackIndex) {
        this.owner.selectedTrack = trackIndex;
        this.owner.refreshTracks();
        // 0 marks this as a track router request, as against 1 from the link button.
        this.owner.pendingTrack = 0;
        if (this.owner.delayDialog == null) {
            this.owner.delayDialog = new ListDialog();
            this.owner.delayDialog.setCallback(this.owner.delayListener);
        }
        if (!this.owner.delayDialog.isAdded()) {
            this.owner.delayDialog.show(this.owner.getFragmentManager(), "dialog_style");
        }
    }
}
