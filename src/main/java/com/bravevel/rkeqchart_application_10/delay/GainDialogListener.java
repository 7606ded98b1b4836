package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.SettingValueListener;

// Applies gain and delay values chosen in the setting dialog to the selected track
final class GainDialogListener implements SettingValueListener {
    private DelayFragment owner;

    GainDialogListener(DelayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGainChanged(int gain) {
        // Gains above 0 are stored with an offset of 40, for example 12 becomes 52; 0 and
        // negatives are stored unchanged.
        int finalgain = gain;
        if(gain > 0){
            finalgain += 40;
        }

        int id = IdTables.barIds[this.owner.selectedTrack];

        int ezMode = this.owner.btService.getSlotValue(id);
        ezMode = ValueConverter.toRouter(ezMode);
        // Keeps the track's current phase flag and replaces only the gain part.
        int mergedGain = ValueConverter.combine(ezMode, finalgain);

        this.owner.paramWriter.setValue(id, mergedGain);
        this.owner.refreshGain(this.owner.selectedTrack);
        // The merged slot value is passed on; applyTrackValue converts it back to gain before
        // writing partners.
        this.owner.applyTrackValue(this.owner.selectedTrack, 1, mergedGain);
    }

    @Override
    public final void onDelayChanged(int delay) {
        int id = IdTables.dotIds[this.owner.selectedTrack];
        // The delay goes to the selected track only; it is not passed to applyTrackValue, so
        // linked tracks keep their own delay.
        this.owner.paramWriter.setValue(id, delay);
        this.owner.refreshDelay(this.owner.selectedTrack);
    }
}
