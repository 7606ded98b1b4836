package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

/**
 * The start command (README): does the host's part of launching the app, from the launcher
 * intent through the splash screen to MainActivity, connects it to the DSP stand-in, then writes
 * target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        AppUtils.putPref(host.app, "app_data", "bt_address", DspDevice.ADDRESS);
        Intent launcher = host.launcherIntent();
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The splash gets a fixed 1.2 s, and the activity it starts is then built here by hand; on
        // a device the platform would start it.
        AppHost.run(1200);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppHost.run(500);
        View connect = main.findViewById(com.bravevel.rkeqchart_application_h810.R.id.btn_dev_connect);
        connect.performClick();
        AppHost.run(300);
        host.dsp.advertise();
        AppHost.waitFor(() -> ((android.widget.Checkable) connect).isChecked(), 20000);
        AppHost.run(1500);

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen (target/screen.png) of " + main.getClass().getSimpleName() + ":");
        print(root);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
