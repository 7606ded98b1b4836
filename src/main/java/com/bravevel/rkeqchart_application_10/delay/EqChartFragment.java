/*
 * Shows the EQ response chart. It builds the frequency and gain axis labels when the view is
 * created, then waits for layout to size the plot before it creates the band traces and the two
 * filter edges and hands them to ChartView. Values are read from BTService slots addressed through
 * per-channel-mode ID tables, and the refresh methods copy them into traces and filters before
 * asking the view to redraw. setService and setChannelMode must come before any refresh.
 * refreshAll does nothing until onLayoutChanged has created the arrays, while refreshCurrentTrace
 * and refreshSelectedFilter assume the arrays already exist.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravevel.rkeqchart_application_10.chart.ChartLabel;
import com.bravevel.rkeqchart_application_10.chart.ChartListener;
import com.bravevel.rkeqchart_application_10.chart.ChartTrace;
import com.bravevel.rkeqchart_application_10.chart.ChartView;
import com.bravevel.rkeqchart_application_10.chart.EqBand;
import com.bravevel.rkeqchart_application_10.chart.EqCurveMath;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_h810.R;

public final class EqChartFragment extends Fragment {

	/**
	 * Paired with freqLabels by index, and an empty label gives a tick without text. Only the
	 * first freqValues.length labels are read.
	 */
	private static float[] freqValues = { 20, 30, 40, 50, 60, 70, 80, 90,
		100, 200, 300, 400, 500, 600, 700, 800, 900,
		1000, 2000, 3000, 4000, 5000, 6000, 7000,
		8000, 9000, 10000, 20000 };

	private static String[] freqLabels = { "20Hz", "", "", "50Hz", "",
		"", "", "", "100Hz", "200Hz", "", "", "500Hz",
		"", "", "", "", "1KHz", "2KHz", "", "", "5KHz",
		"", "", "", "", "10KHz", "20KHz" };

	/**
	 * Gain ticks fall every 5 dB, and gainLabels names only every second one, i.e. each 10 dB.
	 */
	private static float[] gainValues = { -20, -15, -10, -5, 0, 5, 10, 15, 20 };

	private static String[] gainLabels = { "-20", "", "-10", "", "0", "", "10", "", "20" };
	
	private int viewWidth;

	private int viewHeight;

	private int plotWidth;

	private int plotHeight;

	private int marginLeft = 50;

	private int marginRight = 50;

	private int marginTop = 25;

	private int marginBottom = 25;
	
	private ChartLabel[] axisLabels;
	
	private ChartLabel[] gainAxisLabels;
	
	private ChartTrace[] traces;
	
	private EqBand[] filters;
	
	private ChartListener chartListener = new ChartDragListener(this);
	
	private int filterIndex;
	
	private int lineIndex;
	
	private int channelMode = 0;
	
	LevelCallback callback;
	
	private BTService service;
	
	ChartView chartView;
    
	private void initTraces() {
		// One trace per band up to DisplayConstants.bandLimit. Each sample buffer is plotWidth
		// long, so this must run after plotWidth is computed.
		traces = new ChartTrace[DisplayConstants.bandLimit];
		for (int i = 0; i < traces.length; i++) {
			traces[i] = new ChartTrace(plotWidth);
			// Type 7 is the default; updateTrace also maps any device type above 6 to 7.
			traces[i].setType(7);
			traces[i].resetMinFrequency(20);
			traces[i].resetMaxFrequency(20000f);
		}
	}

	private void updateLowFilter() {
		// The low edge takes its frequency from the iconIds slot and its type from the jumpIds
		// slot, both indexed by the current channel mode.
		int eqID = IdTables.iconIds[channelMode];
		double temp = ValueConverter.rawToFreq(service.getSlotValue(eqID));
		filters[0].setValue((float) temp);
		int jumpID = IdTables.jumpIds[channelMode];
		int valueint = service.getSlotValue(jumpID);
		filters[0].setFilterType(valueint);
	}

	private void updateHighFilter() {
		// The high edge mirrors the low edge, reading keyIds for frequency and labelIds for type.
		int eqID = IdTables.keyIds[channelMode];
		double temp = ValueConverter.rawToFreq(service.getSlotValue(eqID));
		filters[1].setValue((float) temp);
		int jumpID = IdTables.labelIds[channelMode];
		int valueint = service.getSlotValue(jumpID);
		filters[1].setFilterType(valueint);
	}

	private void updateTrace(int index) {
        // A band's slots are spaced four apart, so band 3 reads headerIds[mode] + 12, and the same
        // offset is applied to the grid, frame and end tables below.
        int eqID = IdTables.headerIds[channelMode]+(index<<2);
        // The raw Q is scaled by qScale and truncated to an int before conversion.
        double temp = service.getSlotValue(eqID)*ValueConverter.qScale;
       	traces[index].setQFactor((float) ValueConverter.rawToQ((int)temp));
        
        eqID = IdTables.gridIds[channelMode]+(index<<2);

        temp = ValueConverter.rawToGainDb(service.getSlotValue(eqID));
        traces[index].setGain((float) temp);
       
        eqID = IdTables.frameIds[channelMode]+(index<<2);
        temp = ValueConverter.rawToFreq(service.getSlotValue(eqID));
        // setFrequency clamps to the trace's range and moves the point's x, just as setGain above
        // moves its y.
        traces[index].setFrequency((float) temp);
        
        eqID = IdTables.endIds[channelMode]+(index<<2);
        int type = service.getSlotValue(eqID);
        // A raw type of 9, for example, is stored as 7.
        if(type>6)type = 7;
        traces[index].setType(type);
    }

	public final void clearFilterSelection() {
		if (filters == null)
			return;
		for (int i = 0; i < filters.length; i++) {
			filters[i].setExpanded(false);
		}
		chartView.requestRedraw();
	}

	/**
	 * Rereads every band and both filter edges, then has the view rebuild its curves in one pass.
	 */
	public final void refreshAll() {
		if (traces == null || filters == null)
			return;
		for (int i = 0; i < traces.length; i++) {
			updateTrace(i);
		}
		updateLowFilter();
		updateHighFilter();
		chartView.refreshTracers();
	}

	public final void refreshCurrentTrace() {
		updateTrace(filterIndex);
		chartView.refreshTracers();
	}

	public final void refreshSelectedFilter() {
		// lineIndex 0 means the low edge in filters[0]; any other value refreshes the high edge.
		if (lineIndex == 0) {
			updateLowFilter();
		} else {
			updateHighFilter();
		}
		chartView.refreshTracers();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chart,
				container, false);
		
		chartView = (ChartView) rootView
				.findViewById(R.id.chartview);
		chartView.setListener(chartListener);

		// The plot data is built later in onLayoutChanged, because it needs the view's measured
		// size.
		chartView.getViewTreeObserver().addOnGlobalLayoutListener(new MixerLayoutListener(this));
		
		chartView.setLeftOffset(marginLeft);
		chartView.setRightOffset(marginRight);
		chartView.setTopOffset(marginTop);
		chartView.setBottomOffset(marginBottom);

        axisLabels = new ChartLabel[freqValues.length];
        for (int i = 0; i < axisLabels.length; i++) {
        	axisLabels[i] = new ChartLabel();
        	axisLabels[i].setValue(freqValues[i]);
        	axisLabels[i].setLabel(freqLabels[i]);
        }
       	chartView.setBottomLabels(axisLabels);

        gainAxisLabels = new ChartLabel[gainValues.length];
        for (int i = 0; i < gainAxisLabels.length; i++) {
        	gainAxisLabels[i] = new ChartLabel();
        	gainAxisLabels[i].setValue(gainValues[i]);
        	gainAxisLabels[i].setLabel(gainLabels[i]);
        }
        ChartLabel.resetSpacing(40);
        chartView.setLeftLabels(gainAxisLabels);

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void setCallback(LevelCallback levelCallback) {
		callback = levelCallback;
	}
	
	public final void setService(BTService btService) {
		service = btService;
	}
	
	/**
	 * Derives plot size from the view minus margins, e.g. an 800 x 300 view gives a 700 x 250
	 * plot. EqCurveMath is configured first because the trace setters convert through it. Each
	 * call replaces all traces and filters, so earlier values are lost until a refresh.
	 */
	public final void onLayoutChanged () {
		viewWidth = chartView.getWidth();
		viewHeight = chartView.getHeight();
		plotWidth = viewWidth - marginLeft - marginRight;
		plotHeight = viewHeight - marginTop - marginBottom;
		EqCurveMath.setPointCount(plotWidth);
		EqCurveMath.setScale(plotHeight);
		initTraces();

        // Index 0 is the low edge and index 1 the high edge, which matches the lineIndex test in
        // refreshSelectedFilter.
        filters = new EqBand[2];
        filters[0] = new EqBand(0, plotWidth);
        filters[0].setMinValue(20);
        filters[0].setMaxValue(20000f);
        filters[0].setFilterType(ValueConverter.lowFilterValues[0]);
        
        filters[1] = new EqBand(1, plotWidth);
        filters[1].setMinValue(20);
        filters[1].setMaxValue(20000f);
        filters[1].setFilterType(ValueConverter.highFilterValues[0]);
        
	    chartView.setData(traces, filters);
	}

	public final void clearTraceSelection() {
		if (traces == null)
			return;
		for (int i = 0; i < traces.length; i++) {
			traces[i].setSelected(false);
		}
		chartView.requestRedraw();
	}

	/**
	 * Only one trace is selected at a time, and the selected one draws with the longer margin. The
	 * index must lie within traces.
	 */
	public final void selectTrace(int index) {
		if (traces == null)
			return;
		filterIndex = index;
		for (int i = 0; i < traces.length; i++) {
			traces[i].setSelected(false);
		}
		traces[filterIndex].setSelected(true);
		chartView.requestRedraw();
	}

	/**
	 * Works like selectTrace, but expands a single filter edge; the index must be 0 or 1.
	 */
	public final void selectFilter(int index) {
		if (filters == null)
			return;
		lineIndex = index;
		for (int i = 0; i < filters.length; i++) {
			filters[i].setExpanded(false);
		}
		filters[lineIndex].setExpanded(true);
		chartView.requestRedraw();
	}

	public final void setDisplayMode(int mode) {
		chartView.setScaleMode(mode);
	}

	public final void setChannelMode(int mode) {
		this.channelMode = mode;
	}

	@Override
	public final void onDetach() {
		callback = null;
		super.onDetach();
	}
	
}
