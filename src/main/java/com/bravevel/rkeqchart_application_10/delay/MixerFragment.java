/*
 * Shows a per-output mixer: one radio per output and up to six input rows, each with a label that
 * toggles an enable flag and a slider for gain. A slot value packs the gain in bits 8 and up and
 * the flag in bit 0. updateInputs decodes these from BTService, while the click and seek listeners
 * encode user changes and send them to the MixerValueListener. setSourceType picks the channel
 * count and slot table, and must follow onCreateView and setBtService because it touches views and
 * reads the service.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_h810.R;

public final class MixerFragment extends android.support.v4.app.Fragment {

	// 1 = AUX, 2 = BT, 3 = high level, 4 = low level, 5 = optical, 7 = USB, otherwise coaxial
	private int sourceType;
	/**
	 * Index into outputRadios, and also the output row of the slot tables that getSourceValue
	 * reads.
	 */
	int selectedOutput = 0;
	/**
	 * Rows in use: 6 for source 3, 4 for source 4, otherwise 2, as set by setSourceType.
	 */
	int channelCount;
	
	private LinearLayout inputGroupLayout;
	private LinearLayout outputGroupLayout;
	private TextView messageText;

	TextView[] inputLabels;
	ImageView[] inputLabelIcons;
	RadioButton[] outputRadios;
	LinearLayout[] inputLayouts;
	LinearLayout[] inputLabelLayouts;
	TextView[] inputValueTexts;
	SeekBar[] inputSeekBars;
	
	BTService btService;
	MixerValueListener outputListener;
	
	private View.OnClickListener clickListener = new MixerClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new MixerSeekListener(this);

	/**
	 * Twelve radio ids; onCreateView hides those at index DisplayConstants.bandCount and above.
	 */
	private static final int outputRadioIds[] = {
		R.id.rd_mixer_out1,
		R.id.rd_mixer_out2,
		R.id.rd_mixer_out3,
		R.id.rd_mixer_out4,
		R.id.rd_mixer_out5,
		R.id.rd_mixer_out6,
		R.id.rd_mixer_out7,
		R.id.rd_mixer_out8,
		R.id.rd_mixer_out9,
		R.id.rd_mixer_out10,
		R.id.rd_mixer_out11,
		R.id.rd_mixer_out12
		};
	
	private static final int inputLayoutIds[] = {
		R.id.layout_mixer_in1,
		R.id.layout_mixer_in2,
		R.id.layout_mixer_in3,
		R.id.layout_mixer_in4,
		R.id.layout_mixer_in5,
		R.id.layout_mixer_in6,
		};

	/**
	 * Relabels the rows for the current source, shows only the first channelCount of the six rows,
	 * and loads each row's flag and gain from its slot for the selected output.
	 */
	void updateInputs() {
		// Update from the service values

		switch(sourceType) {
		case 7:
			inputLabels[0].setText(getResources().getString(R.string.mixer_in_usb_l));
			inputLabels[1].setText(getResources().getString(R.string.mixer_in_usb_r));
			break;
		case 1:
			inputLabels[0].setText(getResources().getString(R.string.mixer_in_aux_l));
			inputLabels[1].setText(getResources().getString(R.string.mixer_in_aux_r));
			break;
		case 3:
			// Numbered labels count from 1, e.g. the third row gets the mixer_in_h string followed
			// by 3.
			for(int i = 0; i < channelCount; i++) {
				inputLabels[i].setText(getResources().getString(R.string.mixer_in_h) + (i + 1));
			}
			break;
		case 4:
			for(int i = 0; i < channelCount; i++) {
				inputLabels[i].setText(getResources().getString(R.string.mixer_in_l) + (i + 1));
			}
			break;
		case 2:
			inputLabels[0].setText(getResources().getString(R.string.mixer_in_bt_l));
			inputLabels[1].setText(getResources().getString(R.string.mixer_in_bt_r));
			break;
		case 5:
			inputLabels[0].setText(getResources().getString(R.string.mixer_in_opt_l));
			inputLabels[1].setText(getResources().getString(R.string.mixer_in_opt_r));
			break;
		default:
			inputLabels[0].setText(getResources().getString(R.string.mixer_in_cox_l));
			inputLabels[1].setText(getResources().getString(R.string.mixer_in_cox_r));
			break;
		}

		// All six rows are hidden first so that rows left over from a source with more channels,
		// e.g. going from six to two, do not stay visible.
		for(int j = 0; j < 6; j++) {
			inputLayouts[j].setVisibility(View.INVISIBLE);
		}
		
		for(int i = 0; i < channelCount; i++) {
			inputLayouts[i].setVisibility(View.VISIBLE);
			
			int valueSlot = getSourceValue(i);
			int value = btService.getSlotValue(valueSlot);
			
			// Select/deselect the input label
			if((value & 0x01) > 0) {
				inputLabelLayouts[i].setSelected(true);
			} else {
				inputLabelLayouts[i].setSelected(false);
			}
			
			// Slider & text views
			int gain = value / 256;
			// Gain sits above bit 0: value 12801 (0x3201) gives 12801 / 256 = 50 with bit 0 set,
			// so the row is selected and shows 50; anything over 100 is clamped to the slider's
			// max of 100.
			if(gain > 100) gain = 100;
			inputSeekBars[i].setProgress(gain);
			inputValueTexts[i].setText(String.format("%d", gain));
		}
	}
	
	void updateOutputSelection() {
		
		// Check only the selected output
		for(int i = 0; i < outputRadios.length; i++) {
			if(i == selectedOutput) {
				outputRadios[i].setChecked(true);
				
			} else {
				outputRadios[i].setChecked(false);
			}
		}
	}

	/**
	 * Maps an input row to its device slot: the source type picks the table and the index is
	 * selectedOutput * channelCount + inputIndex, so each output owns channelCount consecutive
	 * entries. Example: source 3 with six channels, output 2, input 3 reads pageIds[15].
	 */
	int getSourceValue(int inputIndex) {
		int valueSlot = 0;
		
		switch(sourceType) {
		case 7:
			valueSlot = IdTables.sliderIds[selectedOutput * channelCount + inputIndex];
			break;
		case 1:
			valueSlot = IdTables.tabIds[selectedOutput * channelCount + inputIndex];
			break;
		case 3:
			valueSlot = IdTables.pageIds[selectedOutput * channelCount + inputIndex];
			break;
		case 4:
			valueSlot = IdTables.qualityIds[selectedOutput * channelCount + inputIndex];
			break;
		case 2:
			valueSlot = IdTables.rowIds[selectedOutput * channelCount + inputIndex];
			break;
		case 5:
			valueSlot = IdTables.textIds[selectedOutput * channelCount + inputIndex];
			break;
		default:
			valueSlot = IdTables.viewIds[selectedOutput * channelCount + inputIndex];
			break;
		}
		
		return valueSlot;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_mixer, container, false);
    	
    	messageText = (TextView)view.findViewById(R.id.tv_mixer_msg);
    	inputGroupLayout = (LinearLayout)view.findViewById(R.id.layout_mixer_in_all);
    	outputGroupLayout = (LinearLayout)view.findViewById(R.id.layout_mixer_out_all);
    	
    	// Output radio buttons
    	
    	outputRadios = new RadioButton[12];
    	// All twelve radios share one click listener, which tells them apart by object identity.
    	for(int i = 0; i < 12; i++) {
    		outputRadios[i] = (RadioButton)view.findViewById(outputRadioIds[i]);
    		outputRadios[i].setText(getResources().getString(R.string.mixer_out) + (i + 1));
    		outputRadios[i].setOnClickListener(clickListener);
    	}
    	
    	// Only the first DisplayConstants.bandCount outputs stay visible; if that count is 12 or
    	// more, none are hidden.
    	for(int i = DisplayConstants.bandCount; i < 12; i++) {
    		outputRadios[i].setVisibility(View.GONE);
    	}
    	
    	// Initialize the control layout items
    	
    	inputLayouts = new LinearLayout[6];
    	inputLabelLayouts = new LinearLayout[6];
    	inputLabelIcons = new ImageView[6];
    	inputLabels = new TextView[6];
    	inputValueTexts = new TextView[6];
    	inputSeekBars = new SeekBar[6];
    	
    	// Every row gets its listeners and a 0 to 100 slider, matching the clamp in updateInputs;
    	// the labels start with the numbered default until setSourceType relabels them.
    	for(int i = 0; i < 6; i++) {
    		inputLayouts[i] = (LinearLayout)view.findViewById(inputLayoutIds[i]);
    		inputLabelLayouts[i] = (LinearLayout)inputLayouts[i].findViewById(R.id.layout_mixer_in_label);
    		inputLabelLayouts[i].setOnClickListener(clickListener);
    		inputLabelIcons[i] = (ImageView)inputLayouts[i].findViewById(R.id.iv_mixer_in_label);
    		inputLabelIcons[i].setOnClickListener(clickListener);
    		inputLabels[i] = (TextView)inputLayouts[i].findViewById(R.id.tv_mixer_in_label);
    		inputLabels[i].setOnClickListener(clickListener);
            inputLabels[i].setText(getResources().getString(R.string.mixer_in_h) + (i + 1));
            inputValueTexts[i] = (TextView)inputLayouts[i].findViewById(R.id.tv_mixer_in_value);
    		inputSeekBars[i] = (SeekBar)inputLayouts[i].findViewById(R.id.seekbar_mixer);
            inputSeekBars[i].setMax(100);
            inputSeekBars[i].setProgress(0);
            inputSeekBars[i].setOnSeekBarChangeListener(seekListener);
    	}
    	
		return view;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public void setOutputListener(MixerValueListener listener) {
    	outputListener = listener;
    }
    
    public void setBtService(BTService service) {
    	btService = service;
    }
    
	/**
	 * Stores the source and sets the channel count. If the source is not among the six
	 * DisplayConstants.filterIndexes, the mixer is hidden behind a message. The radios and rows
	 * are then refreshed.
	 */
	public void setSourceType(int index) {
		sourceType = index;
		
		switch(sourceType) {
		case 3:
			channelCount = 6;
			break;
		case 4:
			channelCount = 4;
			break;
		default:
			channelCount = 2;
			break;
		}
		
		// The parameter is reused as the loop counter; reaching 6 means no entry matched.
		for(index = 0; index < 6; index++) {
			if(sourceType == DisplayConstants.filterIndexes[index]) break;
		}
		
		if(index == 6) {
			messageText.setVisibility(View.VISIBLE);
			outputGroupLayout.setVisibility(View.GONE);
			inputGroupLayout.setVisibility(View.GONE);
		} else {
			messageText.setVisibility(View.GONE);
			outputGroupLayout.setVisibility(View.VISIBLE);
			inputGroupLayout.setVisibility(View.VISIBLE);
		}
		
		// Refresh the output selection and the inputs
		updateOutputSelection();
		// This runs even when the mixer is hidden, so btService must already be set.
		updateInputs();
	}

	@Override
	public void onDetach() {
		// Dropped on detach so the fragment keeps no link to its host's listener.
		outputListener = null;
		super.onDetach();
	}
}
