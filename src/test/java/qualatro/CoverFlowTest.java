/*
 * Checks that MyCoverFlowAdapter gives ten items, that item 6 is pixel for pixel the decoded
 * com_valdetra_canbus drawable, and that changeBitmap notifies each registered DataSetObserver
 * once. For BitmapUtils.createReflectedBitmap, it checks the size of the reflection of a 60 by 300
 * source, null for a missing source or one that is too short, and the fade of an opaque source.
 */
package qualatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.android.launcher51.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverFlowTest {

    @Test
    public void adapterGivesItsTenIconsAndTellsItsObservers() {
        MyCoverFlowAdapter adapter = new MyCoverFlowAdapter(RuntimeEnvironment.getApplication());
        assertEquals(10, adapter.getCount());
        assertTrue(adapter.getImage(6).sameAs(BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.com_valdetra_canbus)));

        final AtomicInteger changes = new AtomicInteger();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        adapter.changeBitmap();
        assertEquals(1, changes.get());
    }

    @Test
    public void reflectionHasTheRightSize() {
        Bitmap source = Bitmap.createBitmap(60, 300, Bitmap.Config.ARGB_8888);

        // The fraction gives these heights for the 300-pixel source: 0f gives a third, 100; 0.25f
        // gives 75; 2f asks for 600, more than the source has, so the result is null. The width
        // always stays at 60.
        Bitmap third = BitmapUtils.createReflectedBitmap(source, 0f);
        assertEquals(60, third.getWidth());
        assertEquals(100, third.getHeight());
        assertEquals(75, BitmapUtils.createReflectedBitmap(source, 0.25f).getHeight());
        assertNull(BitmapUtils.createReflectedBitmap(source, 2f)); // more than the source
        assertNull(BitmapUtils.createReflectedBitmap(null, 0f));
    }

    @Test
    public void reflectionOfAnOpaquePictureFades() {
        Bitmap source = Bitmap.createBitmap(60, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // Marking the source opaque tests the case where the reflection must add its fade to a
        // picture that has no alpha of its own.
        source.setHasAlpha(false);
        Bitmap reflection = BitmapUtils.createReflectedBitmap(source, 0f);

        Bitmap shown = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.WHITE);
        // The reflection is drawn over white, so its alpha shows in the red channel. Blue at alpha
        // a gives red = 255 - 255a, so a red value of 0xff - 0x70 on the top row means an alpha
        // near 0x70. A red value of 0xff on the bottom row means that row is fully transparent.
        // The delta of 3 allows for rounding.
        new Canvas(shown).drawBitmap(reflection, 0, 0, null);
        assertEquals(0xff - 0x70, Color.red(shown.getPixel(30, 0)), 3);
        assertEquals(0xff, Color.red(shown.getPixel(30, 99)), 3);
    }
}
