package com.bravevel.rkeqchart_application_10.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ValueRampTest {
    @Test
    public void holdingRampsUpInGrowingStepsAndStopsAtMax() throws Exception {
        List<Integer> seen = new ArrayList<>();
        ValueRamp ramp = new ValueRamp(0, 100);
        ramp.setListener(seen::add);
        ramp.setValue(95);
        ramp.start(0);
        assertEquals(Integer.valueOf(96), seen.get(0));
        Thread.sleep(800);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ramp.stop();
        assertEquals(Integer.valueOf(100), seen.get(seen.size() - 1));
    }
}
