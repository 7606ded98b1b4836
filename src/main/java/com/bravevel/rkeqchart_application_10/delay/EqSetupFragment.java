/*
 * Drives the EQ setup screen, which holds 31 band fragments, a low and a high filter fragment and
 * a limiter fragment, and keeps one working value for whichever parameter editMode points at.
 * syncUi pulls every value for the current preset from BTService slots into the child fragments,
 * then reselects the active target. selectBand, setFilterType and refreshLimiter each highlight
 * one target, copy its values into the working fields and report to eqCallback. applyParamValue
 * pushes an edited working value back out through the callback and onto the matching child
 * fragment. The click, touch and layout helpers work directly on this fragment's package-private
 * fields.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.util.RampListener;
import com.bravevel.rkeqchart_application_10.util.ValueRamp;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_h810.R;

public final class EqSetupFragment extends android.support.v4.app.Fragment {

    /**
     * Receives every change made on this screen and is called without a null check, so it must be
     * set through setEqCallback before any button or selection path runs.
     */
    EqControlListener eqCallback;
    /**
     * 1 shows the up/down buttons so any band parameter can be picked; 0 hides them and locks band
     * editing to gain.
     */
    int peqMode = 1;
    
    /**
     * Selects the entry in each IdTables array, so every slot read in syncUi and the load helpers
     * comes from this preset.
     */
    private int presetIndex = 0;
    
    // Listeners
	private View.OnClickListener clickListener = new EqSetupClickListener(this);
	private View.OnTouchListener touchListener = new PeqTouchListener(this);
	/**
	 * Created in onCreateView; PeqTouchListener sets its range and start value on each press.
	 */
	ValueRamp peqController;
	private RampListener peqListener = new SetupRampListener(this);
	private ChannelActions bandListener = new BandActionListener(this);
	private FilterActions filterListener = new FilterActionListener(this);
	private LimiterListener limiterListener = new LimiterActionListener(this);
    
    // ============ Control Buttons 
	ToggleButton btnPeqMode;
	ToggleButton btnEqPass;
    Button btnEqReset;
    Button btnPeqUp;
    Button btnPeqDown;
    Button btnPeqSub;
    Button btnPeqAdd;
    
    private TextView tvBypassCover;
	
    /**
     * Source of all stored parameter values; syncUi and the load helpers read it without a null
     * check, so it must be set before they run.
     */
    private BTService btService;
    
    // Scrollview
    HorizontalScrollView scrollView;
    /**
     * Filled by PeqLayoutListener after the first layout and zero until then.
     */
    int widthPeq;
    int widthScrollView;
    int widthScrollViewMax;
    
    /**
     * Container ids for the band fragments in band order: index i hosts bands[i].
     */
    private static final int[] peqLayoutIds = {
    	R.id.layout_track_peq_1,
    	R.id.layout_track_peq_2,
    	R.id.layout_track_peq_3,
    	R.id.layout_track_peq_4,
    	R.id.layout_track_peq_5,
    	R.id.layout_track_peq_6,
    	R.id.layout_track_peq_7,
    	R.id.layout_track_peq_8,
    	R.id.layout_track_peq_9,
    	R.id.layout_track_peq_10,
    	R.id.layout_track_peq_11,
    	R.id.layout_track_peq_12,
    	R.id.layout_track_peq_13,
    	R.id.layout_track_peq_14,
    	R.id.layout_track_peq_15,
    	R.id.layout_track_peq_16,
    	R.id.layout_track_peq_17,
    	R.id.layout_track_peq_18,
    	R.id.layout_track_peq_19,
    	R.id.layout_track_peq_20,
    	R.id.layout_track_peq_21,
    	R.id.layout_track_peq_22,
    	R.id.layout_track_peq_23,
    	R.id.layout_track_peq_24,
    	R.id.layout_track_peq_25,
    	R.id.layout_track_peq_26,
    	R.id.layout_track_peq_27,
    	R.id.layout_track_peq_28,
    	R.id.layout_track_peq_29,
    	R.id.layout_track_peq_30,
    	R.id.layout_track_peq_31
    };
    
    ChannelFragment[] bands;
    FilterFragment filterLow;
    FilterFragment filterHigh;
    LimiterFragment limiter;
    private LinearLayout layoutLimiter;
    /**
     * Holds the band containers looked up from peqLayoutIds, used to hide bands from
     * DisplayConstants.bandLimit onward.
     */
    private LinearLayout[] layoutLimiterBands;
    
    int filterType = 1;	// 0: low-pass, 1: High-pass
    int editMode = 1;	// 0: freq, 1: gain, 2: Q, 3: filter freq, 4: limiter threshold, 5: release time
    /**
     * Working gain in tenths of a dB offset by 200: 200 is 0.0 dB and 235 is +3.5 dB.
     */
    int gainValue = 200;
    /**
     * Position of the first freqTable entry at or above freq, used as the ramp value in frequency
     * mode.
     */
    int freqIndex = 0;
    double freq = ValueConverter.freqTable[freqIndex];
    int gainIndex = 0;
    /**
     * In filter mode (3) gain holds the active filter's frequency in Hz and gainIndex its position
     * in filterFreqTable, both set by syncGainFromFilter.
     */
    double gain = ValueConverter.filterFreqTable[gainIndex];
    int qIndex = 0;
    /**
     * q is kept equal to qTable[qIndex], unlike freq and gain, which keep the exact converted
     * value.
     */
    double q = ValueConverter.qTable[qIndex];
    /**
     * Working limiter values, copied from the limiter fragment by refreshLimiter; the touch ramp
     * uses 200–560 and 3–100 as their ranges.
     */
    int limiterThreshold = 200;
    int limiterRelease = 3;
    private TextView tvPeqParams;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eqsetup,
                container, false);
        
        tvBypassCover = (TextView)rootView.findViewById(R.id.tv_bypass_cover);
        tvBypassCover.setOnClickListener(clickListener);
        
        // ================ Mode Buttons =================
        btnPeqMode = (ToggleButton)rootView.findViewById(R.id.btn_peq_mode);
        btnPeqMode.setOnClickListener(clickListener);

        btnEqPass = (ToggleButton)rootView.findViewById(R.id.btn_eq_pass);
        btnEqPass.setOnClickListener(clickListener);
        
        btnEqReset = (Button)rootView.findViewById(R.id.btn_eq_reset);
        btnEqReset.setOnClickListener(clickListener);
        
        btnPeqUp = (Button)rootView.findViewById(R.id.btn_peq_up);
        btnPeqUp.setOnClickListener(clickListener);
        
        btnPeqDown = (Button)rootView.findViewById(R.id.btn_peq_down);
        btnPeqDown.setOnClickListener(clickListener);
        
        btnPeqSub = (Button)rootView.findViewById(R.id.btn_peq_sub);
        btnPeqSub.setOnTouchListener(touchListener);
        
        btnPeqAdd = (Button)rootView.findViewById(R.id.btn_peq_add);
        btnPeqAdd.setOnTouchListener(touchListener);
        
        // ============== Fragments ====================
        tvPeqParams = (TextView)rootView.findViewById(R.id.tv_peq_params);
        scrollView = (HorizontalScrollView)rootView.findViewById(R.id.peq_scrollview);
        // Band views exist only after the child transaction below has run, so widths are measured
        // from a layout callback instead of here.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new PeqLayoutListener(this));
        
        // 31 PEQ band fragments
        layoutLimiterBands = new LinearLayout[31];
        
        // Every band is created and added so each index 0–30 is valid for resetBands and
        // setBandMode, even for hidden bands.
        bands = new ChannelFragment[31];
        for(int i = 0; i < bands.length; i++) {
        	bands[i] = new ChannelFragment(i);
        	bands[i].setListener(bandListener);
        	layoutLimiterBands[i] = (LinearLayout)rootView.findViewById(peqLayoutIds[i]);
        }
        
        filterLow = new FilterFragment(0);
        filterLow.setListener(filterListener);
        
        filterHigh = new FilterFragment(1);
        filterHigh.setListener(filterListener);
        
        limiter = new LimiterFragment();
        limiter.setListener(limiterListener);

        layoutLimiter = (LinearLayout)rootView.findViewById(R.id.layout_track_limiter);
        layoutLimiter.setVisibility(View.GONE);
        
        // All child fragments go into one transaction; commit only schedules it, so their views
        // appear after this method returns.
        android.support.v4.app.FragmentTransaction fragmentTrans = getChildFragmentManager().beginTransaction();
        fragmentTrans.add(R.id.layout_track_filter_l, filterLow)
			        .add(R.id.layout_track_filter_h, filterHigh)
			        .add(R.id.layout_track_limiter, limiter);
        // Add fragments
        for(int i = 0; i < bands.length; i++) {
        	fragmentTrans.add(peqLayoutIds[i], bands[i]);
        }
        
        // Hide
        for(int i = DisplayConstants.bandLimit; i < bands.length; i++ ) {
        	// Only the container is hidden; the band fragment is still added and keeps receiving
        	// resets.
        	layoutLimiterBands[i].setVisibility(View.GONE);
        }
        
        fragmentTrans.commit();    
        peqController = new ValueRamp();
        peqController.setListener(peqListener);
        // With the default peqMode 1 this just shows the up/down buttons; peqMode 0 would also put
        // selectedBand into gain mode.
        updateBandVisibility();
        
        return rootView;
    }
    
    /**
     * Marks the limiter track selected and highlights threshold for editMode 4 or release for 5;
     * any other mode leaves the highlights as they were.
     */
    final void prepareLimiterMode() {

    	limiter.setTrackSelected(true);
    	
    	if(editMode == 4) {
    		limiter.setRangeHighlighted(true);
    		limiter.setReplyTimeHighlighted(false);
    	}
    	else if(editMode == 5) {
    		limiter.setRangeHighlighted(false);
    		limiter.setReplyTimeHighlighted(true);
    	}
    }
    
    public final void setEqCallback(EqControlListener callback) {
    	eqCallback = callback;
    }
    
    public final void setBtService(BTService btService) {
    	this.btService = btService;
    }
    
    private void setPassChecked(boolean checked) {
    	btnEqPass.setChecked(checked);
    }
    
    /**
     * peqMode 0 forces editMode to 1 and re-highlights gain on the selected band, so gain is the
     * only band parameter the ramp can change; other peqMode values leave the buttons unchanged.
     */
    public final void updateBandVisibility() {
    	if(peqMode == 1) {
    		btnPeqUp.setVisibility(View.VISIBLE);
    		btnPeqDown.setVisibility(View.VISIBLE);
    	} else if(peqMode == 0 ) {
    		btnPeqUp.setVisibility(View.INVISIBLE);
    		btnPeqDown.setVisibility(View.INVISIBLE);
    		
    		editMode = 1;
    		setBandMode(selectedBand, true, editMode);
    	}
    }
    
    /**
     * Reloads the whole screen from the current preset's device slots and then reselects the
     * current target, which also fires that target's callback (onTypeChanged, onMuteChanged or
     * onSaveRequested).
     */
    public final void syncUi() {
    	// Bands
    	for(int i = 0; i < DisplayConstants.bandLimit; i++) {
    		loadBandGain(i);
    		loadBandQ(i);
    		
    		// Each band's slots sit four apart from the preset's base id: band 3 reads base + 12.
    		int qIndex = IdTables.headerIds[presetIndex] + (i << 2);
    		int qValue = btService.getSlotValue(qIndex);
    		
    		// The stored Q is scaled by ValueConverter.qScale and truncated to an int before it
    		// reaches the band.
    		int qDiv = (int)(qValue * ValueConverter.qScale);
    		bands[i].setQ(qDiv);
    		
    		int typeIndex = IdTables.endIds[presetIndex] + (i << 2);
    		int typeValue = btService.getSlotValue(typeIndex);
    		bands[i].setType(typeValue);
    	}
    	
    	// Filter
    	loadFilterLowFromPreset();
    	loadFilterHighFromPreset();
    	
    	int filterIndex = IdTables.jumpIds[presetIndex];
    	int filterValue = btService.getSlotValue(filterIndex);
    	filterLow.setType(filterValue);
    	
    	filterIndex = IdTables.labelIds[presetIndex];
    	filterValue = btService.getSlotValue(filterIndex);
    	filterHigh.setRate(filterValue);
    	
    	// Limiter
    	int limiterIndex = IdTables.menuIds[presetIndex];
    	int limiterValue = btService.getSlotValue(limiterIndex);
    	limiter.setRange(limiterValue);
    	
    	limiterIndex = IdTables.navIds[presetIndex];
    	limiterValue = btService.getSlotValue(limiterIndex);
    	limiter.setReplyTime(limiterValue);
    	
    	limiterIndex = IdTables.optionIds[presetIndex];
    	limiterValue = btService.getSlotValue(limiterIndex);
    	int limitDiv = 0;
    	// Maps the stored release value to its position among the first six releaseTable entries;
    	// a value matching none gives 0.
    	for(int i = 0; i < 6; i++) {
    		if(limiterValue == ValueConverter.releaseTable[i]) {
    			limitDiv = i;
    			break;
    		}
    	}
    	limiter.setReleaseTime(limitDiv);
    	
    	if(editMode == 0 || editMode == 1 || editMode == 2) {
    		selectBand(selectedBand);
    	} else if(editMode == 3) {
    		setFilterType(filterType);
    	} else if(editMode == 4 || editMode == 5) {
    		refreshLimiter();
    	}
    	
    	// Bypass
    	int bypassIndex = IdTables.wideIds[presetIndex];
    	int bypassValue = btService.getSlotValue(bypassIndex);
    	
    	// A stored bypass value of 0 shows the bypass cover and checks the pass button; any other
    	// value hides the cover and unchecks it.
    	if (bypassValue == 0) {
    		tvBypassCover.setVisibility(View.VISIBLE);
			this.setPassChecked(true);
    	} else {
    		tvBypassCover.setVisibility(View.GONE);
    		this.setPassChecked(false);
    	}
    }
    
    /**
     * Shows the working value for the given mode in tvPeqParams; a mode outside 0–5, or a
     * filterType other than 0 or 1 in mode 3, leaves the text unchanged.
     */
    void updateParamText(int mode) {
    	if(mode == 1) {	// gain
    		// Example: gainValue 165 gives (165 - 200) / 10 = -3.5, shown as -3.5dB.
    		double gainDB = (gainValue - 200.0) / 10.0;
			tvPeqParams.setText(String.format("%.1fdB", gainDB));
    	}
    	else if (mode == 0) {	// freq
    		// Example: 63.5 shows 63.5Hz, 250 shows 250Hz, 2500 shows 2.50kHz and 12500 shows
    		// 12.5kHz.
    		if (freq < 100.0) {	// less than 100, one decimal point
    			tvPeqParams.setText(String.format("%.1fHz", freq));
    		}
    		else if(freq < 1000.0) // less than 1000, no decimal point
    			tvPeqParams.setText(String.format("%dHz", (int)freq));
    		else if(freq < 10000.0) // less than 10000, 2 decimal point
    			tvPeqParams.setText(String.format("%.2fkHz", freq / 1000.0));
    		else	// one decimal point
    			tvPeqParams.setText(String.format("%.1fkHz", freq / 1000.0));
    	}
    	else if (mode == 2) {	// Q
    		tvPeqParams.setText(String.format("%.2f", q));
    	}
    	else if(mode == 3) {	// Filter
			if(this.filterType == 1) { // HPF
				// A high-pass frequency at or below 20 Hz shows as the fixed 20.0Hz.
				if(gain <= 20.0){
					tvPeqParams.setText(String.format("20.0Hz"));
				}
				else if(gain < 100.0) { // less than 100, one decimal point
					tvPeqParams.setText(String.format("%.1fHz", gain));
				}
				else if(gain < 1000.0) { // less than 1000, no decimal point
					tvPeqParams.setText(String.format("%dHz", (int)gain));
				}
				else if(gain < 10000.0) { // less than 10000, 2 decimal points
					tvPeqParams.setText(String.format("%.2fkHz", gain/1000.0));
				}
				else { // one decimal point
					tvPeqParams.setText(String.format("%.1fkHz", gain/1000.0));
				}
			} else if(this.filterType == 0) { // LPF
				// A low-pass frequency at or above 20 kHz shows as the fixed 20.0kHz.
				if(gain >= 20000.0) {
					tvPeqParams.setText(String.format("20.0kHz"));
				}
				else if(gain < 100.0) { // less than 100, one decimal point
					tvPeqParams.setText(String.format("%.1fHz", gain));
				}
				else if(gain < 1000.0) { // less than 1000, no decimal point
					tvPeqParams.setText(String.format("%dHz", (int)gain));
				}
				else if(gain < 10000.0) { // less than 10000, 2 decimal points
					tvPeqParams.setText(String.format("%.2fkHz", gain/1000.0));
				}
				else { // one decimal point
					tvPeqParams.setText(String.format("%.1fkHz", gain/1000.0));
				}
			}
    	}
    	else if(mode == 4) {	// Limiter threshold (- dB)
    		double threshold = ValueConverter.rawToGainDb(limiterThreshold);
    		tvPeqParams.setText(String.format("%.1fdB", threshold));
    	}
    	else if(mode == 5) {	// release time
    		double value = ValueConverter.releaseToMs(limiterRelease);
    		tvPeqParams.setText(String.format("%.1fms", value));
    	}
    }
    
    /**
     * Reloads the stored frequency of whichever filter filterType selects, then rebuilds gain,
     * gainIndex and the text from that filter.
     */
    public final void onFilterChanged() {
    	if(this.filterType == 0) 
    		loadFilterLowFromPreset();
    	else
    		loadFilterHighFromPreset();
    	
    	syncGainFromFilter();
    }
  
    /**
     * Reloads the selected band's stored gain into its fragment, then copies the band's indices
     * into the working fields.
     */
    public final void onBandGainChanged() {
    	loadBandGain(this.selectedBand);
    	loadBandParams(selectedBand);
    }
    
    public final void onBandQChanged() {
    	loadBandQ(this.selectedBand);
    	loadBandParams(selectedBand);
    }
    
    // Select corresponding fragment
    int selectedBand;
    
    public final int getFilterLowValue() {
    	return filterLow.getFreqValue();
    }
    
    public final int getFilterLowType() {
    	return filterLow.getRateIndex();
    }
    
    public final int getFilterHighValue() {
    	return filterHigh.getFreqValue();
    }
    
    public final int getFilterHighType() {
    	return filterHigh.getRateIndex();
    }
    
    public final boolean isBandParamMode() {
    	return editMode == 0 || editMode == 1 || editMode == 2;
    }
    
    private void resetFilters() {
    	filterLow.setTrackSelected(false);
    	filterLow.setFreqSelected( false);
    	
    	filterHigh.setTrackSelected(false);
    	filterHigh.setFreqSelected(false);
    }
    
    /**
     * Clears the track and parameter highlights on all 31 bands, hidden ones included.
     */
    private void resetBands() {
    	for (int i = 0; i < bands.length; i++) {
    		bands[i].setTrackSelected(false);
    		setBandMode(i, false, editMode);
    	}
    }
    
    /**
     * Makes one filter the edit target: clears both filters, highlights the chosen one, loads its
     * frequency into gain, deselects every band and the limiter, then reports filterType through
     * onMuteChanged.
     */
    final void setFilterType(int filterType) {
    	this.filterType = filterType;
    	
    	resetFilters();
    	
		if(this.filterType == 0) { // Low-pass
			filterLow.setTrackSelected(true);
			filterLow.setFreqSelected(true);
		} else {
			filterHigh.setTrackSelected(true);
			filterHigh.setFreqSelected(true);
		}

		syncGainFromFilter();
		resetBands();
		hideLimiterParams();
		
		// Callback
		eqCallback.onMuteChanged(this.filterType);
    }
    
    void selectBand(int bandIndex) {
    	selectedBand = bandIndex;
    	// resetBands runs first so only the new band ends up highlighted; bandIndex must lie in
    	// 0–30.
    	resetBands();

    	bands[bandIndex].setTrackSelected(true);
    	setBandMode(bandIndex, true, editMode);
    	
    	loadBandParams(bandIndex);
    	resetFilters();
    	hideLimiterParams();
    	
    	// Callback
		eqCallback.onTypeChanged(bandIndex);
    }
    
    private void hideLimiterParams() {
    	limiter.setTrackSelected(false);
    	limiter.setRangeHighlighted( false);
    	limiter.setReplyTimeHighlighted( false);
    }
    
    /**
     * Converts the active filter's raw value to Hz and keeps it exactly in gain, while gainIndex
     * becomes the first of the 358 filterFreqTable entries at or above it, or 0 if none reaches
     * it.
     */
    private void syncGainFromFilter() {
    	double filterHz;
    	if(filterType == 0)
    		filterHz = ValueConverter.rawToFreq(filterLow.getFreqValue());
    	else
    		filterHz = ValueConverter.rawToFreq(filterHigh.getFreqValue());
    	
    	gainIndex = 0;
    	for(int i = 0; i < 358; i++) {
			if(filterHz <= ValueConverter.filterFreqTable[i]) {
				gainIndex = i;
				break;
			}
		}
    	
    	gain = filterHz;
    	updateParamText(editMode);
    }
    
    /**
     * Makes the limiter the edit target, copies its range and reply time into the working fields,
     * deselects bands and filters, and calls onSaveRequested.
     */
    final void refreshLimiter() {
    	prepareLimiterMode();
    	
    	limiterThreshold = limiter.getRange();
		limiterRelease = limiter.getReplyTime();
    	
		updateParamText(editMode);
    	resetBands();
    	resetFilters();
    	   	
    	// Callback
		eqCallback.onSaveRequested();
    }
    
    private void loadBandQ(int index) {
    	// The slot read from frameIds is passed to the band's setFreq.
    	int qIndex = IdTables.frameIds[presetIndex] + (index<<2);
    	int qValue = btService.getSlotValue(qIndex);
    	bands[index].setFreq(qValue);
    }
    
    private void loadBandGain(int index) {
    	int gainIndex = IdTables.gridIds[presetIndex] + (index<<2);
    	int gainValue = btService.getSlotValue(gainIndex);
    	bands[index].setGain(gainValue);
    }
    
    private void loadFilterLowFromPreset() {
    	int filterIndex = IdTables.iconIds[presetIndex];
    	int filterValue = btService.getSlotValue(filterIndex);
    	filterLow.setFreq(filterValue);
    }
    
    private void loadFilterHighFromPreset() {
    	int filterIndex = IdTables.keyIds[presetIndex];
    	int filterValue = btService.getSlotValue(filterIndex);
    	filterHigh.setFreq(filterValue);
    }
    
    /**
     * Rebuilds the working fields from the band fragment's own indices, so they follow what the
     * band currently holds rather than the device slots.
     */
    private void loadBandParams(int index) {
		int newGain = bands[index].getGainIndex(); 
		int newFreq = bands[index].getFreqIndex();
		int newQ = bands[index].getQIndex();
		
		// Converts to tenths of a dB offset by 200; a band at -25 dB gives -50, which is raised to
		// 0.
		int newGainVal = (int)(ValueConverter.rawToGainDb(newGain) * 10.0 + 200.0);
		if(newGainVal < 0) newGainVal = 0;
		gainValue = newGainVal;
		
		double newFreqVal = ValueConverter.rawToFreq(newFreq);
		
		freqIndex = 0;
		// freqIndex becomes the first freqTable entry at or above the band frequency, or 0 if none
		// reaches it, while freq keeps the exact value.
		for(int i = 0; i < 358; i++) {
			if(newFreqVal <= ValueConverter.freqTable[i]) {
				freqIndex = i;
				break;
			}
			
		}
		
		freq = newFreqVal;
		
		double qVal = ValueConverter.rawToQ(newQ);
		// Q is replaced by its qTable entry, so q matches qIndex after this step.
		qIndex = ValueConverter.qToIndex(qVal);
		q = ValueConverter.qTable[qIndex];
		
		updateParamText(editMode);
    }
    
    // Sends the value being edited to the device and to the matching track
    void applyParamValue() {
    	if(editMode == 1) {
    		// Converts back from tenths of a dB: gainValue 235 sends gainDbToRaw(3.5).
    		int gainRaw = ValueConverter.gainDbToRaw((gainValue - 200.0) / 10.0);
    		eqCallback.onGainChanged(gainRaw);
    		bands[selectedBand].setGain(gainRaw);
    	} else if(editMode == 0) {
    		int freqRaw = ValueConverter.freqToRaw(freq);
    		eqCallback.onFreqChanged(freqRaw);
    		bands[selectedBand].setFreq(freqRaw);
    	} else if(editMode == 2) {
    		int qRaw = ValueConverter.qToRaw(q);
    		eqCallback.onQChanged(qRaw);
    		bands[selectedBand].setQ(qRaw);
    	} else if(editMode == 3) {
    		// In filter mode gain holds Hz, so it goes through freqToRaw to the filter that
    		// filterType selects.
    		int filterRaw = ValueConverter.freqToRaw(gain);
    		if(filterType == 0) {
    			eqCallback.onFilterLowChanged(filterRaw);
    			filterLow.setFreq(filterRaw);
    		} else {
    			eqCallback.onFilterHighChanged(filterRaw);
    			filterHigh.setFreq(filterRaw);
    		}
    	} else if(editMode == 4) {
    		eqCallback.onLimiterRangeChanged(limiterThreshold);
    		limiter.setRange(limiterThreshold);
    	} else if(editMode == 5) {
    		eqCallback.onLimiterReplyTimeChanged(limiterRelease);
    		limiter.setReplyTime(limiterRelease);
    	}
    	updateParamText(editMode);
    }

    /**
     * Clears all three highlights on the band first, then highlights the one for mode if selected;
     * modes 3–5 or selected false leave the band unhighlighted.
     */
    void setBandMode(int index, boolean selected, int mode) {
    	bands[index].setGainSelected(false);
    	bands[index].setFreqSelected(false);
    	bands[index].setQSelected(false);
    		
    	if(selected == true) {
    		switch(mode) {
    			case 0:
    				bands[index].setFreqSelected(true);
    				break;
    			case 1:
    				bands[index].setGainSelected(true);
    				break;
    			case 2:
    				bands[index].setQSelected(true);
    				break;
    			default:
    				break;
    		}
    	}
    }

    
    public final void setPresetIndex(int presetIndex) {
    	// The new index takes effect on the next syncUi or load call.
    	this.presetIndex = presetIndex;
    }
    
    @Override
    public final void onDetach() {
    	// After this the edit and selection paths must not run until a new callback is set.
    	this.eqCallback = null;
    	
    	super.onDetach();
    }
    
}
