/*
 * Main control screen with input, DSP mode, page and advanced buttons, plus a volume tab bar over
 * a child KnobFragment. Every interaction goes through small listener objects that reach back into
 * this fragment's package-private fields. sendVolumes reads volumes from BTService slots into the
 * knob, and user changes flow back through VolumeChangeListener to the MainController. The host
 * must call setService and setController before the user interacts; refresh then redraws the DSP
 * highlight and the knob from device state.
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

import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.dialog.PasswordCallback;
import com.bravevel.rkeqchart_application_10.dialog.PasswordDialog;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_10.view.TabSelectionListener;
import com.bravevel.rkeqchart_application_10.view.TabView;

public final class MainFragment extends android.support.v4.app.Fragment {

    /**
     * Ids are matched by position to the view arrays. Only the first six dspModeIds are looked up,
     * and filterIndexes may hold at most six entries, one per inputIds id.
     */
    private static final int
        inputIds[] = {
            R.id.tv_input_1, R.id.tv_input_2, R.id.tv_input_3,
            R.id.tv_input_4, R.id.tv_input_5, R.id.tv_input_6},

        dspModeIds[] = {
            R.id.layout_dsp_mode_1,R.id.layout_dsp_mode_2,R.id.layout_dsp_mode_3,
            R.id.layout_dsp_mode_4,R.id.layout_dsp_mode_5,R.id.layout_dsp_mode_6,
            R.id.layout_dsp_mode_7, R.id.layout_dsp_mode_8},

        pageIds[] = {
            R.id.layout_page_general,
            R.id.layout_page_eq,
            R.id.layout_page_setting,
            R.id.layout_page_mixer,
            R.id.layout_page_musicplayer},

        pageButtonIds[] = {
            R.id.btn_page_general,
            R.id.btn_page_eq,
            R.id.btn_page_setting,
            R.id.btn_page_mixer,
            R.id.btn_page_musicplayer};

    TextView
        inputViews[];

    LinearLayout
        dspModeLayouts[];
    ImageView
        dspModeIcons[];
    TextView
        dspModeLabels[];

    private LinearLayout pageLayouts[];
    Button
        pageButtons[],
        advancedButton;

    LinearLayout
        baseLayout,
        advancedLayout;

    // Volume controls
    private KnobFragment volumeFragment;
    private TabView volumeTabs;

    /**
     * Created lazily by MainClickListener and set back to null by DialogCloseListener after each
     * result.
     */
    PasswordDialog presetDialog;

    BTService bluetoothService;
    MainController controller;

    /**
     * dspMode is 1-based, with 1 to 6 selecting a layout; volumeTab is 0 for the main volume tab
     * and 1 for the other one.
     */
    int
        dspMode = 1,
        volumeTab = 0;

    /**
     * Each listener keeps this fragment and works on its fields, so they are built at field
     * initialisation from this.
     */
    private TabSelectionListener tabListener = (TabSelectionListener)new TabSelectionHandler(this);
    private View.OnClickListener clickListener = (View.OnClickListener)new MainClickListener(this);
    private VolumeListener volumeListener = (VolumeListener) new VolumeChangeListener(this);
    PasswordCallback dialogListener = (PasswordCallback)new DialogCloseListener(this);

    /**
     * Needs bluetoothService set and the knob's views already created.
     */
    final void sendVolumes() {
        int
            x1Res = bluetoothService.getSlotValue(IdTables.defaultIds[0]),
            main_vol_l = x1Res,
            subWoofer_vol = 0;

        // Decoded gains above 40 are shifted down by 40 for display, the reverse of
        // VolumeChangeListener's +40: decoded 45 shows as 5, while 30 stays 30.
        main_vol_l = ValueConverter.decodeGain(main_vol_l);
        if(main_vol_l > 40) main_vol_l = main_vol_l - 40;
        subWoofer_vol = 0;

        // Takes the first band whose channel value is 22, 23 or 24; if none matches, the subwoofer
        // volume stays 0.
        for(int i = 0; i < DisplayConstants.bandCount; i ++)
        {
            x1Res = bluetoothService.getSlotValue(IdTables.xIds[i]);

            // subwoofer channels
            if(x1Res == 22
                    ||x1Res == 23
                    ||x1Res == 24)
            {
                subWoofer_vol = bluetoothService.getSlotValue(IdTables.barIds[i]);
                subWoofer_vol = ValueConverter.decodeGain(subWoofer_vol);
                if(subWoofer_vol > 40) subWoofer_vol = subWoofer_vol - 40;
                break;
            }
        }

        // The range is set before the value so the bar has the right max, 66 for main and 60 for
        // the other tab; any other tab index leaves the knob unchanged.
        if(volumeTab == 0)
        {
            volumeFragment.setRange(66);
            volumeFragment.setValue(main_vol_l);
        }else if(volumeTab == 1)
        {
            volumeFragment.setRange(60);
            volumeFragment.setValue(subWoofer_vol);
        }
    }

    /**
     * Clears all six mode views, then highlights index dspMode - 1: dspMode 3 selects the third,
     * and a value outside 1 to 6 leaves none selected.
     */
    final void updateDspSelection() {
        for(int i = 0; i < 6; i ++)
        {
            dspModeLayouts[i].setSelected(false);
            dspModeIcons[i].setSelected(false);
            dspModeLabels[i].setSelected(false);
        }

        if(dspMode > 0 && dspMode <= 6)
        {
            dspModeLayouts[dspMode - 1].setSelected(true);
            dspModeIcons[dspMode - 1].setSelected(true);
            dspModeLabels[dspMode - 1].setSelected(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // Filter indexes are 1-based positions into the input_item string array, so an entry of 2
        // labels its view with item 1.
        int fNums[] = DisplayConstants.filterIndexes;

        //Input view/controller 설정
        int fNum = fNums.length;
        inputViews = new TextView[fNum];
        for(int i = 0; i < fNum; i ++) {

            inputViews[i] = (TextView)view.findViewById(inputIds[i]);
            inputViews[i].setText(getResources().getStringArray(R.array.input_item)[fNums[i] - 1]);
            inputViews[i].setOnClickListener(clickListener);
        }

        //Dsp Mode view/Controller 설정
        dspModeLayouts = new LinearLayout[6];
        dspModeIcons = new ImageView[6];
        dspModeLabels = new TextView[6];
        for(int i = 0; i < 6; i ++) {
            dspModeLayouts[i] = (LinearLayout)view.findViewById(dspModeIds[i]);
            dspModeLayouts[i].setOnClickListener(clickListener);

            dspModeIcons[i] = (ImageView)dspModeLayouts[i].findViewById(R.id.iv_dsp_mode);
            dspModeIcons[i].setOnClickListener(clickListener);
            dspModeLabels[i] = (TextView)dspModeLayouts[i].findViewById(R.id.tv_dsp_mode);

            dspModeLabels[i].setOnClickListener(clickListener);
            dspModeLabels[i].setText(getResources().getString(R.string.dsp_mode_name) + (i + 1));
        }

        //페이지 설정
        pageLayouts = new LinearLayout[5];
        pageButtons = new Button[5];
        for(int i = 0; i < 5; i ++) {
            pageLayouts[i] = (LinearLayout)view.findViewById(pageIds[i]);
            pageButtons[i] = (Button)view.findViewById(pageButtonIds[i]);
            pageButtons[i].setOnClickListener(clickListener);
        }

        //고급메뉴
        advancedButton = (Button)view.findViewById(R.id.btn_advanced);
        advancedButton.setOnClickListener(clickListener);

        baseLayout = (LinearLayout)view.findViewById(R.id.layout_base);
        advancedLayout = (LinearLayout)view.findViewById(R.id.layout_advanced);

        //볼륨용 TabView, Fragment 설정
        volumeTabs = (TabView)view.findViewById(R.id.tab_view_vol);
        // The listener is attached before any index is selected, and the index is set again from
        // the stored volumeTab once the tab labels exist.
        volumeTabs.setSelectListener(tabListener);
        volumeTabs.setSelectedIndex(0, false);
        volumeTabs.setTabs(new String[]{
            getResources().getString(R.string.main_vol),
            getResources().getString(R.string.other_vol)});

        volumeTabs.setSelectedIndex(volumeTab, false);
        volumeFragment = new KnobFragment();
        volumeFragment.setListener(volumeListener);
        // The commit runs later, so the knob's views do not exist yet when this returns, and
        // sendVolumes must wait for them.
        getChildFragmentManager().beginTransaction().add(R.id.layout_vol, volumeFragment).commit();

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setController(MainController controller) {
        this.controller = controller;
    }

    public final void setService(BTService service) {
        bluetoothService = service;
    }

    /**
     * Reads dspMode as already stored, so call setDspMode first when the mode has changed.
     */
    public final void refresh() {
        updateDspSelection();
        sendVolumes();
    }

    /**
     * Marks only the input whose filter index equals inputIndex; zero or negative values change
     * nothing.
     */
    public final void selectInput(int inputIndex) {
        if(inputIndex > 0) {
            for(int i = 0; i < DisplayConstants.filterIndexes.length; i ++)
            {
                if(inputIndex == DisplayConstants.filterIndexes[i])
                    inputViews[i].setSelected(true);
                else inputViews[i].setSelected(false);
            }
        }
    }

    /**
     * Only stores the mode, ignoring zero or negative values; nothing is redrawn until refresh or
     * updateDspSelection runs.
     */
    public final void setDspMode(int dspMode) {
        if(dspMode > 0) this.dspMode = dspMode;
    }

    @Override
    public final void onDetach() {
        controller = null;
        super.onDetach();
    }
}
