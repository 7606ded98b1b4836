/*
 * Helpers the activity tests share for driving MainActivity under Robolectric. open builds the
 * activity and waits for its btService. connect taps the connect toggle, waits for an LE scan
 * callback, lets host.dsp advertise, and waits until updates run with no loading dialog left;
 * start saves the address and then does both. The other helpers tap views, move seek bars, pick
 * list rows and switch pages. click, seek, pick and page then run AppHost for about 60 ms so
 * posted work can settle.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.view.View;

import com.bravevel.rkeqchart_application_h810.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import standin.AppHost;
import standin.DspDevice;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

/** Starts MainActivity the way a user does and connects it to the DSP stand-in. */
final class Connected {
    static MainActivity start(AppHost host) {
        // The address is stored before the activity is built, so it is already in the preferences
        // when MainActivity is created.
        AppUtils.putPref(host.app, "app_data", "bt_address", DspDevice.ADDRESS);
        MainActivity a = open();
        connect(a, host);
        return a;
    }

    static MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btService is not set when setup returns, so this polls for it for up to 3 seconds.
        AppHost.waitFor(() -> a.btService != null, 3000);
        return a;
    }

    static void connect(MainActivity a, AppHost host) {
        click(a, R.id.btn_dev_connect);
        // host.dsp advertises only after the app has registered an LE scan callback, so the
        // advertisement reaches a listener.
        AppHost.waitFor(() -> !Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter())
                .getLeScanCallbacks().isEmpty(), 3000);
        host.dsp.advertise();
        // Being connected means updateRunning is true and the loading dialog has gone, which
        // happens once the download ends; this allows up to 20 seconds.
        AppHost.waitFor(() -> a.updateRunning && a.loadingDialog == null, 20000);
    }

    /** Opens Advanced with the default password. */
    static void advanced(MainActivity a) {
        click(a, R.id.btn_advanced);
        View password = dialog(a, "dialog_style");
        ((android.widget.TextView) password.findViewById(R.id.ed_password)).setText("888888");
        password.findViewById(R.id.btn_msg_yes).performClick();
        AppHost.run(100);
    }

    /** Back on the home page, and yes to the exit prompt. */
    static void exit(MainActivity a) {
        // The back key is sent straight to onKeyDown with a null event, and that path does not
        // read the event.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(50);
    }

    static void page(MainActivity a, int page) {
        // switchPage reads currentPage, so the field must be set first.
        a.currentPage = page;
        a.switchPage();
        AppHost.run(60);
    }

    /** The view of the dialog shown under tag. */
    static View dialog(MainActivity a, String tag) {
        // The fragment can be found by its tag before its view exists, so both have to be present
        // before the view is returned.
        AppHost.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((android.support.v4.app.Fragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null, 2000);
        return ((android.support.v4.app.Fragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Taps the button of a list dialog's row. */
    static void pick(View listDialog, int position) {
        laidOut(listDialog.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.btn_item).performClick();
        AppHost.run(60);
    }

    /** A list laid out tall enough for every row to have a view. */
    static android.support.v7.widget.RecyclerView laidOut(View view) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view;
        // findViewHolderForAdapterPosition finds nothing for rows that have not been laid out.
        // Measuring at 480 px wide and up to 4000 px high (AT_MOST) gives each row a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    /** Moves a seek bar as a user would. */
    static void seek(android.widget.SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress reports fromUser as false, so the listener is called again with true, as it
        // would be for a touch.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        AppHost.run(60);
    }

    static View view(MainActivity a, int id) {
        return a.findViewById(id);
    }

    static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        AppHost.run(60);
    }
}
