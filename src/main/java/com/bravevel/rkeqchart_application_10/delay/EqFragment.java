/*
 * Hosts an equalizer screen for up to twelve channels, with a chart and a setup panel as child
 * fragments. Current values are read from a BTService, and changes are written through an
 * EqWriter. The click, chart, setup and dialog listeners each get this fragment and act on its
 * package-visible state: selectedChannel, selectedBand, filterMode and styleChoice. Each edit is
 * passed to propagateValue, which copies it to linked channels using pair flags, a link-all flag
 * and a pairing from the service. onCreateView must run before setBtService, and a writer must be
 * set before any edit.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_10.dialog.ListDialog;
import com.bravevel.rkeqchart_application_10.dialog.MessageCallback;
import com.bravevel.rkeqchart_application_10.dialog.MessageDialog;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_10.service.KeyMapper;

public final class EqFragment extends android.support.v4.app.Fragment {

    /**
     * Layout ids of the twelve channel radio buttons in channel order, so index i is channel i.
     */
    private static final int[] radioIds = {
            R.id.rd_ch1, R.id.rd_ch2, R.id.rd_ch3, R.id.rd_ch4,
            R.id.rd_ch5, R.id.rd_ch6, R.id.rd_ch7, R.id.rd_ch8,
            R.id.rd_ch9, R.id.rd_ch10, R.id.rd_ch11, R.id.rd_ch12
    };
    RadioButton[] channelRadios;
    private TextView eqNumberText;
    TextView typePeakView;
    TextView typeHighView;
    TextView typeLowView;
    private TextView bypassCover;
    Button backButton;
    EqChartFragment chartFragment;
    EqSetupFragment setupFragment;
    ListDialog styleDialog;
    MessageDialog messageDialog;
    EqWriter deviceWriter;
    BTService btService;
    /**
     * Channel being edited; every handler uses it to pick its register base.
     */
    int selectedChannel = 0;
    /**
     * Link flags. A nonzero value makes propagateValue mirror writes between the two channels of a
     * pair (0 and 1, 2 and 3, and so on). For linkAll, writes are mirrored across the channels in
     * DisplayConstants.channelIndexes.
     */
    private int linkPair01 = 0;
    private int linkPair23 = 0;
    private int linkPair45 = 0;
    private int linkPair67 = 0;
    private int linkAll = 0;
    /**
     * Band within the selected channel, set by the setup panel; register offsets are this value
     * times four.
     */
    int selectedBand;
    /**
     * Per-channel copy of band gains, filled by cacheBandValues at index bandLimit * channel +
     * band.
     */
    private int[] presetValues = new int[372];
    /**
     * Records which handler opened the shared style dialog: 0 from onTypeSelected, 1 from
     * onRateSelected, 2 from onLimiterSelected.
     */
    int styleChoice;
    /**
     * Chooses between the icon register (value 0) and the key register (any other value) when the
     * chart edits a filter value.
     */
    int filterMode;
    /**
     * Each listener is built once with this fragment and shared by all the views and child
     * fragments it is given to.
     */
    private View.OnClickListener clickListener = new EqClickListener(this);
    private LevelCallback chartListener = new ChartChangeHandler(this);
    private EqControlListener setupListener = new SetupChangeHandler(this);
    ListCallback styleDialogListener = new ParamEditListener(this);
    MessageCallback messageDialogListener = new EqResetListener(this);

    /**
     * Leaves exactly the selected radio checked, plus the channel the service pairs it with when a
     * last key exists.
     */
    private void updateChannelSelection() {
        for (int i = 0; i < DisplayConstants.bandCount; i++) {
            this.channelRadios[i].setChecked(false);
        }
        this.channelRadios[this.selectedChannel].setChecked(true);
        // The view is made before setBtService, so the pair is looked up only once a service is set.
        if (KeyMapper.hasLastKey() && this.btService != null) {
            int mapped = this.btService.findBandPair(this.selectedChannel);
            if (mapped != -1) {
                this.channelRadios[mapped].setChecked(true);
            }
        }
    }

    /**
     * Shows the band number and type for the selected band only when the setup panel is in band
     * parameter mode and the channel's wideIds register is nonzero. Otherwise the views keep their
     * last state.
     */
    final void updateEqTypeViews() {
        int mode = this.btService.getSlotValue(IdTables.wideIds[this.selectedChannel]);
        if (this.setupFragment.isBandParamMode() && mode != 0) {
            // Shown one-based: selectedBand 2 reads EQ-3.
            this.eqNumberText.setText(String.format("EQ-%d", Integer.valueOf(this.selectedBand + 1)));
            int typeCode = this.btService.getSlotValue(IdTables.endIds[this.selectedChannel] + (this.selectedBand * 4));
            this.typePeakView.setSelected(false);
            this.typeHighView.setSelected(false);
            this.typeLowView.setSelected(false);
            // Type codes 5 and 6 light the high and low views. Code 7, or any other code, lights
            // the peak view, matching the codes the click listener writes.
            if (typeCode == 5) {
                this.typeHighView.setSelected(true);
            } else if (typeCode == 6) {
                this.typeLowView.setSelected(true);
            } else {
                this.typePeakView.setSelected(true);
            }
        }
    }

    /**
     * Maps a kind code used by propagateValue to the register for that channel. Kinds 0 to 3 are
     * per-band and add band * 4; the other kinds have one register per channel and ignore band.
     * Kind 10 and any unknown kind use the option table.
     */
    private static int resolveRegister(int channel, int kind, int band) {
        int reg;
        switch (kind) {
            case 0:
                reg = IdTables.gridIds[channel] + (band << 2);
                break;
            case 1:
                reg = IdTables.frameIds[channel] + (band << 2);
                break;
            case 2:
                reg = IdTables.headerIds[channel] + (band << 2);
                break;
            case 3:
                reg = IdTables.endIds[channel] + (band << 2);
                break;
            case 4:
                reg = IdTables.iconIds[channel];
                break;
            case 5:
                reg = IdTables.jumpIds[channel];
                break;
            case 6:
                reg = IdTables.keyIds[channel];
                break;
            case 7:
                reg = IdTables.labelIds[channel];
                break;
            case 8:
                reg = IdTables.menuIds[channel];
                break;
            case 9:
                reg = IdTables.navIds[channel];
                break;
            case 10:
            default:
                reg = IdTables.optionIds[channel];
                break;
            case 11:
                reg = IdTables.wideIds[channel];
                break;
        }
        return reg;
    }

    /**
     * Mirrors a write already made on the source channel to other channels in three independent
     * steps, so the same target can be written more than once.
     */
    final void propagateValue(int channel, int kind, int band, int value) {
        int pairChannel;
        // Channels 0 to 7 have a fixed partner when their pair flag is set; for example, channel 3
        // with linkPair23 set gives partner 2. Channels from 8 up never get a fixed partner.
        switch (channel) {
            case 0:
                pairChannel = this.linkPair01 != 0 ? 1 : -1;
                break;
            case 1:
                pairChannel = this.linkPair01 != 0 ? 0 : -1;
                break;
            case 2:
                pairChannel = this.linkPair23 != 0 ? 3 : -1;
                break;
            case 3:
                pairChannel = this.linkPair23 != 0 ? 2 : -1;
                break;
            case 4:
                pairChannel = this.linkPair45 != 0 ? 5 : -1;
                break;
            case 5:
                pairChannel = this.linkPair45 != 0 ? 4 : -1;
                break;
            case 6:
                pairChannel = this.linkPair67 != 0 ? 7 : -1;
                break;
            case 7:
                pairChannel = this.linkPair67 != 0 ? 6 : -1;
                break;
            default:
                pairChannel = -1;
                break;
        }
        if (pairChannel != -1) {
            int pairReg = resolveRegister(pairChannel, kind, band);
            this.deviceWriter.setValue(pairReg, value);
        }
        // Link-all never uses channels 4 or 5 as a source. It writes to each of the four channels
        // in channelIndexes except the source itself.
        if (channel != 4 && channel != 5 && this.linkAll != 0) {
            for (int i = 0; i < 4; i++) {
                if (channel != DisplayConstants.channelIndexes[i]) {
                    int reg = resolveRegister(DisplayConstants.channelIndexes[i], kind, band);
                    this.deviceWriter.setValue(reg, value);
                }
            }
        }
        // When a last key exists, the service's pairing adds one more target; -1 means no partner.
        if (KeyMapper.hasLastKey()) {
            int pairValue = this.btService.findBandPair(channel);
            if (pairValue != -1) {
                int pairReg = resolveRegister(pairValue, kind, band);
                this.deviceWriter.setValue(pairReg, value);
            }
        }
    }

    // Hook called after a value is edited; does nothing.
    final void notifyEdited() {
    }

    /**
     * Writes the destination only when its current slot value differs from the source.
     */
    private void copyIfChanged(int srcReg, int dstReg) {
        int srcVal = this.btService.getSlotValue(srcReg);
        int dstVal = this.btService.getSlotValue(dstReg);
        if (srcVal != dstVal) {
            this.deviceWriter.setValue(dstReg, srcVal);
        }
    }

    /**
     * Gains are read from the service, so the cache holds whatever the service reports at the time
     * of the call.
     */
    final void cacheBandValues(int channel) {
        for (int band = 0; band < DisplayConstants.bandLimit; band++) {
            int reg = IdTables.gridIds[channel] + (band << 2);
            int val = this.btService.getSlotValue(reg);
            this.presetValues[(DisplayConstants.bandLimit * channel) + band] = val;
        }
    }

    /**
     * Brings every band gain of the channel to the raw value of 0 dB, writing and propagating only
     * the bands that differ.
     */
    final void resetBandGains(int channel) {
        for (int band = 0; band < DisplayConstants.bandLimit; band++) {
            int reg = IdTables.gridIds[channel] + (band << 2);
            int zeroGain = ValueConverter.gainDbToRaw(0.0d);
            if (this.btService.getSlotValue(reg) != zeroGain) {
                this.deviceWriter.setValue(reg, zeroGain);
                propagateValue(channel, 0, band, zeroGain);
            }
        }
    }

    /**
     * Resets each band of the channel to three defaults: a frequency from a per-band table, the Q
     * derived from gainScale, and type code 7. Each value is written and propagated only when the
     * current value differs.
     */
    final void applyBandDefaults(int channel) {
        for (int band = 0; band < DisplayConstants.bandLimit; band++) {
            int freqReg = (band << 2) + IdTables.frameIds[channel];
            int freqVal;
            // With bandLimit 10 the table index comes from bandFrequencies, otherwise from
            // bandOffsets; either index selects from ValueConverter.freqTable.
            if (DisplayConstants.bandLimit == 10) {
                int codeIdx = DisplayConstants.bandFrequencies[band];
                freqVal = ValueConverter.freqToRaw(ValueConverter.freqTable[codeIdx]);
            } else {
                int codeIdx2 = DisplayConstants.bandOffsets[band];
                freqVal = ValueConverter.freqToRaw(ValueConverter.freqTable[codeIdx2]);
            }
            if (this.btService.getSlotValue(freqReg) != freqVal) {
                this.deviceWriter.setValue(freqReg, freqVal);
                propagateValue(channel, 1, band, freqVal);
            }
            int qReg = IdTables.headerIds[channel] + (band << 2);
            double qVal = ValueConverter.qToRaw(DisplayConstants.gainScale);
            // Divides by ValueConverter.qScale in the same way onQChanged does, so default Q and
            // user-set Q are stored in the same raw units.
            int qInt = (int) (qVal / ValueConverter.qScale);
            if (this.btService.getSlotValue(qReg) != qInt) {
                this.deviceWriter.setValue(qReg, qInt);
                propagateValue(channel, 2, band, qInt);
            }
            int typeReg = IdTables.endIds[channel] + (band << 2);
            if (this.btService.getSlotValue(typeReg) != 7) {
                this.deviceWriter.setValue(typeReg, 7);
                propagateValue(channel, 3, band, 7);
            }
        }
    }

    /**
     * Dismisses and drops the dialog, so the next request builds a new one and sets its callback
     * again.
     */
    final void dismissStyleDialog() {
        if (this.styleDialog != null) {
            this.styleDialog.dismiss();
            this.styleDialog = null;
        }
    }

    final void dismissMessageDialog() {
        if (this.messageDialog != null) {
            this.messageDialog.dismiss();
            this.messageDialog = null;
        }
    }

    /**
     * Resets every visible channel in turn: band gains, band defaults, cached gains, two
     * per-channel registers, four filter registers chosen by the channel's xIds slot, and the wide
     * register.
     */
    public final void applyAllChannels() {
        for (int ch = 0; ch < DisplayConstants.bandCount; ch++) {
            resetBandGains(ch);
            applyBandDefaults(ch);
            cacheBandValues(ch);
            // These two registers are written on every run, even when unchanged, and are not
            // propagated.
            this.deviceWriter.setValue(IdTables.menuIds[ch], 200);
            this.deviceWriter.setValue(IdTables.navIds[ch], 3);
            // The xIds slot value is used as an index into four ValueConverter tables, so all four
            // filter registers come from this one code.
            int freqCode = this.btService.getSlotValue(IdTables.xIds[ch]);
            int iconVal = ValueConverter.freqToRaw(ValueConverter.freqCodes[freqCode]);
            if (this.btService.getSlotValue(IdTables.iconIds[ch]) != iconVal) {
                this.deviceWriter.setValue(IdTables.iconIds[ch], iconVal);
                propagateValue(ch, 4, 0, iconVal);
            }
            int keyVal = ValueConverter.freqToRaw(ValueConverter.gainCodes[freqCode]);
            if (this.btService.getSlotValue(IdTables.keyIds[ch]) != keyVal) {
                this.deviceWriter.setValue(IdTables.keyIds[ch], keyVal);
                propagateValue(ch, 6, 0, keyVal);
            }
            int jumpVal = ValueConverter.typeCodes[freqCode];
            if (this.btService.getSlotValue(IdTables.jumpIds[ch]) != jumpVal) {
                this.deviceWriter.setValue(IdTables.jumpIds[ch], jumpVal);
                propagateValue(ch, 5, 0, jumpVal);
            }
            int labelVal = ValueConverter.modeCodes[freqCode];
            if (this.btService.getSlotValue(IdTables.labelIds[ch]) != labelVal) {
                this.deviceWriter.setValue(IdTables.labelIds[ch], labelVal);
                propagateValue(ch, 7, 0, labelVal);
            }
            // Written and propagated unconditionally, unlike the checked writes above.
            this.deviceWriter.setValue(IdTables.wideIds[ch], 1);
            propagateValue(ch, 11, 0, 1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_eq, container, false);
        this.backButton = (Button) root.findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this.clickListener);
        root.findViewById(R.id.layout_eq_phl);
        this.eqNumberText = (TextView) root.findViewById(R.id.tv_eq_num);
        this.typePeakView = (TextView) root.findViewById(R.id.tv_eq_type_p);
        this.typePeakView.setOnClickListener(this.clickListener);
        this.typeHighView = (TextView) root.findViewById(R.id.tv_eq_type_h);
        this.typeHighView.setOnClickListener(this.clickListener);
        this.typeLowView = (TextView) root.findViewById(R.id.tv_eq_type_l);
        this.typeLowView.setOnClickListener(this.clickListener);
        // The cover is given the click listener as well, but onClick has no branch for it, so a
        // tap on it writes nothing.
        this.bypassCover = (TextView) root.findViewById(R.id.tv_bypass_cover);
        this.bypassCover.setOnClickListener(this.clickListener);
        // All twelve radios are looked up and labelled from the track_title array; those at or
        // beyond bandCount are then hidden.
        this.channelRadios = new RadioButton[12];
        for (int i = 0; i < 12; i++) {
            this.channelRadios[i] = (RadioButton) root.findViewById(radioIds[i]);
            this.channelRadios[i].setText(getResources().getStringArray(R.array.track_title)[i]);
            this.channelRadios[i].setOnClickListener(this.clickListener);
        }
        for (int i = DisplayConstants.bandCount; i < 12; i++) {
            this.channelRadios[i].setVisibility(View.GONE);
        }
        // The child fragments exist only from here on. setBtService, releaseChart and refreshAll
        // dereference them, so those must not be called before this method.
        this.chartFragment = new EqChartFragment();
        this.chartFragment.setCallback(this.chartListener);
        this.setupFragment = new EqSetupFragment();
        this.setupFragment.setEqCallback(this.setupListener);
        getChildFragmentManager().beginTransaction().add(R.id.layout_eq_chart, this.chartFragment).add(R.id.layout_eq_setup, this.setupFragment).commit();
        selectChannel(0);
        return root;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setDeviceWriter(EqWriter obj) {
        this.deviceWriter = obj;
    }

    /**
     * Also passes the service to both child fragments, so onCreateView must have run first.
     */
    public final void setBtService(BTService btService) {
        this.btService = btService;
        this.chartFragment.setService(btService);
        this.setupFragment.setBtService(btService);
    }

    public final void releaseChart() {
        this.chartFragment.onLayoutChanged();
    }

    /**
     * Copies the four per-band kinds for every band and five single registers from one channel to
     * another. The menu, nav and option registers are not copied, and nothing is propagated.
     */
    public final void copyChannel(int from, int to) {
        for (int i = 0; i < DisplayConstants.bandLimit; i++) {
            copyIfChanged(IdTables.gridIds[from] + (i << 2), IdTables.gridIds[to] + (i << 2));
            copyIfChanged(IdTables.frameIds[from] + (i << 2), IdTables.frameIds[to] + (i << 2));
            copyIfChanged(IdTables.headerIds[from] + (i << 2), IdTables.headerIds[to] + (i << 2));
            copyIfChanged(IdTables.endIds[from] + (i << 2), IdTables.endIds[to] + (i << 2));
        }
        copyIfChanged(IdTables.iconIds[from], IdTables.iconIds[to]);
        copyIfChanged(IdTables.jumpIds[from], IdTables.jumpIds[to]);
        copyIfChanged(IdTables.keyIds[from], IdTables.keyIds[to]);
        copyIfChanged(IdTables.labelIds[from], IdTables.labelIds[to]);
        copyIfChanged(IdTables.wideIds[from], IdTables.wideIds[to]);
    }

    /**
     * Redraws both child fragments, then the type views, the bypass cover and the radios. The
     * cover is shown when the selected channel's wide register is 0.
     */
    public final void refreshAll() {
        this.chartFragment.refreshAll();
        this.setupFragment.syncUi();
        updateEqTypeViews();
        if (this.btService.getSlotValue(IdTables.wideIds[this.selectedChannel]) == 0) {
            this.bypassCover.setVisibility(View.VISIBLE);
        } else {
            this.bypassCover.setVisibility(View.GONE);
        }
        updateChannelSelection();
    }

    public final void selectChannel(int ch) {
        this.selectedChannel = ch;
        this.chartFragment.setChannelMode(this.selectedChannel);
        this.setupFragment.setPresetIndex(this.selectedChannel);
        updateChannelSelection();
    }

    /**
     * Writes the type code for the selected band and refreshes the views before propagating to
     * linked channels.
     */
    public final void setEqType(int code) {
        this.deviceWriter.setValue(IdTables.endIds[this.selectedChannel] + (this.selectedBand << 2), code);
        refreshAll();
        propagateValue(this.selectedChannel, 3, this.selectedBand, code);
    }

    public final void setLinkPair01(int link) {
        this.linkPair01 = link;
    }

    public final void setLinkPair23(int link) {
        this.linkPair23 = link;
    }

    @Override
    public final void onDetach() {
        // Once detached the writer is null, so no handler may write until a new writer is set.
        this.deviceWriter = null;
        super.onDetach();
    }

    public final void setLinkPair45(int link) {
        this.linkPair45 = link;
    }

    public final void setLinkPair67(int link) {
        this.linkPair67 = link;
    }

    public final void setLinkAll(int link) {
        this.linkAll = link;
    }
}
