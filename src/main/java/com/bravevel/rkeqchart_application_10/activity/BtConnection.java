package com.bravevel.rkeqchart_application_10.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bravevel.rkeqchart_application_10.service.LocalBinder;

/**
 * When the service connects, this hands the service to every fragment, refreshes them, pushes the
 * current DSP mode and then applies the stored sync settings.
 */
final class BtConnection implements ServiceConnection {
    private BluetoothBinder controller;

    BtConnection(BluetoothBinder btBinder) {
        this.controller = btBinder;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The service must be stored on the activity before the fragments are given it and before
        // any refresh, since every later step reads activity.btService.
        this.controller.activity.btService = ((LocalBinder) binder).getService();
        this.controller.activity.btService
                .setListener(this.controller.activity.btListener);
        this.controller.activity.mainFragment
                .setService(this.controller.activity.btService);
        this.controller.activity.generalFragment
                .setService(this.controller.activity.btService);
        this.controller.activity.eqFragment
                .setService(this.controller.activity.btService);
        this.controller.activity.settingFragment
                .setService(this.controller.activity.btService);
        this.controller.activity.mixerFragment
                .setService(this.controller.activity.btService);
        new StringBuilder("Service: ").append(
                this.controller.activity.btService.toString());
        MainActivity.access$300(this.controller.activity);
        this.controller.activity.mainFragment.refresh();
        this.controller.activity.generalFragment.refresh();
        this.controller.activity.eqFragment.refresh();
        this.controller.activity.settingFragment.refresh();
        // The mixer fragment receives the input both here and at the end of this group. Both calls
        // pass the same dspMode.
        this.controller.activity.mixerFragment
                .setInput(this.controller.activity.dspMode);
        this.controller.activity.titleFragment
                .setInput(this.controller.activity.dspMode);
        this.controller.activity.mainFragment
                .setInput(this.controller.activity.dspMode);
        this.controller.activity.musicFragment
                .setInput(this.controller.activity.dspMode);
        this.controller.activity.mixerFragment
                .setInput(this.controller.activity.dspMode);
        // The page is switched only after every fragment has its service and input set.
        this.controller.activity.switchPage();
        // The four sync values default to 0 when they are absent from "app_data". Each value is
        // applied to the general, eq and setting fragments so that the three stay in step.
        int syncFront = ((Integer) android.support.b.a.g.b(this.controller.context, "app_data",
                "sync_front", Integer.valueOf(0))).intValue();
        int syncRear = ((Integer) android.support.b.a.g.b(this.controller.context, "app_data",
                "sync_rear", Integer.valueOf(0))).intValue();
        int syncSw = ((Integer) android.support.b.a.g.b(this.controller.context, "app_data", "sync_sw",
                Integer.valueOf(0))).intValue();
        int syncB = ((Integer) android.support.b.a.g.b(this.controller.context, "app_data", "sync_b",
                Integer.valueOf(0))).intValue();
        this.controller.activity.generalFragment.setSyncFront(syncFront);
        this.controller.activity.generalFragment.setSyncRear(syncRear);
        this.controller.activity.generalFragment.setSyncSw(syncSw);
        this.controller.activity.generalFragment.setSyncB(syncB);
        this.controller.activity.eqFragment.setSyncFront(syncFront);
        this.controller.activity.eqFragment.setSyncRear(syncRear);
        this.controller.activity.eqFragment.setSyncSw(syncSw);
        this.controller.activity.eqFragment.setSyncB(syncB);
        this.controller.activity.settingFragment.setSyncFront(syncFront);
        this.controller.activity.settingFragment.setSyncRear(syncRear);
        this.controller.activity.settingFragment.setSyncSw(syncSw);
        this.controller.activity.settingFragment.setSyncB(syncB);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Reads the old service before it is cleared, so btService is still non-null at this
        // point.
        new StringBuilder("onServiceDisconnected Service: ").append(
                this.controller.activity.btService.toString());
        this.controller.activity.btService = null;
    }
}
