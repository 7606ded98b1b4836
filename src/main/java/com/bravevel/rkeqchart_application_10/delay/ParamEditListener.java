/*
 * Drives a list dialog for editing a channel's filter type, filter rate or limiter release time,
 * chosen by the fragment's styleChoice. filterMode picks the low or high filter. onListEmpty fills
 * the empty dialog with a title and the matching string array. onItemSelected turns the picked
 * position into a device value, writes it through deviceWriter and hands it to propagateValue,
 * then refreshes the screen and closes the dialog.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_h810.R;

final class ParamEditListener implements ListCallback {

    private EqFragment fragment;

    ParamEditListener(EqFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onListEmpty() {
        // Any other styleChoice adds no title and no items.
        switch (fragment.styleChoice) {
            case 0:
                if (fragment.filterMode == 0)
                    fragment.styleDialog.setTitle(fragment.getResources().getString(R.string.filter_l_type));
                else
                    fragment.styleDialog.setTitle(fragment.getResources().getString(R.string.filter_h_type));
                for (int i = 0; i < fragment.getResources().getStringArray(R.array.filter_type).length; i++) {
                    fragment.styleDialog.addItem(i, fragment.getResources().getStringArray(R.array.filter_type)[i]);
                }
                break;
            case 1:
                if (fragment.filterMode == 0)
                    fragment.styleDialog.setTitle(fragment.getResources().getString(R.string.filter_l_rate));
                else
                    fragment.styleDialog.setTitle(fragment.getResources().getString(R.string.filter_h_rate));
                for (int i = 0; i < fragment.getResources().getStringArray(R.array.filter_rate).length; i++) {
                    fragment.styleDialog.addItem(i, fragment.getResources().getStringArray(R.array.filter_rate)[i]);
                }
                break;
            case 2:
                fragment.styleDialog.setTitle(fragment.getResources().getString(R.string.limiter_release_time));
                for (int i = 0; i < fragment.getResources().getStringArray(R.array.limiter_releasetime).length; i++) {
                    fragment.styleDialog.addItem(i, fragment.getResources().getStringArray(R.array.limiter_releasetime)[i]);
                }
                break;
        }
    }

    @Override
    public final void onItemSelected(int item) {
        int freqValue;
        int freqIndex;
        int j;
        switch (fragment.styleChoice) {
            case 2:
                // For release time, the position indexes releaseTable, and the result goes to the
                // channel's optionIds slot and to propagateValue with code 10.
                freqValue = IdTables.optionIds[fragment.selectedChannel];
                freqIndex = ValueConverter.releaseTable[item];
                fragment.deviceWriter.setValue(freqValue, freqIndex);
                fragment.propagateValue(fragment.selectedChannel, 10, 0, freqIndex);
                break;
            case 0:
            case 1:
                // the type index picks the group offset, the rate index the entry inside that group
                if (fragment.filterMode == 0) {
                    j = fragment.setupFragment.filterLow.getTypeIndex();
                    int k = fragment.setupFragment.getFilterLowType();
                    // Picking a type makes item the group and takes the in-group entry k from
                    // getFilterLowType. Picking a rate keeps the current group and uses item as
                    // the entry. For example, rate item 3 with type index 1 gives groupOffsets[1]
                    // + 3.
                    if (fragment.styleChoice == 0) {
                        freqIndex = item;
                        j = freqIndex;
                        freqIndex = k;
                    } else {
                        freqIndex = item;
                    }
                    freqIndex = ValueConverter.groupOffsets[j] + freqIndex;
                    // The combined index selects a low filter code, which is written to the
                    // channel's jumpIds slot and propagated with code 5.
                    freqValue = IdTables.jumpIds[fragment.selectedChannel];
                    j = ValueConverter.lowFilterValues[freqIndex];
                    fragment.deviceWriter.setValue(freqValue, j);
                    fragment.propagateValue(fragment.selectedChannel, 5, 0, j);
                    break;
                } else {
                    // The high filter path works like the low one but uses labelIds,
                    // highFilterValues and code 7.
                    j = fragment.setupFragment.filterHigh.getTypeIndex();
                    int k = fragment.setupFragment.getFilterHighType();
                    if (fragment.styleChoice == 0) {
                        freqIndex = item;
                        j = freqIndex;
                        freqIndex = k;
                    } else {
                        freqIndex = item;
                    }
                    freqIndex = ValueConverter.groupOffsets[j] + freqIndex;
                    freqValue = IdTables.labelIds[fragment.selectedChannel];
                    j = ValueConverter.highFilterValues[freqIndex];
                    fragment.deviceWriter.setValue(freqValue, j);
                    fragment.propagateValue(fragment.selectedChannel, 7, 0, j);
                    break;
                }
        }
        // Runs for every styleChoice, including ones that wrote nothing.
        fragment.refreshAll();
        fragment.dismissStyleDialog();
    }
}
