/*
 * Turns a click on a band's gain, frequency or Q control into an edit mode on the fragment, then
 * selects that band; SetupRampListener reads mode 1 as gain, 0 as frequency and 2 as Q.
 */
package com.bravevel.rkeqchart_application_10.delay;

final class BandActionListener implements ChannelActions {

    private EqSetupFragment player;


    BandActionListener(EqSetupFragment player) {
        this.player = player;
    }

    @Override
    public final void onGainClicked(int dataIndex) {
        player.editMode = 1;
        player.selectBand(dataIndex);
    }

    @Override
    public final void onFreqClicked(int dataIndex) {
        // When peqMode is not 1, frequency and Q clicks fall back to editing gain.
        if (player.peqMode == 1) {
            player.editMode = 0;
        } else {
            player.editMode = 1;
        }

        player.selectBand(dataIndex);
    }

    @Override
    public final void onQClicked(int mapIndex) {
        if (player.peqMode == 1) {
            player.editMode = 2;
        } else {
            player.editMode = 1;
        }

        player.selectBand(mapIndex);
    }
}
