/*
 * Robolectric tests of MainActivity's dialogs: the hold-to-repeat plus button in the gain dialog,
 * the Advanced password check, and the two-field password setup on page 2. The gain test uses a
 * connected activity and checks the device register. The password tests run without a connection,
 * check the toast and the visibility of the advanced layout, and read the stored password from the
 * app_data preferences.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private final AppHost host = new AppHost();

    @Test
    public void holdingPlusInGainDialogRampsGain() {
        // A gain register of 50 opens as 10 in the dialog, since the shown value is the register
        // minus 40.
        host.dsp.registers[IdTables.barIds[0] - 1] = 50;
        MainActivity a = Connected.start(host);
        Connected.page(a, 0);
        Connected.view(a, R.id.layout_track_fl).findViewById(R.id.tv_gain).performClick();
        View dialog = Connected.dialog(a, "dialog_style");
        View add = dialog.findViewById(R.id.btn_add);
        long t = SystemClock.uptimeMillis();
        add.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding plus for 900 ms must step the gain past 12, more than two steps from 10.
        AppHost.run(900);
        add.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.run(100);
        int shown = Integer.parseInt(((TextView) dialog.findViewById(R.id.tv_gain)).getText().toString());
        assertTrue(shown > 12);
        // The register must end at the shown value plus 40.
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[0]) == shown + 40, 3000);
    }

    @Test
    public void wrongPasswordIsRefused() {
        MainActivity a = Connected.open();
        Connected.click(a, R.id.btn_advanced);
        View dialog = Connected.dialog(a, "dialog_style");
        ((TextView) dialog.findViewById(R.id.ed_password)).setText("123456");
        dialog.findViewById(R.id.btn_msg_yes).performClick();
        AppHost.run(100);
        assertEquals(a.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        // After a wrong password the advanced layout stays GONE.
        assertEquals(View.GONE, Connected.view(a, R.id.layout_advanced).getVisibility());
    }

    /**
     * Fills both password fields and confirms. A test calls this twice to check a mismatch and a
     * match.
     */
    private static void setUpPassword(MainActivity a, String first, String second) {
        Connected.click(a, R.id.btn_password_setup);
        View dialog = Connected.dialog(a, "dialog_style");
        ((TextView) dialog.findViewById(R.id.ed_password_1)).setText(first);
        ((TextView) dialog.findViewById(R.id.ed_password_2)).setText(second);
        dialog.findViewById(R.id.btn_msg_yes).performClick();
        AppHost.run(100);
    }

    @Test
    public void passwordSetupRefusesMismatchAndKeepsMatch() {
        MainActivity a = Connected.open();
        Connected.page(a, 2);
        setUpPassword(a, "246810", "246811");
        assertEquals(a.getString(R.string.password_setup_fail), ShadowToast.getTextOfLatestToast());
        // getPref falls back to "888888", so this also passes when nothing has been stored. The
        // assertion shows the mismatch stored no new password.
        assertEquals("888888", AppUtils.getPref(a, "app_data", "password", "888888"));
        setUpPassword(a, "246810", "246810");
        assertEquals(a.getString(R.string.password_setup_ok), ShadowToast.getTextOfLatestToast());
        // Matching entries replace the stored password with the new one.
        assertEquals("246810", AppUtils.getPref(a, "app_data", "password", "888888"));
    }
}
