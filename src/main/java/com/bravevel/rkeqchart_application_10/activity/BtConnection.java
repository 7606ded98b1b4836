/*
 * Completes the BTService binding by handing the bound service to the activity and to each
 * fragment, then redrawing them from the activity's state. The order matters: btService is stored
 * and its listener set before the fragments receive it. resetDefaults also runs before the refresh
 * calls, so those calls read the reset values. Four stored link flags are then read from
 * preferences and pushed to the delay, EQ and setting fragments, so the same pairing shows on each
 * page.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bravevel.rkeqchart_application_10.service.LocalBinder;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

final class BtConnection implements ServiceConnection {
    private BluetoothBinder controller;

    BtConnection(BluetoothBinder btBinder) {
        this.controller = btBinder;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is cast to LocalBinder, so this connection only works with a service whose
        // binder is of that type.
        this.controller.activity.btService = ((LocalBinder) binder).getService();
        this.controller.activity.btService
                .setListener(this.controller.activity.btListener);
        this.controller.activity.mainFragment
                .setService(this.controller.activity.btService);
        this.controller.activity.delayFragment
                .setBtService(this.controller.activity.btService);
        this.controller.activity.eqFragment
                .setBtService(this.controller.activity.btService);
        this.controller.activity.settingFragment
                .setBtService(this.controller.activity.btService);
        this.controller.activity.mixerFragment
                .setBtService(this.controller.activity.btService);
        // Defaults are reset before any fragment refreshes, so the refresh calls below draw the
        // reset state.
        this.controller.activity.resetDefaults();
        this.controller.activity.mainFragment.refresh();
        this.controller.activity.delayFragment.refreshAll();
        this.controller.activity.eqFragment.refreshAll();
        this.controller.activity.settingFragment.refreshValues();
        this.controller.activity.mixerFragment
                .setSourceType(this.controller.activity.dspMode);
        this.controller.activity.titleFragment
                .setInputLabel(this.controller.activity.dspMode);
        this.controller.activity.mainFragment
                .selectInput(this.controller.activity.dspMode);
        this.controller.activity.musicFragment
                .setMode(this.controller.activity.dspMode);
        this.controller.activity.mixerFragment
                .setSourceType(this.controller.activity.dspMode);
        // switchPage runs after every fragment has the service and the current dspMode.
        this.controller.activity.switchPage();
        // Each flag defaults to 0 when nothing is stored. The same value goes to the matching pair
        // in all three fragments; for example, sync_rear sets delay rear, EQ pair 23 and setting
        // group 2.
        int syncFront = (Integer) AppUtils.getPref(this.controller.context, "app_data", "sync_front", 0);
        int syncRear = (Integer) AppUtils.getPref(this.controller.context, "app_data", "sync_rear", 0);
        int syncSw = (Integer) AppUtils.getPref(this.controller.context, "app_data", "sync_sw", 0);
        int syncB = (Integer) AppUtils.getPref(this.controller.context, "app_data", "sync_b", 0);
        this.controller.activity.delayFragment.setPairLinkFront(syncFront);
        this.controller.activity.delayFragment.setPairLinkRear(syncRear);
        this.controller.activity.delayFragment.setPairLinkMiddle(syncSw);
        this.controller.activity.delayFragment.setPairLinkBottom(syncB);
        this.controller.activity.eqFragment.setLinkPair01(syncFront);
        this.controller.activity.eqFragment.setLinkPair23(syncRear);
        this.controller.activity.eqFragment.setLinkPair45(syncSw);
        this.controller.activity.eqFragment.setLinkPair67(syncB);
        this.controller.activity.settingFragment.setGroup1Selected(syncFront);
        this.controller.activity.settingFragment.setGroup2Selected(syncRear);
        this.controller.activity.settingFragment.setGroup3Selected(syncSw);
        this.controller.activity.settingFragment.setGroup4Selected(syncB);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the activity's reference is cleared here; the fragments are not told.
        this.controller.activity.btService = null;
    }
}
