/*
 * Sets the limiter edit mode before refreshing the limiter: in SetupRampListener mode 4 writes
 * limiterThreshold and mode 5 writes limiterRelease, so onReplyTimeClicked edits limiterRelease.
 */
package com.bravevel.rkeqchart_application_10.delay;

final class LimiterActionListener implements LimiterListener {

    private EqSetupFragment player;

    LimiterActionListener(EqSetupFragment player) {
        this.player = player;
    }

    @Override
    public final void onRangeClicked() {
        player.editMode = 4;
        player.refreshLimiter();
    }

    @Override
    public final void onReplyTimeClicked() {
        player.editMode = 5;
        player.refreshLimiter();
    }

    @Override
    public final void onReleaseTimeClicked() {
        player.editMode = 4;
        player.refreshLimiter();
        // Of the three clicks, only this one tells eqCallback that the limiter was chosen.
        player.eqCallback.onLimiterSelected();
    }
}
