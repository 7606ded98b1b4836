/*
 * Carries out settings-panel actions against the activity and the device. Pair-link modes update
 * both the delay and EQ fragments, copy one channel of the pair onto the other, and store the mode
 * in the "app_data" preferences. Device commands first check btService.isReady() and otherwise
 * only show a disconnected toast. Factory reset and preset loading write a command word to address
 * 3097, stop updates and show a loading dialog. They then post FactoryResetTask (after 5 s) or
 * PresetResetTask (after 3 s) on uiHandler; each task closes the dialog and requests status.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.delay.DeviceController;
import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

final class SettingListener implements DeviceController {

    final MainActivity activity;

    SettingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void clearSelection() {
        activity.toastHelper.show(activity.getResources().getString(R.string.sound_all_selected));
    }

    @Override
    public final void setFrontMode(int mode) {
        activity.delayFragment.setPairLinkFront(mode);
        activity.eqFragment.setLinkPair01(mode);
        // The front pair uses modes 1 and 2: mode 1 calls copyChannel(0, 1) and mode 2 calls
        // copyChannel(1, 0). Other modes only update the fragments and the stored value.
        if (mode == 1) {
            activity.copyChannel(0, 1);
        } else if (mode == 2) {
            activity.copyChannel(1, 0);
        }
        AppUtils.putPref(activity.getApplicationContext(), "app_data", "sync_front", mode);
    }

    @Override
    public final void setParam(int addr, int dat) {
        activity.btService.setSlotAndEnable(addr, dat);
    }

    @Override
    public final void setPresetName(int number, byte[] name) {
        if (activity.btService.isReady()) {
            // number is 1-based, so preset 1 maps to slot index 0.
            activity.btService.loadSlotData(number - 1, name);
        } else {
            activity.toastHelper.show(activity.getResources().getString(R.string.device_disconnected));
        }
    }

    @Override
    public final void setEnabled(boolean checked) {
        if (checked) {
            activity.toastHelper.show(activity.getResources().getString(R.string.password_setup_ok));
        } else {
            activity.toastHelper.show(activity.getResources().getString(R.string.password_setup_fail));
        }
    }

    @Override
    public final void saveToDevice() {
        if (activity.btService.isReady()) {
            // Writes the value 0xA5A6 to address 3097. Updates stay stopped until
            // FactoryResetTask, posted below, closes the dialog and requests status.
            activity.btService.setSlotAndEnable(3097, 0xA5A6);
            activity.stopUpdate();
            activity.delayFragment.resetDelays();
            activity.showLoadingDialog(activity.getResources().getString(R.string.reset_factory_ing));
            activity.uiHandler.postDelayed(new FactoryResetTask(this), 5000L);
        } else {
            activity.toastHelper.show(activity.getResources().getString(R.string.device_disconnected));
        }
    }

    @Override
    public final void setRearMode(int mode) {
        activity.delayFragment.setPairLinkRear(mode);
        activity.eqFragment.setLinkPair23(mode);
        // The rear pair uses modes 3 and 4 on channels 2 and 3, continuing the numbering of the
        // front pair.
        if (mode == 3) {
            activity.copyChannel(2, 3);
        } else if (mode == 4) {
            activity.copyChannel(3, 2);
        }
        AppUtils.putPref(activity.getApplicationContext(), "app_data", "sync_rear", mode);
    }

    @Override
    public final void setSubMode(int mode) {
        activity.delayFragment.setPairLinkMiddle(mode);
        activity.eqFragment.setLinkPair45(mode);
        // The sub pair uses modes 5 and 6 on channels 4 and 5.
        if (mode == 5) {
            activity.copyChannel(4, 5);
        } else if (mode == 6) {
            activity.copyChannel(5, 4);
        }
        AppUtils.putPref(activity.getApplicationContext(), "app_data", "sync_sw", mode);
    }

    @Override
    public final void setCenterMode(int mode) {
        activity.delayFragment.setPairLinkBottom(mode);
        activity.eqFragment.setLinkPair67(mode);
        // The last pair uses modes 7 and 8 on channels 6 and 7.
        if (mode == 7) {
            activity.copyChannel(6, 7);
        } else if (mode == 8) {
            activity.copyChannel(7, 6);
        }
        AppUtils.putPref(activity.getApplicationContext(), "app_data", "sync_b", mode);
    }

    @Override
    public final void setAllMode(int mode) {
        activity.delayFragment.setLinkAll(mode);
        activity.eqFragment.setLinkAll(mode);
        // Modes 1 to 4 pass mode - 1 to copyToLinkedChannels; other modes only update the
        // fragments. Unlike the pair modes, this mode is not saved to preferences.
        if (mode == 1) {
            activity.copyToLinkedChannels(0);
        } else if (mode == 2) {
            activity.copyToLinkedChannels(1);
        } else if (mode == 3) {
            activity.copyToLinkedChannels(2);
        } else if (mode == 4) {
            activity.copyToLinkedChannels(3);
        }
    }

    @Override
    public final void savePreset(int position) {
        if (activity.btService.isReady()) {
            // Acts only when the position changes; picking the current one again does nothing, not
            // even a toast. settingMode is 1-based, so position 2 requests slot 1.
            if (activity.settingMode != position) {
                activity.settingMode = position;
                activity.mainFragment.setDspMode(activity.settingMode);
                activity.showLoadingDialog(activity.getResources().getString(R.string.calling_mode));
                activity.btService.requestSlot(activity.settingMode - 1);
            }
        } else {
            activity.toastHelper.show(activity.getResources().getString(R.string.device_disconnected));
        }
    }

    @Override
    public final void loadPreset(int position) {
        if (activity.btService.isReady()) {
            // Only the low byte of position is kept: position 3 sends 0xB503, and position 0x103
            // also sends 0xB503.
            activity.btService.setSlotAndEnable(3097, 0xB500 | (position & 0xFF));
            activity.stopUpdate();
            activity.showLoadingDialog(activity.getResources().getString(R.string.reset_preset_ing));
            // The loading dialog stays up until PresetResetTask closes it 3 s later and requests
            // status.
            activity.uiHandler.postDelayed(new PresetResetTask(this), 3000L);
        } else {
            activity.toastHelper.show(activity.getResources().getString(R.string.device_disconnected));
        }
    }
}
