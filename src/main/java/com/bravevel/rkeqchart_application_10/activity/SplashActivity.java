package com.bravevel.rkeqchart_application_10.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.bravevel.rkeqchart_application_h810.R;

/**
 * The launcher: shows the splash screen for a moment, then SplashLauncher starts MainActivity.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler binds to the UI thread that runs onCreate, so SplashLauncher runs there 1000
        // ms later.
        new Handler().postDelayed(new SplashLauncher(this), 1000L);
    }
}
