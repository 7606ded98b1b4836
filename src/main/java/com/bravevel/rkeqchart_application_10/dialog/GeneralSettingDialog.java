/*
 * Dialog for editing one value: gain in mode 0 (range 0 to 60) or delay in mode 1 (range 0 to 960
 * steps of 1/48 ms). Callers set the title, mode, value and listener before the dialog starts, and
 * onStart sizes the seek bar and shows the matching text row. Dragging the bar goes through
 * SeekBarChangeHandler. Holding the minus or plus button drives a ValueRamp through
 * RepeatTouchListener and ValueChangeListener. Both paths store the value, call refreshDisplay and
 * report to the listener, with delay converted to microseconds.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.util.RampListener;
import com.bravevel.rkeqchart_application_10.util.ValueRamp;
import com.bravevel.rkeqchart_application_h810.R;

public final class GeneralSettingDialog extends android.support.v4.app.DialogFragment {

    /**
     * Applied to the title view in onCreateView, so setTitle must be called before the view is
     * created.
     */
    private String title;
    private TextView titleView;
    SeekBar seekBar;
    /**
     * Gain in seek-bar units, 0 to 60, shown as a plain integer.
     */
    int gainValue;
    /**
     * Delay in steps of 1/48 ms, 0 to 960; listeners receive it in microseconds.
     */
    int delayValue;
    /**
     * 0 selects gain and 1 selects delay; any other value leaves the seek bar unconfigured and the
     * display unchanged.
     */
    int mode;
    Button subButton;
    Button addButton;
    SettingValueListener listener;
    private TextView gainView;
    private TextView delayMmView;
    private TextView delayMsView;
    private LinearLayout gainLayout;
    private LinearLayout delayLayout;

    /**
     * Created fresh in onCreateView; RepeatTouchListener sets its bounds and start value on each
     * press.
     */
    ValueRamp controller;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeHandler(this);

    private View.OnTouchListener touchListener = new RepeatTouchListener(this);
    private RampListener valueListener = new ValueChangeListener(this);

    final void refreshDisplay() {
        if (mode == 0) {
            gainView.setText(String.format("%d", gainValue));
        } else if (mode == 1) {
            // delayValue counts steps of 1/48 ms; delayMs is in microseconds
            double delayMs = delayValue * 1000.0 / 48.0;
            // Example: delayValue 48 gives delayMs 1000, shown as 1.000MS and 34.60CM. The maximum
            // of 960 gives 20.000MS and 692.00CM.
            double delayDisplay = Math.round(delayMs) / 1000.0;
            // distance travelled by sound at 346 m/s
            double delayMm = Math.round(delayMs) * 346.0 / 100.0 / 100.0;
            delayMmView.setText(String.format("%.2fCM", delayMm));
            delayMsView.setText(String.format("%.3fMS", delayDisplay));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_general_setting, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText(title);
        subButton = (Button) v.findViewById(R.id.btn_sub);
        subButton.setOnTouchListener(touchListener);
        addButton = (Button) v.findViewById(R.id.btn_add);
        addButton.setOnTouchListener(touchListener);
        delayLayout = (LinearLayout) v.findViewById(R.id.layout_delay_text);
        gainLayout = (LinearLayout) v.findViewById(R.id.layout_gain_text);
        gainView = (TextView) v.findViewById(R.id.tv_gain);
        delayMmView = (TextView) v.findViewById(R.id.tv_delay_mm);
        delayMsView = (TextView) v.findViewById(R.id.tv_delay_ms);
        seekBar = (SeekBar) v.findViewById(R.id.seekbar_dialog);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        controller = new ValueRamp();
        controller.setListener(valueListener);
        return v;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setListener(SettingValueListener listener) {
        this.listener = listener;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setGainValue(int gainValue) {
        this.gainValue = gainValue;
    }

    public final void setDelayValue(int delayValue) {
        // Converts microseconds to 1/48 ms steps, e.g. 1000 becomes 48; call after setMode() order does
        // not matter, but before onStart().
        this.delayValue = (int) Math.round(delayValue * 48.0 / 1000.0);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (mode == 0) {
            seekBar.setMax(60);
            // This setProgress call does not come from the user, so SeekBarChangeHandler ignores
            // it and the listener is not notified when the dialog opens.
            seekBar.setProgress(gainValue);
            gainLayout.setVisibility(View.VISIBLE);
            delayLayout.setVisibility(View.INVISIBLE);
        } else if (mode == 1) {
            // 960 steps of 1/48 ms is 20 ms.
            seekBar.setMax(960);
            seekBar.setProgress(delayValue);
            gainLayout.setVisibility(View.INVISIBLE);
            delayLayout.setVisibility(View.VISIBLE);
        }

        refreshDisplay();
    }
}
