/*
 * Fills and handles a list dialog owned by DelayFragment, in one of two modes chosen by
 * host.pendingTrack. Mode 0 is a channel router for host.selectedTrack: it lists every channel and
 * marks the ones already used by other tracks, and those overlapping them, as unavailable. Mode 1
 * offers two link directions. A pick in mode 0 writes the channel and two values derived from it
 * into the selected track's slots. A pick in mode 1 records the direction, turns routing off on
 * every track and resets the parameter writer; both modes end with host.refreshAll.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_10.service.KeyMapper;

final class RouterListener implements ListCallback {

    private DelayFragment host;

    RouterListener(DelayFragment host)
    {
        this.host = host;
    }

    @Override
    public final void onListEmpty() {

        // Adds the dialog's items; a pendingTrack other than 0 or 1 adds nothing.
        switch(host.pendingTrack) {
            case 0:
                // Channels already routed to other tracks (and overlapping ones) are disabled
                boolean[] checkArray = new boolean[25];
                for(int i = 0; i < 25; i ++) checkArray[i] = true;

                for(int i = 0; i < DisplayConstants.bandCount; i ++) {
                    // The selected track's own channel is skipped, so it stays available for
                    // re-picking.
                    if(host.selectedTrack == i) continue;
                    int xid = IdTables.xIds[i];
                    int y = host.btService.getSlotValue(xid);

                    // A channel value of 0 blocks nothing, and a value above 24 would index past
                    // the array.
                    if(y != 0) checkArray[y] = false;

                    // Channels form groups 1–6, 7–12, 13–15, 16–18, 19–21 and 22–24, and a used
                    // channel blocks others only within its own group. For example, another track
                    // on 6 blocks 1 to 6, and one on 2 blocks 2, 4, 5 and 6.
                    switch(y) {
                        case 1:
                            checkArray[4] = false;
                            checkArray[6] = false;
                            break;
                        case 2:
                            checkArray[4] = false;
                            checkArray[5] = false;
                            checkArray[6] = false;
                            break;
                        case 3:
                            checkArray[5] = false;
                            checkArray[6] = false;
                            break;
                        case 4:
                            checkArray[1] = false;
                            checkArray[2] = false;
                            checkArray[6] = false;
                            break;
                        case 5:
                            checkArray[3] = false;
                            checkArray[2] = false;
                            checkArray[6] = false;
                            break;
                        case 6:
                            checkArray[1] = false;
                            checkArray[2] = false;
                            checkArray[3] = false;
                            checkArray[4] = false;
                            checkArray[5] = false;
                            break;
                        // Same pattern as 1 to 6, shifted by six: 12 blocks 7 to 12, and 9 blocks
                        // 9, 11 and 12.
                        case 7:
                            checkArray[10] = false;
                            checkArray[12] = false;
                            break;
                        case 8:
                            checkArray[10] = false;
                            checkArray[11] = false;
                            checkArray[12] = false;
                            break;
                        case 9:
                            checkArray[11] = false;
                            checkArray[12] = false;
                            break;
                        case 10:
                            checkArray[7] = false;
                            checkArray[8] = false;
                            checkArray[12] = false;
                            break;
                        case 11:
                            checkArray[9] = false;
                            checkArray[8] = false;
                            checkArray[12] = false;
                            break;
                        case 12:
                            checkArray[7] = false;
                            checkArray[8] = false;
                            checkArray[9] = false;
                            checkArray[10] = false;
                            checkArray[11] = false;
                            break;
                        // In each three-channel group the third conflicts with the first two,
                        // which do not conflict with each other: 15 blocks 13, 14 and 15, while 13
                        // blocks 13 and 15.
                        case 13:
                            checkArray[15] = false;
                            break;
                        case 14:
                            checkArray[15] = false;
                            break;
                        case 15:
                            checkArray[13] = false;
                            checkArray[14] = false;
                            break;
                        case 16:
                            checkArray[18] = false;
                            break;
                        case 17:
                            checkArray[18] = false;
                            break;
                        case 18:
                            checkArray[16] = false;
                            checkArray[17] = false;
                            break;
                        case 19:
                            checkArray[21] = false;
                            break;
                        case 20:
                            checkArray[21] = false;
                            break;
                        case 21:
                            checkArray[19] = false;
                            checkArray[20] = false;
                            break;
                        case 22:
                            checkArray[24] = false;
                            break;
                        case 23:
                            checkArray[24] = false;
                            break;
                        case 24:
                            checkArray[22] = false;
                            checkArray[23] = false;
                            break;
                        default:
                            break;
                    }
                }

                // The title is the selected track's name followed by the router title text.
                host.delayDialog.setTitle(host.getResources().getStringArray(R.array.track_title)[host.selectedTrack] + host.getResources().getString(R.string.ch_router_title));
                // Item i stands for channel value i, so ch_router_item must have no more than 25
                // entries to stay inside checkArray.
                for(int i = 0; i < host.getResources().getStringArray(R.array.ch_router_item).length; i ++) {

                    boolean checked = false;
                    // The availability flag becomes the item's checked state.
                    if(checkArray[i]) checked = true;
                    // Channels 1, 13, 19 and 22 also carry a section label: front, rear, center or
                    // subwoofer.
                    switch(i) {
                        case 1:
                            host.delayDialog.addItemDetail(i, host.getResources().getStringArray(R.array.ch_router_item)[i], host.getResources().getString(R.string.ch_router_front), checked);
                            break;
                        case 13:
                            host.delayDialog.addItemDetail(i, host.getResources().getStringArray(R.array.ch_router_item)[i], host.getResources().getString(R.string.ch_router_rear), checked);
                            break;
                        case 19:
                            host.delayDialog.addItemDetail(i, host.getResources().getStringArray(R.array.ch_router_item)[i], host.getResources().getString(R.string.ch_router_center), checked);
                            break;
                        case 22:
                            host.delayDialog.addItemDetail(i, host.getResources().getStringArray(R.array.ch_router_item)[i], host.getResources().getString(R.string.ch_router_subwoofer), checked);
                            break;
                        default:
                            host.delayDialog.addItemChecked(i, host.getResources().getStringArray(R.array.ch_router_item)[i], checked);
                            break;
                    }
                }
                break;
            case 1:
                // Link mode has two fixed items: index 0 for left to right, index 1 for right to
                // left.
                host.delayDialog.setTitle(host.getResources().getString(R.string.link_title));
                host.delayDialog.addItem(0, host.getResources().getString(R.string.link_l_to_r));
                host.delayDialog.addItem(1, host.getResources().getString(R.string.link_r_to_l));
                break;
        }
    }

    @Override
    public final void onItemSelected(int index) {

        // index is the chosen item's position, which in router mode equals the channel value.
        switch(host.pendingTrack)
        {
            case 1:
                // Index 0 stores 1 and index 1 stores 2 through KeyMapper.setLastKey; any other
                // index leaves it unchanged but still turns routing off below.
                host.linkButton.setChecked(true);
                switch(index)
                {
                    case 0:
                        KeyMapper.setLastKey(1);
                        break;
                    case 1:
                        KeyMapper.setLastKey(2);
                        break;
                }
                // Routing is turned off on all bandCount tracks before the writer is reset.
                for(int i = 0; i < DisplayConstants.bandCount; i ++) host.tracks[i].setRouterEnabled(false);
                host.paramWriter.reset();
                break;
            case 0:
                // The three slot writes for this track sit between setting and clearing its slot
                // flag, so new writes for the track belong inside that pair.
                host.btService.applySlotFlag(host.selectedTrack, true);
                // The channel value goes to the track's x slot, and the same index picks the icon
                // and key values from freqCodes and gainCodes, so both tables need an entry for
                // every channel index.
                host.paramWriter.setValue(IdTables.xIds[host.selectedTrack], index);

                int iconValue = ValueConverter.freqToRaw(ValueConverter.freqCodes[index]);
                host.paramWriter.setValue(IdTables.iconIds[host.selectedTrack], iconValue);

                int keyValue = ValueConverter.freqToRaw(ValueConverter.gainCodes[index]);
                host.paramWriter.setValue(IdTables.keyIds[host.selectedTrack], keyValue);

                host.btService.applySlotFlag(host.selectedTrack, false);
                // Refreshes the changed track first; refreshAll below then redraws everything in
                // either mode.
                host.refreshTrackSetting(host.selectedTrack);
                break;
        }
        host.refreshAll();
    }
}
