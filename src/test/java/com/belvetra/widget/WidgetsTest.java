/*
 * Checks three custom views under Robolectric with native graphics. A MyAnalogView is drawn into a
 * bitmap and its pixels are checked for the dial and hand colours, then it is attached to see that
 * it invalidates within a second of main-looper time. A second clock, made with the one-argument
 * constructor, counts its own postInvalidate calls, so the test can show that ticks stop while it
 * is detached and resume when it is attached again. RadioFreqView's children are checked for their
 * digit backgrounds, both at the start and after a frequency string reaches the view through its
 * static handler.
 */
package com.belvetra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.android.launcher51.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void clockDrawsItsDialAndHandsAndRedrawsEverySecond() {
        // The cast makes the bare null select the constructor that takes an AttributeSet.
        MyAnalogView clock = new MyAnalogView(RuntimeEnvironment.getApplication(), (android.util.AttributeSet) null);
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // draw is called directly onto a 200 by 200 bitmap, with no activity and no layout pass.
        clock.draw(new Canvas(drawn));

        assertEquals(0xFF37474F, drawn.getPixel(100, 5)); // the dial, beyond the longest hand
        assertTrue(countPixels(drawn, 0xFFF44336) > 0); // the second hand, drawn last
        assertTrue(countPixels(drawn, 0xFFFFC107) + countPixels(drawn, 0xFF4FC3F7) > 0); // hour, minute

        Robolectric.setupActivity(Activity.class).setContentView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is cleared after the first idle, so only an invalidation made during the next
        // second of looper time makes the assertion pass.
        shadowOf(clock).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(clock).wasInvalidated());
    }

    @Test
    public void aClockMadeInCodeDrawsAndTicksOnlyWhileAttached() {
        final int[] ticks = {0};
        // Overriding postInvalidate turns each tick into a count and stops it from invalidating,
        // so the test sees how often the clock asks to redraw.
        MyAnalogView clock = new MyAnalogView(RuntimeEnvironment.getApplication()) {
            @Override
            public void postInvalidate() {
                ticks[0]++;
            }
        };
        clock.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(clock);
        // Replacing the content view detaches the clock. The count taken after the idle is the
        // baseline, and three seconds with the clock detached must add nothing to it.
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idle();
        int detached = ticks[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(detached, ticks[0]);

        activity.setContentView(clock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The count is exact. The test expects two postInvalidate calls within the first second
        // after the clock is attached again, so a change in when or how often the clock posts
        // fails here.
        assertEquals(detached + 2, ticks[0]);
    }

    /**
     * Only exact ARGB matches are counted. Anti-aliased edge pixels that blend into neighbouring
     * colours never match, so a hand counts only through its solid pixels.
     */
    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void radioStartsAt87_5AndShowsASentFrequency() {
        RadioFreqView radio = new RadioFreqView(RuntimeEnvironment.getApplication());
        // The view always has six children. At the start they read 8, 7, point, 5, 0, and the
        // sixth has no background, marked 0.
        assertDigits(radio, R.drawable.radio_num08, R.drawable.radio_num07, R.drawable.radio_num_point,
                R.drawable.radio_num05, R.drawable.radio_num00, 0);

        // The message goes through the static RadioFreqView.mHandler, with the text "101.9" as its
        // obj. The idle delivers it before the check, after which the children read 1, 0, 1,
        // point, 9 and the sixth is blank again.
        Message.obtain(RadioFreqView.mHandler, RadioFreqView.MESSAGE_WHAT, "101.9").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        assertDigits(radio, R.drawable.radio_num01, R.drawable.radio_num00, R.drawable.radio_num01,
                R.drawable.radio_num_point, R.drawable.radio_num09, 0);
    }

    /**
     * Each entry is the resource id the child's background was created from, as Robolectric
     * records it, or 0 where the child must have no background at all.
     */
    private static void assertDigits(RadioFreqView radio, int... drawables) {
        assertEquals(drawables.length, radio.getChildCount());
        for (int i = 0; i < drawables.length; i++) {
            View digit = radio.getChildAt(i);
            if (drawables[i] == 0) {
                assertNull(digit.getBackground());
            } else {
                assertEquals(drawables[i], shadowOf(digit.getBackground()).getCreatedFromResId());
            }
        }
    }
}
