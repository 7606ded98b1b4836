package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.delay.DeviceController;
import com.bravevel.rkeqchart_application_h810.R;

/**
 * Handles settings-panel events by updating both fragments, sending commands and storing choices
 * in the "app_data" preferences.
 */
final class SettingListener implements DeviceController {

    final MainActivity activity;

    SettingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void clearSelection() {
        activity.settingsStore.showMessage(activity.getResources().getString(R.string.sound_all_selected));
    }

    @Override
    public final void setFrontMode(int mode) {
        new StringBuilder("onSoundFrontChange: ").append(mode);
        activity.generalFragment.setFront(mode);
        activity.eqFragment.setFront(mode);
        // Modes 1 and 2 send the pair in opposite orders; other modes update the UI and stored
        // value only.
        if (mode == 1) {
            MainActivity.sendParam(activity, 0, 1);
        } else if (mode == 2) {
            MainActivity.sendParam(activity, 1, 0);
        }
        // Stored so the front choice can be read back under "sync_front".
        android.support.b.a.g.a(activity.getApplicationContext(), "app_data", "sync_front", Integer.valueOf(mode));
    }

    @Override
    public final void setParam(int addr, int dat) {
        new StringBuilder("Setting Control - Addr: ").append(addr).append(" Dat: ").append(dat);
        activity.btService.sendCommand(addr, dat);
    }

    @Override
    public final void setPresetName(int number, byte[] name) {
        if (activity.btService.isConnected()) {
            // The UI numbers presets from 1 and the service from 0, so preset 1 is sent as 0.
            activity.btService.setPresetName(number - 1, name);
        } else {
            activity.settingsStore.showMessage(activity.getResources().getString(R.string.device_disconnected));
        }
    }

    @Override
    public final void setEnabled(boolean checked) {
        if (checked) {
            activity.settingsStore.showMessage(activity.getResources().getString(R.string.password_setup_ok));
        } else {
            activity.settingsStore.showMessage(activity.getResources().getString(R.string.password_setup_fail));
        }
    }

    @Override
    public final void saveToDevice() {
        if (activity.btService.isConnected()) {
            // Sent only while connected; disconnected, only a message is shown.
            activity.btService.sendCommand(3097, 0xA5A6);
            MainActivity.beginReset(activity);
            activity.generalFragment.reset();
            MainActivity.showStatus(activity, activity.getResources().getString(R.string.reset_factory_ing));
            // After 5 s the progress dialog is dismissed and the activity is marked busy again.
            activity.uiHandler.postDelayed(new FactoryResetTask(this), 5000L);
        } else {
            activity.settingsStore.showMessage(activity.getResources().getString(R.string.device_disconnected));
        }
    }

    @Override
    public final void setRearMode(int mode) {
        new StringBuilder("onSoundRearChange: ").append(mode);
        activity.generalFragment.setRear(mode);
        activity.eqFragment.setRear(mode);
        // Same pattern as the front mode, with the pair 2 and 3 for modes 3 and 4.
        if (mode == 3) {
            MainActivity.sendParam(activity, 2, 3);
        } else if (mode == 4) {
            MainActivity.sendParam(activity, 3, 2);
        }
        android.support.b.a.g.a(activity.getApplicationContext(), "app_data", "sync_rear", Integer.valueOf(mode));
    }

    @Override
    public final void setSubMode(int mode) {
        new StringBuilder("onSoundSWChange: ").append(mode);
        activity.generalFragment.setSw(mode);
        activity.eqFragment.setSw(mode);
        // Modes 5 and 6 map to the pair 4 and 5.
        if (mode == 5) {
            MainActivity.sendParam(activity, 4, 5);
        } else if (mode == 6) {
            MainActivity.sendParam(activity, 5, 4);
        }
        android.support.b.a.g.a(activity.getApplicationContext(), "app_data", "sync_sw", Integer.valueOf(mode));
    }

    @Override
    public final void setCenterMode(int mode) {
        new StringBuilder("onSoundBChange: ").append(mode);
        activity.generalFragment.setB(mode);
        activity.eqFragment.setB(mode);
        // Modes 7 and 8 map to the pair 6 and 7.
        if (mode == 7) {
            MainActivity.sendParam(activity, 6, 7);
        } else if (mode == 8) {
            MainActivity.sendParam(activity, 7, 6);
        }
        android.support.b.a.g.a(activity.getApplicationContext(), "app_data", "sync_b", Integer.valueOf(mode));
    }

    @Override
    public final void setAllMode(int mode) {
        new StringBuilder("onSoundAllChange: ").append(mode);
        activity.generalFragment.setAll(mode);
        activity.eqFragment.setAll(mode);
        // Modes 1 to 4 map to sound indices 0 to 3; this mode is not stored in preferences.
        if (mode == 1) {
            MainActivity.setAllSound(activity, 0);
        } else if (mode == 2) {
            MainActivity.setAllSound(activity, 1);
        } else if (mode == 3) {
            MainActivity.setAllSound(activity, 2);
        } else if (mode == 4) {
            MainActivity.setAllSound(activity, 3);
        }
    }

    @Override
    public final void savePreset(int position) {
        if (activity.btService.isConnected()) {
            // Choosing the current mode again sends nothing.
            if (activity.settingMode != position) {
                activity.settingMode = position;
                activity.mainFragment.setMode(activity.settingMode);
                MainActivity.showStatus(activity, activity.getResources().getString(R.string.calling_mode));
                // The service takes a 0-based mode, so mode 1 is sent as 0.
                activity.btService.sendMode(activity.settingMode - 1);
            }
        } else {
            activity.settingsStore.showMessage(activity.getResources().getString(R.string.device_disconnected));
        }
    }

    @Override
    public final void loadPreset(int position) {
        if (activity.btService.isConnected()) {
            // Only the low byte of the position is kept, so position 3 is sent as 0xB503 and 256
            // as 0xB500.
            activity.btService.sendCommand(3097, 0xB500 | (position & 0xFF));
            MainActivity.beginReset(activity);
            MainActivity.showStatus(activity, activity.getResources().getString(R.string.reset_preset_ing));
            // Preset reset waits 3 s, shorter than the 5 s factory reset.
            activity.uiHandler.postDelayed(new PresetResetTask(this), 3000L);
        } else {
            activity.settingsStore.showMessage(activity.getResources().getString(R.string.device_disconnected));
        }
    }
}
