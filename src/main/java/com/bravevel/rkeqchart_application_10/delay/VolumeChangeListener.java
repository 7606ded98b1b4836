/*
 * Turns knob values from MainFragment's volume tabs into encoded slot writes sent through the
 * controller, undoing the display shift that sendVolumes applies.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;

final class VolumeChangeListener implements VolumeListener {

    private MainFragment fragment;

    VolumeChangeListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int value) {
        int
            main = value,
            subWoofer;

        if(fragment.volumeTab == 0)
        {
            // Nonzero knob values are shifted up by 40 before encoding: knob 5 becomes 45, which
            // sendVolumes later shows as 5 again; 0 is sent as 0.
            if(main > 0) main += 40;


            // Runs once, with j = 0, so only defaultIds[0] is written.
            for(int j = 0; j <= 0; j ++)
            {
                int
                    slot = IdTables.defaultIds[j],
                    val = ValueConverter.encode(false , main);

                fragment.controller.onBandChanged(slot, val);
            }
        }else if(fragment.volumeTab == 1) {
            // Knob 0 on this tab sends nothing.
            if(main > 0) {
                subWoofer = main + 40;
                // sendVolumes reads only the first band on channel 22, 23 or 24, but this writes
                // every such band.
                for(int j = 0; j < DisplayConstants.bandCount; j ++) {
                    //subwoofer
                    int subResult = fragment.bluetoothService.getSlotValue(IdTables.xIds[j]);
                    if(subResult == 22
                            ||subResult == 23
                            ||subResult == 24) {
                        // The level decoded from the slot's current value goes back into encode,
                        // so it carries over to the new value.
                        int
                            slot = IdTables.barIds[j],
                            zRes = fragment.bluetoothService.getSlotValue(slot),
                            val = ValueConverter.encode(ValueConverter.decodeLevel(zRes), subWoofer);

                        fragment.controller.onBandChanged(slot, val);
                    }
                }
            }
        }
    }
}
