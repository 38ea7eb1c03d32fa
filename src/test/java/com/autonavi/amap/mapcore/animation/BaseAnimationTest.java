/*
 * Checks that a zero-length animation with a start offset keeps running until its start time plus
 * offset, then ends once that moment is reached.
 */
package com.autonavi.amap.mapcore.animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The marker-animation engine's timing.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAnimationTest {

    @Test
    public void zeroDurationEndsOnlyAfterItsStartOffset() {
        BaseAnimation animation = new BaseAnimation();
        animation.setDuration(0);
        animation.setStartOffset(200);
        animation.setStartTime(1000);
        Transformation transformation = new Transformation();

        // Start 1000 plus offset 200 gives 1200. At 1100 advance returns true and the animation
        // has not ended; at 1200 it has ended.
        assertTrue(animation.advance(1100, transformation));
        assertFalse(animation.hasEnded());
        animation.advance(1200, transformation);
        assertTrue(animation.hasEnded());
    }
}
