/*
 * Checks TestView_New's value animation on the paused main looper and reads its private arc bounds
 * by reflection after a layout.
 */
package com.ellelin.test.module.test.view;

import android.graphics.RectF;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speed gauge: its animation and the arc it draws in.
 */
@RunWith(RobolectricTestRunner.class)
public class TestView_NewTest {

    private final TestView_New gauge = new TestView_New(RuntimeEnvironment.getApplication());

    @Test
    public void newValueAnimatesFromTheLastOne() {
        gauge.setPercent(50);      // half of the first tier's 100
        // Right after setPercent the animation has not run, so displayPercent still holds the old
        // value, 0.
        assertEquals(0f, gauge.displayPercent, 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time finishes the animation at 50 / 100 = 0.5.
        assertEquals(0.5f, gauge.displayPercent, 0.001f);
    }

    @Test
    public void arcIsCentredInAWideView() throws Exception {
        gauge.layout(0, 0, 300, 200);
        Field field = TestView_New.class.getDeclaredField("arcBounds");
        field.setAccessible(true);
        RectF arc = (RectF) field.get(gauge);
        // In a 300×200 view the arc is expected to centre on (0, 0), not on the view's midpoint
        // (150, 100).
        assertEquals(0f, arc.centerX(), 0f);
        assertEquals(0f, arc.centerY(), 0f);
    }
}
