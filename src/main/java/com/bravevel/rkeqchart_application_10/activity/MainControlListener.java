/*
 * Carries main page actions to the device service and the activity. Choosing a DSP mode recalls a
 * preset slot, band and input changes write device slots, and choosing a page switches the shown
 * page. An input change also updates the title, main and mixer fragments at once and keeps
 * dspReady false for 4 s through InputSwitchResetter.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.delay.MainController;
import com.bravevel.rkeqchart_application_h810.R;

final class MainControlListener implements MainController {
    final MainActivity activity;

    MainControlListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onDspModeSelected(int mode) {
        if (this.activity.btService.isReady()) {
            // Choosing the current mode again does nothing. A new mode is sent 0-based; for
            // example, mode 3 requests slot 2, which matches slot + 1 in onPresetSaved.
            if (this.activity.settingMode != mode) {
                this.activity.settingMode = mode;
                this.activity.settingFragment.setModeIndex(this.activity.settingMode);
                activity.showLoadingDialog(activity.getResources().getString(R.string.calling_mode));
                this.activity.btService.requestSlot(this.activity.settingMode - 1);
            }
        } else {
            // With the service not ready, only a toast shows and settingMode is left unchanged.
            this.activity.toastHelper.show(
                    this.activity.getResources().getString(
                            R.string.device_disconnected));
        }
    }

    @Override
    public final void onBandChanged(int addr, int dat) {
        this.activity.btService.setSlotAndEnable(addr, dat);
    }

    @Override
    public final void onAdvancedToggled(boolean passwordCorrect) {
        if (!passwordCorrect) {
            this.activity.toastHelper.show(this.activity.getResources()
                    .getString(R.string.password_incorrect));
        }
    }

    @Override
    public final void onInputSelected(int dat) {
        // filterIndexes maps a list position to an input index.
        int index = DisplayConstants.filterIndexes[dat];
        // Input 7 shows the no_media toast while playing is false; any other input is sent at
        // once.
        if ((index == 7) && (!this.activity.playing)) {
            this.activity.toastHelper.show(this.activity.getResources()
                    .getString(R.string.no_media));
        } else {
            this.activity.btService.setSlotAndEnable(3085, index);
            // dspMode is changed here only when the service is not ready; otherwise it is left
            // untouched.
            if (!this.activity.btService.isReady()) {
                this.activity.dspMode = index;
            }
            this.activity.titleFragment.setInputLabel(index);
            this.activity.mainFragment.selectInput(index);
            this.activity.mixerFragment.setSourceType(index);
            this.activity.dspReady = false;
            this.activity.uiHandler.postDelayed(new InputSwitchResetter(this),
                    4000L);
        }
    }

    @Override
    public final void onPresetSelected(int page) {
        this.activity.currentPage = page;
        this.activity.switchPage();
    }
}
