/*
 * Handles delay-panel writes. setValue sends an address and data word through btService. reset
 * re-applies channel links by calling copyChannel for each band that has a range.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.delay.DelayWriter;
import com.bravevel.rkeqchart_application_10.service.KeyMapper;

final class GeneralControlListener implements DelayWriter {

    private MainActivity activity;

    GeneralControlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void reset() {
        // Covers bands 0 to 9; bands without a range are skipped.
        for (int i = 0; i < 10; ++i) {
            KeyMapper mapper = activity.btService.getBand(i);
            if (mapper.hasRange()) {
                int include = mapper.getStartIndex();
                int exclude = mapper.getEndIndex();
                // getLastKey is static, so the same type applies to every band in this loop. Type
                // 1 calls copyChannel(start, end), type 2 calls it with the two swapped, and any
                // other value does nothing.
                int type = KeyMapper.getLastKey();
                switch (type) {
                    case 1:
                        activity.copyChannel(include, exclude);
                        break;
                    case 2:
                        activity.copyChannel(exclude, include);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void setValue(int addr, int dat) {
        activity.btService.setSlotAndEnable(addr, dat);
    }
}
