/*
 * Background loop that keeps calling ChartView.drawFrame, with a 10 ms sleep between calls, while
 * the chart's running flag stays set, so a requested redraw appears within about one poll.
 */
package com.bravevel.rkeqchart_application_10.chart;

final class RenderThread extends Thread {
    private ChartView chartView;

	private RenderThread(ChartView chartView) {
		super();
        this.chartView = chartView;
	}

	RenderThread(ChartView chartView, byte unused) {
		this(chartView);
	}

	@Override
	public final void run() {
		super.run();

		while(this.chartView.running) {
			ChartView.drawFrame(this.chartView);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
	}
}
