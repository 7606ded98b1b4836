/*
 * Takes each new ramp value and stores it in the fragment field chosen by editMode, mapping
 * frequency, Q and filter indexes through ValueConverter tables, then pushes the result with
 * applyParamValue. Modes 4 and 5 store the raw value; a mode outside 0 to 5 changes nothing but
 * still applies.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.util.RampListener;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;

final class SetupRampListener implements RampListener {

    private EqSetupFragment player;

    SetupRampListener(EqSetupFragment player) {
        this.player = player;
    }

    @Override
    public final void onValueChanged(int newVal) {
        if (player.editMode == 1) {
            // Gain is kept as the raw ramp value, with no table lookup.
            player.gainValue = newVal;
        } else if (player.editMode == 0) {
            player.freqIndex = newVal;
            // newVal is an index into the frequency table, so it must stay within freqTable's
            // bounds.
            player.freq = ValueConverter.freqTable[player.freqIndex];
        } else if (player.editMode == 2) {
            // As with freqIndex, newVal must be a valid index into qTable.
            player.qIndex = newVal;
            player.q = ValueConverter.qTable[player.qIndex];
        } else if (player.editMode == 3) {
            // 读取两个滤波器的界限值
            double f1 = ValueConverter.rawToFreq(player.filterLow.getFreqValue()),
                    f2 = ValueConverter.rawToFreq(player.filterHigh.getFreqValue());

            // 越过另一滤波器的界限时恢复原选择,否则采用新值
            if (player.filterType == 0 && ValueConverter.filterFreqTable[newVal] < f2) {
                // The filter frequency lives in gainIndex and gain; a refused move sets the ramp
                // back to the old gainIndex, so with type 0 and f2 at 1000, a table entry of 800
                // is refused and gain keeps its old value.
                player.peqController.setValue(player.gainIndex);
            } else if (player.filterType == 1 && ValueConverter.filterFreqTable[newVal] > f1) {
                player.peqController.setValue(player.gainIndex);
            } else {
                player.gainIndex = newVal;
                player.gain = ValueConverter.filterFreqTable[player.gainIndex];
            }
        } else if (player.editMode == 4) {
            player.limiterThreshold = newVal;
        } else if (player.editMode == 5) {
            player.limiterRelease = newVal;
        }

        // Runs for every mode, including rejected filter moves, so the device and the UI get the
        // value kept.
        player.applyParamValue();
    }
}
