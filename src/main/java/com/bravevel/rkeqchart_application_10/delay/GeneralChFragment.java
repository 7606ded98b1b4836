/*
 * Shows one output channel's gain, delay, router and phase controls. Clicks go through
 * GeneralClickListener to a GeneralListener, tagged with this channel's index, and the host pushes
 * values back through the setters, which format them into the views. The setters need onCreateView
 * to have run first, because they write straight into the views.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_h810.R;

public final class GeneralChFragment extends Fragment {
	
	TextView gainView;
	
	TextView delayMsView;
	
	TextView delayMmView;
	
	TextView routerView;
	
	ToggleButton phaseToggle;
	
	private ImageView lineView1;
	
	private ImageView lineView2;
	
	private ImageView lineView3;
	
	private LinearLayout layout;
	
	private TextView labelView;
	
	GeneralListener listener;
	
	private View.OnClickListener clickListener = new GeneralClickListener(this);
	
	int channel;
	
	private int routerIndex;
	
	private int delaySamples;
	
	private int unitMode;
	
	public GeneralChFragment() {}
	
	@SuppressLint("ValidFragment")
	public GeneralChFragment(int channelIndex) {
		channel = channelIndex;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_general_ch, container, false);
		
		layout = (LinearLayout) rootView.findViewById(R.id.layout_general_ch);
		
		labelView = (TextView) rootView.findViewById(R.id.tv_general_ch_label);
		labelView.setText(getResources().getStringArray(R.array.track_title)[channel]);
		
		gainView = (TextView) rootView.findViewById(R.id.tv_gain);
		gainView.setOnClickListener(clickListener);
		
		delayMsView = (TextView) rootView.findViewById(R.id.tv_delay_ms);
		delayMsView.setOnClickListener(clickListener);
		
		delayMmView = (TextView) rootView.findViewById(R.id.tv_delay_mm);
		delayMmView.setOnClickListener(clickListener);
		
		routerView = (TextView) rootView.findViewById(R.id.tv_router);
		routerView.setOnClickListener(clickListener);
		
		phaseToggle = (ToggleButton) rootView.findViewById(R.id.btn_phase);
		phaseToggle.setOnClickListener(clickListener);
		
		lineView1 = (ImageView) rootView.findViewById(R.id.iv_line_1);
		lineView2 = (ImageView) rootView.findViewById(R.id.iv_line_2);
		lineView3 = (ImageView) rootView.findViewById(R.id.iv_line_3);
		
		return rootView;
		
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void setListener(GeneralListener deviceListener) {
		listener = deviceListener;
	}

	/**
	 * Mirrors selection onto every child shown here except routerView.
	 */
	public final void setChannelSelected(boolean isSelected) {
		layout.setSelected(isSelected);
		labelView.setSelected(isSelected);
		gainView.setSelected(isSelected);
		delayMsView.setSelected(isSelected);
		delayMmView.setSelected(isSelected);
		phaseToggle.setSelected(isSelected);
		lineView1.setSelected(isSelected);
		lineView2.setSelected(isSelected);
		lineView3.setSelected(isSelected);
		
	}

	public final void setDelay(int value, int mode) {
		// Rounds value * 48 / 1000 to whole samples, so 1000 becomes 48 and 10 becomes 0. Every
		// displayed figure derives from this rounded count, not from the raw value.
		delaySamples = (int) Math.round( value * 48.0 / 1000.0);
		unitMode = mode;
		// Converting back, 48 samples give 1000.0, which shows as 1.000MS, 34.60CM (1000 * 346 /
		// 10000) and 13.62INCH.
		double delayUs = delaySamples * 1000.0 / 48;
		double delayMs = Math.round(delayUs)/1000.0;
		double valueCM = Math.round(delayUs)*346.0 / 100 / 100; 
		double valueINCH = 0.3937*valueCM;
		// Mode 1 shows centimetres, mode 2 inches, and any other mode milliseconds to three
		// decimals. The second view always shows centimetres.
		if(unitMode==1)
			delayMsView.setText(String.format("%.2fCM", valueCM));
		else if(unitMode==2)
			delayMsView.setText(String.format("%.2fINCH", valueINCH));
		else
			delayMsView.setText(String.format("%.3fMS", delayMs));
			
		delayMmView.setText(String.format("%.2fCM", valueCM));
	}

	public final void setGain(int value) {
		gainView.setText(String.format("%d", value)); 
	}
	
	public final void setRouter(int value) {
		// An index at or beyond the router item count falls back to item 0.
		if(value<getResources().getTextArray(R.array.ch_router_item).length)
			routerIndex = value;
		else
			routerIndex = 0;
		routerView.setText(getResources().getTextArray(R.array.ch_router_item)[routerIndex]);
	}
	
	public final void setPhaseChecked(boolean checked) {
		phaseToggle.setChecked(checked);
	}
	
	public final void setRouterEnabled(boolean enabled) {
		routerView.setEnabled(enabled);
	}
	

	@Override
	public final void onDetach() {
		listener = null;
		super.onDetach();
	}
	
}
