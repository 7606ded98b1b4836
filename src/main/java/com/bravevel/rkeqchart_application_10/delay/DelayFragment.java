/*
 * Hosts the delay and gain screen: twelve child track fragments with mute toggles, a car picture
 * or a draggable delay view, a link toggle and two unit buttons. User actions arrive through the
 * four listener objects built at field initialisation. They write values to slots through
 * paramWriter and then call the refresh methods here, which read each slot back from btService
 * into the views. applyTrackValue spreads one write to a pair partner, to the linked corner tracks
 * and to a band pair. setParamWriter and setBtService must be called before any listener fires or
 * refreshAll runs, since writes and refreshes use both.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.GeneralSettingDialog;
import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_10.dialog.ListDialog;
import com.bravevel.rkeqchart_application_10.dialog.SettingValueListener;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_10.service.KeyMapper;
import com.bravevel.rkeqchart_application_10.view.DelayView;
import com.bravevel.rkeqchart_application_10.view.DragListener;
import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

public final class DelayFragment extends android.support.v4.app.Fragment {

    /**
     * Containers where each child track fragment is added. Index i is the same track here, in
     * trackLayoutIds, in cornerMuteButtonIds and in the IdTables arrays.
     */
    private static final int[] cornerTrackLayoutIds = {
            R.id.layout_track_fl,
            R.id.layout_track_fr,
            R.id.layout_track_rl,
            R.id.layout_track_rr,

            R.id.layout_track_ml,
            R.id.layout_track_mr,
            R.id.layout_track_bl,
            R.id.layout_track_br,

            R.id.layout_track_el,
            R.id.layout_track_er,
            R.id.layout_track_gl,
            R.id.layout_track_gr
    };

    private static final int[] cornerMuteButtonIds = {
            R.id.btn_spk_mute_fl,
            R.id.btn_spk_mute_fr,
            R.id.btn_spk_mute_rl,
            R.id.btn_spk_mute_rr,

            R.id.btn_spk_mute_ml,
            R.id.btn_spk_mute_mr,
            R.id.btn_spk_mute_bl,
            R.id.btn_spk_mute_br,

            R.id.btn_spk_mute_el,
            R.id.btn_spk_mute_er,
            R.id.btn_spk_mute_gl,
            R.id.btn_spk_mute_gr
    };

    /**
     * Outer rows whose only use is to be hidden for indexes at or above bandCount.
     */
    private static final int[] trackLayoutIds = {
            R.id.layout_track_1, R.id.layout_track_2,
            R.id.layout_track_3, R.id.layout_track_4,
            R.id.layout_track_5, R.id.layout_track_6,
            R.id.layout_track_7, R.id.layout_track_8,
            R.id.layout_track_9, R.id.layout_track_10,
            R.id.layout_track_11, R.id.layout_track_12
    };


    /**
     * Positions 0 and 1 are the stored delayUnit values.
     */
    private static final int[] delayUnitIds = {R.id.tv_delay_unit_ms, R.id.tv_delay_unit_mm};
    private LinearLayout[] trackLayouts;
    ToggleButton[] muteButtons;
    GeneralChFragment[] tracks;
    int delayUnit;
    /**
     * Track last acted on; the gain dialog listener writes its values to this track.
     */
    int selectedTrack = 0;
    /**
     * Set to 0 by a track's router button and to 1 by the link button before the shared list
     * dialog opens.
     */
    int pendingTrack;
    GeneralSettingDialog gainDialog;
    ListDialog delayDialog;
    TextView[] unitButtons;
    private ImageView carImage;
    DelayView delayView;
    private LinearLayout delayViewLayout;
    TextView customDelayButton;
    TextView moveDelayButton;
    Button resetDelayButton;
    /**
     * A non-zero value turns on mirroring between the fixed pairs 0/1, 2/3, 4/5 and 6/7 in
     * applyTrackValue; it changes only through the public setters.
     */
    private int pairLinkFront = 0;
    private int pairLinkRear = 0;
    private int pairLinkMiddle = 0;
    private int pairLinkBottom = 0;
    /**
     * A non-zero value makes applyTrackValue copy mute and gain to the tracks in the first four
     * entries of DisplayConstants.channelIndexes.
     */
    private int linkAll = 0;
    ToggleButton linkButton;
    BTService btService;
    DelayWriter paramWriter;

    /**
     * Each listener is built with this fragment and reaches its package-visible fields directly.
     */
    private View.OnClickListener clickListener = new DelayClickListener(this);
    private GeneralListener trackListener = new TrackSelectListener(this);
    private DragListener delayViewListener = new DelayViewAdapter(this);
    SettingValueListener gainListener = new GainDialogListener(this);

    ListCallback delayListener = new RouterListener(this);

    // Highlights the selected track and, when linked, its paired track
    final void refreshTracks() {
        // Every visible highlight is cleared before selectedTrack is set. The band pair is added
        // only while a last key is set, and -1 means there is none.
        int count = DisplayConstants.bandCount;
        int i;
        for (i = 0; i < count; i++) {
            tracks[i].setChannelSelected(false);
        }
        tracks[selectedTrack].setChannelSelected(true);
        if (KeyMapper.hasLastKey()) {
            i = btService.findBandPair(selectedTrack);
            if (i != -1) {
                tracks[i].setChannelSelected(true);
            }
        }
    }


    // Writes a mute, gain or delay value for a track and mirrors it to the linked tracks
    void applyTrackValue(int index, int register, int value) {
        int link;
        // The pairs are fixed: an even index goes with the next odd one and an odd index with the
        // previous even one, up to 7. For example, index 2 with pairLinkRear set gives link 3,
        // while index 8 or higher never pairs.
        switch (index) {
            case 0:
                link = this.pairLinkFront != 0 ? 1 : -1;
                break;
            case 1:
                link = this.pairLinkFront != 0 ? 0 : -1;
                break;
            case 2:
                link = this.pairLinkRear != 0 ? 3 : -1;
                break;
            case 3:
                link = this.pairLinkRear != 0 ? 2 : -1;
                break;
            case 4:
                link = this.pairLinkMiddle != 0 ? 5 : -1;
                break;
            case 5:
                link = this.pairLinkMiddle != 0 ? 4 : -1;
                break;
            case 6:
                link = this.pairLinkBottom != 0 ? 7 : -1;
                break;
            case 7:
                link = this.pairLinkBottom != 0 ? 6 : -1;
                break;
            default:
                link = -1;
                break;
        }

        if (link != -1) {
            int id;
            // register picks the table: 0 is mute (clipIds), 1 is gain (barIds) and 2 is delay
            // (dotIds).
            if (register == 0) {
                id = IdTables.clipIds[link];
                paramWriter.setValue(id, value);
                refreshMute(link);
            } else if (register == 1) {
                id = IdTables.barIds[link];
                // The partner keeps its own phase flag, and only the gain part of value is merged
                // in.
                int eqMode = ValueConverter.toRouter(btService.getSlotValue(id));
                int merged = ValueConverter.combine(eqMode, ValueConverter.decodeGain(value));
                paramWriter.setValue(id, merged);
                refreshGain(link);
            } else if (register == 2) {
                id = IdTables.dotIds[link];
                paramWriter.setValue(id, value);
                refreshDelay(link);
            }

        }

        // Tracks 4 and 5 never start the all-link copy, and register 2 (delay) is not copied on
        // this path.
        if (index != 4 && index != 5 && this.linkAll != 0) {
            int syncVal = value;
            for (int i = 0; i < 4; i++) {
                int mirror = DisplayConstants.channelIndexes[i];
                // The source track is skipped because the caller has already written it.
                if (index != mirror) {
                    int id;
                    if (register == 0) {
                        id = IdTables.clipIds[mirror];
                        paramWriter.setValue(id, syncVal);
                        refreshMute(mirror);
                    } else if (register == 1) {
                        id = IdTables.barIds[mirror];
                        int eqMode = ValueConverter.toRouter(btService.getSlotValue(id));
                        syncVal = ValueConverter.decodeGain(syncVal);
                        int merged = ValueConverter.combine(eqMode, syncVal);
                        paramWriter.setValue(id, merged);
                        refreshGain(mirror);
                    }
                }

            }
        }

        // When a last key is set, the band pair is also written; gain goes over as the raw value,
        // phase flag included.
        if (KeyMapper.hasLastKey()) {
            // findBandPair returns -1 when there is no pair; delay is not written on this path.
            int pair = btService.findBandPair(index);
            if (pair != -1) {
                int id;
                if (register == 0) {
                    id = IdTables.clipIds[pair];
                    paramWriter.setValue(id, value);
                    refreshMute(pair);
                } else if (register == 1) {
                    id = IdTables.barIds[pair];
                    paramWriter.setValue(id, value);
                    refreshGain(pair);
                    // Gain was written raw here, so the phase flag is refreshed along with the
                    // gain.
                    refreshLevel(pair);
                }
            }
        }
    }

    // Switches between the car picture and the movable delay view
    void setDelayMode(int index) {
        // 0 shows the car picture and 1 the delay view; any other value changes nothing. INVISIBLE
        // keeps the hidden view's space in the layout.
        if (index == 0) {
            customDelayButton.setSelected(true);
            moveDelayButton.setSelected(false);
            carImage.setVisibility(View.VISIBLE);
            delayViewLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (index == 1) {
            customDelayButton.setSelected(false);
            moveDelayButton.setSelected(true);
            carImage.setVisibility(View.INVISIBLE);
            delayViewLayout.setVisibility(View.VISIBLE);
        }
    }

    // Reads gain from slot, removes the offset of 40 above 40, sets on track fragment
    final void refreshGain(int index) {
        // Example: a decoded 45 shows as 5 and a decoded 40 stays 40, matching the +40 the gain
        // dialog listener adds to positive gains.
        int slotGain = ValueConverter.decodeGain(btService.getSlotValue(IdTables.barIds[index]));
        int gain = slotGain > 40 ? slotGain - 40 : slotGain;
        this.tracks[index].setGain(gain);
    }

    // Reads delay from slot, sets on track fragment with current unit
    final void refreshDelay(int index) {
        int slotDelay = btService.getSlotValue(IdTables.dotIds[index]);
        // The stored slot value is passed unchanged together with delayUnit.
        this.tracks[index].setDelay(slotDelay, this.delayUnit);
    }

    // Reads mute state from slot, sets on the mute button
    private void refreshMute(int index) {
        int slotMute = btService.getSlotValue(IdTables.clipIds[index]);
        this.muteButtons[index].setChecked(ValueConverter.toFlag(slotMute));
    }


    // Reads the phase flag from the gain slot, sets it on the track's phase button
    private void refreshLevel(int index) {
        int slotLevel = btService.getSlotValue(IdTables.barIds[index]);
        this.tracks[index].setPhaseChecked(ValueConverter.decodeLevel(slotLevel));
    }

    // Reads router setting from slot, sets on track fragment
    final void refreshTrackSetting(int index) {
        int slotValue = btService.getSlotValue(IdTables.xIds[index]);
        this.tracks[index].setRouter(slotValue);
    }


    // Highlights the selected delay unit button
    final void selectDelayUnit(int index) {
        for (int i = 0; i < 2; i++) {
            if (i == index) {
                this.unitButtons[i].setSelected(true);
            } else {
                this.unitButtons[i].setSelected(false);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_general, container, false);

        // All twelve positions are bound whatever bandCount is, but only the visible range is ever
        // refreshed.
        this.trackLayouts = new LinearLayout[12];
        this.muteButtons = new ToggleButton[12];
        this.tracks = new GeneralChFragment[12];

        for (int i = 0; i < 12; i++) {
            trackLayouts[i] = (LinearLayout) mView.findViewById(trackLayoutIds[i]);
            muteButtons[i] = (ToggleButton) mView.findViewById(cornerMuteButtonIds[i]);
            muteButtons[i].setOnClickListener(clickListener);
            tracks[i] = new GeneralChFragment(i);
            tracks[i].setListener(trackListener);
        }

        // Children go through the child fragment manager in one transaction, so they are tied to
        // this fragment. commit is asynchronous, so the children may have no views yet when
        // onCreateView returns.
        android.support.v4.app.FragmentTransaction trackTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < 12; i++) {
            trackTransaction.add(cornerTrackLayoutIds[i], tracks[i]);
        }
        trackTransaction.commit();

        int trackCount = DisplayConstants.bandCount;
        // Rows past bandCount are hidden; for example, a bandCount of 8 hides rows 8 to 11.
        for (int i = trackCount; i < 12; i++) {
            this.trackLayouts[i].setVisibility(View.GONE);
        }

        this.customDelayButton = (TextView) mView.findViewById(R.id.tv_delay_custom);
        this.customDelayButton.setOnClickListener(this.clickListener);
        this.moveDelayButton = (TextView) mView.findViewById(R.id.tv_delay_move);
        this.moveDelayButton.setOnClickListener(this.clickListener);
        this.resetDelayButton = (Button) mView.findViewById(R.id.btn_delay_reset);
        this.resetDelayButton.setOnClickListener(this.clickListener);
        this.unitButtons = new TextView[2];
        for (int i = 0; i < 2; i++) {
            this.unitButtons[i] = (TextView) mView.findViewById(delayUnitIds[i]);
            this.unitButtons[i].setOnClickListener(this.clickListener);
        }
        // The unit defaults to 0 when none was saved, and the cast expects the stored value to be
        // an Integer.
        this.delayUnit = (Integer) AppUtils.getPref(getActivity(), "app_data", "delay_unit", 0);
        selectDelayUnit(this.delayUnit);
        this.carImage = (ImageView) mView.findViewById(R.id.iv_carpic);
        this.delayView = (DelayView) mView.findViewById(R.id.delay_view);
        this.delayView.setListener(this.delayViewListener);
        this.delayView.setXFactor(1.5f);
        this.delayView.setYFactor(1.7f);
        this.delayViewLayout = (LinearLayout) mView.findViewById(R.id.layout_delay_view);
        // The view starts in car picture mode each time it is created.
        setDelayMode(0);
        this.linkButton = (ToggleButton) mView.findViewById(R.id.btn_link);
        this.linkButton.setOnClickListener(this.clickListener);
        // The link button starts off, so the link does too: the static key outlives an earlier activity.
        KeyMapper.setLastKey(0);
        return mView;
    }

    @Override
    public final void onCreate(Bundle st) {
        super.onCreate(st);
    }

    public final void setParamWriter(DelayWriter writer) {
        this.paramWriter = writer;
    }

    public final void setBtService(BTService service) {
        this.btService = service;
    }

    /**
     * Reads every slot of each visible track back into its views, then redraws the selection; call
     * it once btService holds fresh values.
     */
    public final void refreshAll() {
        for (int i = 0; i < DisplayConstants.bandCount; i++) {
            this.refreshGain(i);
            this.refreshDelay(i);
            this.refreshMute(i);
            this.refreshLevel(i);
            this.refreshTrackSetting(i);
        }
        this.refreshTracks();
    }

    /**
     * Only gain and mute are copied. The target's delay and router slots stay as they are, and no
     * view is refreshed here.
     */
    public final void copyTrack(int from, int to) {
        // Copies the whole gain slot, phase flag included; mute is written only if it differs.
        int fromBar = IdTables.barIds[from];
        int toBar = IdTables.barIds[to];
        int slotFrom = this.btService.getSlotValue(fromBar);
        this.paramWriter.setValue(toBar, slotFrom);

        int fromMute = IdTables.clipIds[from];
        int toMute = IdTables.clipIds[to];
        int slotMute = this.btService.getSlotValue(fromMute);
        // Comparing first skips the write when the target already matches.
        if(slotMute != this.btService.getSlotValue(toMute)) {
            this.paramWriter.setValue(toMute, slotMute);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.delayView.updateLayout();
        }
    }

    /**
     * Clears the link toggle and the static last key, then turns every visible track's router
     * button back on. The pairLink and linkAll fields are left as they are.
     */
    public final void resetDelays() {

        int trackCount;
        this.linkButton.setChecked(false);
        KeyMapper.setLastKey(0);
        for (trackCount = 0; trackCount < DisplayConstants.bandCount; trackCount++) {
            this.tracks[trackCount].setRouterEnabled(true);
        }
    }

    public final void setPairLinkFront(int v) {
        this.pairLinkFront = v;
    }

    public final void setPairLinkRear(int v) {
        this.pairLinkRear = v;
    }

    public final void setPairLinkMiddle(int v) {
        this.pairLinkMiddle = v;
    }

    public final void setPairLinkBottom(int v) {
        this.pairLinkBottom = v;
    }

    public final void setLinkAll(int v) {
        this.linkAll = v;
    }

    @Override
    public final void onDetach() {
        // The handle position saved here is read back by DelayViewRestorer after the view reports
        // ready.
        AppUtils.putPref(getActivity(), "app_data", "delay_view_x", this.delayView.getHandleX());
        AppUtils.putPref(getActivity(), "app_data", "delay_view_y", this.delayView.getHandleY());
        // The writer is dropped on detach, so setParamWriter must be called again after
        // reattaching, before any write.
        this.paramWriter = null;
        super.onDetach();
    }
}
