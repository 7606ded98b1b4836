/*
 * Runs after the 3 s delay posted by SettingListener.loadPreset, then closes the loading dialog
 * and calls requestStatus(true).
 */
package com.bravevel.rkeqchart_application_10.activity;

final class PresetResetTask implements Runnable {

    private SettingListener owner;

    PresetResetTask(SettingListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dismissLoadingDialog();
        owner.activity.requestStatus(true);
    }
}
