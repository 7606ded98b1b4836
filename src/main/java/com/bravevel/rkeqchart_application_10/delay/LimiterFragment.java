/*
 * Shows limiter parameters: a range in dB, a reply time in ms and a release time chosen from a
 * string array. Clicks reach a LimiterListener through LimiterClickListener. Each setter stores
 * the raw value and displays a converted form, while the getters return the stored raw values. The
 * setters need onCreateView to have run.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_h810.R;

public final class LimiterFragment extends Fragment {
	
	TextView rangeView;
	
	TextView replyTimeView;
	
	Button releaseTimeButton;
	
	private ImageView rangeLine;
	
	private ImageView replyLine;
	
	private LinearLayout trackLayout;
	
	private TextView titleView;
	
	LimiterListener listener;
	
	private View.OnClickListener clickListener = new LimiterClickListener(this);

	private int range;
	
	private int replyTime;
	
	private int releaseTimeIndex;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_eqsetup_limiter, container, false);
		
		trackLayout = (LinearLayout) rootView.findViewById(R.id.layout_track_limiter);

		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.spin_limiter_releasetime_title));
		
		rangeView = (TextView) rootView.findViewById(R.id.tv_param_range);
		rangeView.setOnClickListener(clickListener);
		
		replyTimeView = (TextView) rootView.findViewById(R.id.tv_param_reply_time);
		replyTimeView.setOnClickListener(clickListener);
		
		releaseTimeButton = (Button) rootView.findViewById(R.id.btn_param_release_time);
		releaseTimeButton.setOnClickListener(clickListener);
		
		rangeLine = (ImageView) rootView.findViewById(R.id.iv_param_line_range);
		replyLine = (ImageView) rootView.findViewById(R.id.iv_param_line_reply_time);
	
		return rootView;
		
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void setListener(LimiterListener limiterListener) {
		listener = limiterListener;
	}
	
	public final void setTrackSelected(boolean isSelected) {
		trackLayout.setSelected(isSelected);
	}
	
	public final int getRange() {
		return range;
	}
	
	public final int getReplyTime() {
		return replyTime;
	}
	
	public final void setRange(int value) {
		range = value;
		// The raw value is kept for getRange, and only the displayed text is converted to dB with
		// one decimal.
		double temp = ValueConverter.rawToGainDb(range);
		rangeView.setText(String.format("%.1fdB", temp));
	}
	
	public final void setReplyTime(int value) {
		// Values above 100 are capped and stored capped, so 150 is both shown and returned by
		// getReplyTime as 100.
		replyTime = (value > 100 ? 100 : value);
		double temp = ValueConverter.releaseToMs(replyTime);
		replyTimeView.setText(String.format("%.1fms", temp));
	}
	
	public final void setRangeHighlighted(boolean isHighlighted) {
		// While a view is highlighted, its divider line is hidden; un-highlighting shows the line
		// again.
		if (isHighlighted) {
			rangeView.setSelected(true);
			rangeLine.setVisibility(View.INVISIBLE);
		} else {
			rangeView.setSelected(false);
			rangeLine.setVisibility(View.VISIBLE);
		}
		
	}
	
	public final void setReplyTimeHighlighted(boolean isHighlighted) {
		if (isHighlighted) {
			replyTimeView.setSelected(true);
			replyLine.setVisibility(View.INVISIBLE);
		} else {
			replyTimeView.setSelected(false);
			replyLine.setVisibility(View.VISIBLE);
		}
	}

	public final void setReleaseTime(int value) {
		releaseTimeIndex = value;
		// The value indexes limiter_releasetime directly and must be within that array's length.
		releaseTimeButton.setText(getResources().getStringArray(R.array.limiter_releasetime)[releaseTimeIndex]);
	}

	@Override
	public final void onDetach() {
		listener = null;
		super.onDetach();
	}
}
