/*
 * Checks that the launcher intent opens SplashActivity and that, after 1100 ms, the splash starts
 * MainActivity and finishes itself.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsSplashThenMainActivity() {
        AppHost host = new AppHost();
        Intent launcher = host.launcherIntent();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        AppHost.run(1100);
        // getNextStartedActivity returns the intent the splash passed to startActivity, so the
        // test checks its target class without launching it.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
