/*
 * Runs after the 5 s delay posted by SettingListener.saveToDevice, then closes the loading dialog
 * and calls requestStatus(true).
 */
package com.bravevel.rkeqchart_application_10.activity;

final class FactoryResetTask implements Runnable {

    private SettingListener owner;

    FactoryResetTask(SettingListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dismissLoadingDialog();
        owner.activity.requestStatus(true);
    }
}
