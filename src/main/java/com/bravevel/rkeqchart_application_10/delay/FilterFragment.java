/*
 * Shows one crossover filter row: a title chosen by filterIndex, a cutoff frequency label, and
 * type and rate buttons. setFreq formats a raw frequency through ValueConverter. setType and
 * setRate look up a raw filter code in the low or high code table and split its position into a
 * type group and a rate within that group, labelling both buttons from string arrays. Taps go
 * through FilterClickListener to the FilterActions listener. Views exist only after onCreateView,
 * so the setters must be called after it.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_h810.R;

@SuppressLint("ValidFragment")
public final class FilterFragment extends android.support.v4.app.Fragment {
	
	private LinearLayout trackLayout;
	private TextView titleText;
	TextView freqText;
	Button typeButton, rateButton;
	private ImageView freqLine;
	
	/**
	 * Filter slot number. It indexes filter_title and decides the frequency formatting in setFreq.
	 */
	int filterIndex;
	private View.OnClickListener clickListener;
	FilterActions listener;
	/**
	 * Last raw frequency passed to setFreq, returned unchanged by getFreqValue.
	 */
	private int freqValue;
	private int typeIndex;
	private int rateIndex;

	public FilterFragment() {
        clickListener = new FilterClickListener(this);
	}
	
	public FilterFragment(int index) {
        this();
        this.filterIndex = index;
	}
	
	public final int getRateIndex() {
        return rateIndex;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		 
		View view = inflater.inflate(R.layout.fragment_eqsetup_filter, container, false);
		
		trackLayout = (LinearLayout)view.findViewById(R.id.layout_track_filter);
		titleText = (TextView)view.findViewById(R.id.tv_title);
        titleText.setText(getResources().getStringArray(R.array.filter_title)[filterIndex]);
		freqText = (TextView)view.findViewById(R.id.tv_param_freq);
        freqText.setOnClickListener(clickListener);
		typeButton = (Button)view.findViewById(R.id.btn_param_type);
        typeButton.setOnClickListener(clickListener);
		rateButton = (Button)view.findViewById(R.id.btn_param_rate);
        rateButton.setOnClickListener(clickListener);
		freqLine = (ImageView)view.findViewById(R.id.iv_param_line_freq);
		
		return view;
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public final void setListener(FilterActions _listener) {
        listener = _listener;
    }
	
	public final void setTrackSelected(boolean selected) {
        trackLayout.setSelected(selected);
	}
	
	public final int getFreqValue() {
        return freqValue;
	}
	
	public final int getTypeIndex() {
		return typeIndex;
	}
	
	public final void setFreq(int _freq) {
        freqValue = _freq;
        double freq = ValueConverter.rawToFreq(freqValue);

		// Index 1 shows anything at or below 20 Hz as 20.0Hz, and index 0 shows anything at or
		// above 20 kHz as 20.0kHz. Any other index leaves the label untouched.
		if (filterIndex == 1) {
			if (freq <= 20.000)
                freqText.setText(String.format("20.0Hz"));
			else if (freq < 100)
                freqText.setText(String.format("%.1fHz", freq));
			else if (freq < 1000)
                freqText.setText(String.format("%dHz", (int)freq));
			else if (freq < 10000)
                freqText.setText(String.format("%.2fkHz", freq / 1000.0));
			else
                freqText.setText(String.format("%.1fkHz", freq / 1000.0));
		} else if (filterIndex == 0) {
			if (freq >= 20000)
                freqText.setText(String.format("20.0kHz"));
			else if (freq < 100)
                freqText.setText(String.format("%.1fHz", freq));
			else if (freq < 1000)
                freqText.setText(String.format("%dHz", (int)freq));
			else if (freq < 10000)
                freqText.setText(String.format("%.2fkHz", freq / 1000.0));
			else
                freqText.setText(String.format("%.1fkHz", freq / 1000.0));
		}
		
	}

	public final void setType(int _type) {
		int index = 0;
		// The 27 codes form three groups of nine. If no code matches, index stays 0, so the first
		// type and rate are shown.
		for (int i = 0; i < 27; i++) {
			if (_type == ValueConverter.lowFilterValues[i]) {
				index = i;
				break;
			}
		}
		
		// The position becomes a group and an offset: position 13 gives typeIndex 1 and rateIndex
		// 4.
		if (index >= 0 && index < 9) {
			typeIndex = 0;
		} else if (index >= 9 && index < 18) {
			typeIndex = 1;
			index = index - 9;
		} else {
			typeIndex = 2;
			index = index - 18;
		}
        typeButton.setText(getResources().getStringArray(R.array.filter_type)[typeIndex]);
		rateIndex = index;
        rateButton.setText(getResources().getStringArray(R.array.filter_rate)[rateIndex]);
	}

	public final void setFreqSelected(boolean selected) {
		if (selected) {
            freqText.setSelected(true);
            freqLine.setVisibility(View.INVISIBLE);
		} else {
            freqText.setSelected(false);
            freqLine.setVisibility(View.VISIBLE);
		}
	}

	public final void setRate(int _rate) {
		int index = 0;
		// Decodes the same way as setType but against highFilterValues, so a code from either
		// table fills the same two buttons.
		for (int i = 0; i < 27; i++) {
			if (_rate == ValueConverter.highFilterValues[i]) {
				index = i;
				break;
			}
		}

		if (index >= 0 && index < 9) {
			typeIndex = 0;
		} else if (index >= 9 && index < 18) {
			typeIndex = 1;
			index = index - 9;
		} else {
			typeIndex = 2;
			index = index - 18;
		}
        typeButton.setText(getResources().getStringArray(R.array.filter_type)[typeIndex]);
		rateIndex = index;
        rateButton.setText(getResources().getStringArray(R.array.filter_rate)[rateIndex]);
	}

	@Override
	public final void onDetach() {
        // Cleared on detach, so a reattached fragment needs setListener called again.
        listener = null;
		super.onDetach();
	}
}
