/*
 * Shows one equalizer channel row: a one-based channel number, a filter type letter, and gain,
 * frequency and Q labels that turn raw device values into readable text through ValueConverter.
 * The host calls setListener and the setters. Taps on the three value labels go through
 * ChannelClickListener to the ChannelActions listener. The setters keep the last raw frequency and
 * Q and a gain step count so the getters can hand raw values back. Every view field is assigned in
 * onCreateView, so the setters need the view to exist first.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_h810.R;

@SuppressLint("ValidFragment")
public final class ChannelFragment extends android.support.v4.app.Fragment {
    /**
     * Zero-based channel number, read by ChannelClickListener and shown plus one.
     */
    int channel;
    private TextView typeText, channelNumText;
    TextView gainText, freqText, qText;
    private ImageView qLine, freqLine, gainLine;
    private LinearLayout trackLayout;
	private View.OnClickListener clickListener;
    ChannelActions listener;
    /**
     * Gain in tenths of a dB offset by 200, so 200 means 0.0 dB and 0 is the floor at -20.0 dB.
     */
    private int gainIndex;
    private int freqIndex = 0;
    private int qIndex = 0;

    public ChannelFragment() {
        clickListener = new ChannelClickListener(this);
    }

    /**
     * Chains to the no-argument constructor so the click listener exists before onCreateView
     * attaches it.
     */
    public ChannelFragment(int channel) {
        this();
        this.channel = channel;
    }

    public final int getQIndex() {
        return qIndex;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eqsetup_ch, container, false);

        trackLayout = (LinearLayout) view.findViewById(R.id.layout_track_peq);
        channelNumText = (TextView) view.findViewById(R.id.tv_ch_num);
        channelNumText.setText("" + (channel + 1));

        typeText = (TextView) view.findViewById(R.id.tv_ch_type);

        gainText = (TextView) view.findViewById(R.id.tv_ch_gain);
        gainText.setOnClickListener(clickListener);
        gainText.setSelected(false);
        freqText = (TextView) view.findViewById(R.id.tv_ch_freq);
        freqText.setOnClickListener(clickListener);
        freqText.setSelected(false);
        qText = (TextView) view.findViewById(R.id.tv_ch_q);
        qText.setOnClickListener(clickListener);
        qText.setSelected(false);

        gainLine = (ImageView) view.findViewById(R.id.iv_gain_line);
        freqLine = (ImageView) view.findViewById(R.id.iv_freq_line);
        qLine = (ImageView) view.findViewById(R.id.iv_q_line);

        return view;
    }

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public final void setListener(ChannelActions _listener) {
        listener = _listener;
    }
	
	public final void setTrackSelected(boolean selected) {
        trackLayout.setSelected(selected);
	}
	
	public final int getGainIndex() {
        // Turns the step count back into dB and then into the raw value. For example, a gainIndex
        // of 165 gives -3.5 dB.
        double value = (gainIndex - 200.0) / 10.0;
        int index = ValueConverter.gainDbToRaw(value);

        return index;
	}
	
	public final int getFreqIndex() {
		return freqIndex;
	}
	
	public final void setType(int value) {
		// Code 5 shows H, 6 shows L, and every other code shows P.
		if (value == 5)
            typeText.setText("H");
		else if (value == 6)
            typeText.setText("L");
		else
            typeText.setText("P");
	}
	
	public final void setGain(int value) {
        double tmpvalue = ValueConverter.rawToGainDb(value);
        // Multiplies dB by ten, adds 200 and truncates with the cast, so -3.5 dB gives 165.
        // Anything below -20 dB goes negative and is clamped to 0.
        gainIndex = (int)(tmpvalue * 10 + 200);
        if (gainIndex < 0)
            gainIndex = 0;

        // The label is rebuilt from the clamped step, so a clamped gain reads -20.0dB.
        double db = (gainIndex - 200.0) / 10.0;

        gainText.setText(String.format("%.1fdB", db));
	}

	public final void setGainSelected(boolean selected) {
		if (selected) {
            // A selected label hides its underline image, and deselecting shows it again.
            gainText.setSelected(true);
            gainLine.setVisibility(View.INVISIBLE);
		} else {
            gainText.setSelected(false);
            gainLine.setVisibility(View.VISIBLE);
		}
	}
	
	public final void setFreq(int value) {
        freqIndex = value;
        double realFreq = ValueConverter.rawToFreq(freqIndex);

		// Below 100 Hz the label shows one decimal, below 1 kHz whole hertz, below 10 kHz
		// two-decimal kHz, and otherwise one-decimal kHz. For example, 1250 Hz shows 1.25kHz.
		if (realFreq < 100)
            freqText.setText(String.format("%.1fHz", realFreq));	
		else if (realFreq < 1000)
            freqText.setText(String.format("%dHz", (int)realFreq));
		else if (realFreq < 10000)
            freqText.setText(String.format("%.2fkHz", realFreq / 1000.0));
		else {
            freqText.setText(String.format("%.1fkHz", realFreq / 1000.0));
		}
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
	
	public final void setQ(int value) {
        qIndex = value;
        double q = ValueConverter.rawToQ(qIndex);
        // The decoded Q is replaced by the qTable entry that qToIndex picks, so the label always
        // shows a table value.
        q = ValueConverter.qTable[ValueConverter.qToIndex(q)];
        qText.setText(String.format("%.2f", q));
	}

	public final void setQSelected(boolean selected) {
		if (selected) {
            qText.setSelected(true);
            qLine.setVisibility(View.INVISIBLE);
		} else {
            qText.setSelected(false);
            qLine.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onDetach() {
        // Cleared on detach, so a reattached fragment needs setListener called again.
        listener = null;
		super.onDetach();
	}
}
