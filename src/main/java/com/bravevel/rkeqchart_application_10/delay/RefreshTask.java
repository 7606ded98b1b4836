package com.bravevel.rkeqchart_application_10.delay;

/**
 * Delayed step of EqResetListener that reloads the selected channel's bands after the gains were
 * reset.
 */
final class RefreshTask implements Runnable {

    private EqResetListener owner;

    RefreshTask(EqResetListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Defaults are applied before they are cached, so the cache holds the restored values.
        owner.fragment.applyBandDefaults(owner.fragment.selectedChannel);
        owner.fragment.cacheBandValues(owner.fragment.selectedChannel);
        owner.fragment.refreshAll();
        owner.fragment.notifyEdited();
    }

}
