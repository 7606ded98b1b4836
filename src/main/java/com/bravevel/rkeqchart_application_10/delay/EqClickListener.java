/*
 * Routes clicks on the EQ screen to the owning fragment. A channel radio selects that channel and
 * redraws. The three type views write type codes 7, 5 and 6 for the selected band, and the back
 * button resets the writer's values.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;

final class EqClickListener implements View.OnClickListener {
    private EqFragment owner;

    EqClickListener(EqFragment eqFragment) {
        this.owner = eqFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        // Only the first bandCount radios are compared, since the rest are hidden when the view is
        // made.
        while (i < DisplayConstants.bandCount) {
            if (view == this.owner.channelRadios[i]) {
                this.owner.selectChannel(i);
                this.owner.refreshAll();
                this.owner.notifyEdited();
            }
            i++;
        }
        if (view == this.owner.typePeakView) {
            this.owner.setEqType(7);
        } else if (view == this.owner.typeHighView) {
            this.owner.setEqType(5);
        } else if (view == this.owner.typeLowView) {
            this.owner.setEqType(6);
        } else if (view == this.owner.backButton) {
            this.owner.deviceWriter.resetValues();
        }
    }
}
