/*
 * Fills the input list dialog and applies the choice. For an empty list it adds six entries
 * labelled from input_item, and a selected position is mapped through filterIndexes and written to
 * device slot 3085.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_h810.R;

final class InputListener implements ListCallback {
    private MainActivity activity;

    InputListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onItemSelected(int dat) {
        // filterIndexes maps a list position to a 1-based input index.
        int index = DisplayConstants.filterIndexes[dat];
        // 3085 is the same slot that MainControlListener and MusicPlayerListener write when the
        // input changes.
        this.activity.btService.setSlotAndEnable(3085, index);
        activity.dismissListDialog();
    }

    @Override
    public final void onListEmpty() {
        this.activity.listDialog.setTitle(this.activity.getResources()
                .getString(R.string.input_title));
        // input_item is 0-based, hence the minus 1; for example, a filterIndexes value of 3 at row
        // 0 labels that row with input_item[2].
        for (int indx = 0; indx < 6; indx++) {
            this.activity.listDialog.addItem(indx, this.activity
                    .getResources()
                    .getStringArray(R.array.input_item)[(DisplayConstants.filterIndexes[indx] - 1)]);
        }

    }
}
