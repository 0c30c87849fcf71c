/*
 * Starts the launcher after Host.askForActivation and checks the activation dialog. The test looks
 * at its title, at its message ending in the id "HU20261212", at a QR code whose scanned text
 * equals Encod.encode of that id and decodes with "0101" in front, and at the network toast shown
 * after Activate is pressed. A second test sets SyuJniNative.bLoadLibOk to false before start and
 * expects the active_msg2 message. A third expects no dialog when activation was not asked for.
 * The @After method sets the static flag back to true, because a static field keeps its value into
 * later tests run in the same class loader.
 */
package com.valdetra.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.android.launcher51.Host;
import com.android.launcher51.Launcher;
import com.android.launcher51.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valdetra.jni.SyuJniNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivationTest {

    /**
     * The idle after setup() runs work the launcher posted, so a dialog it shows that way exists
     * before any test looks it up.
     */
    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @After
    public void deviceLoads() {
        SyuJniNative.bLoadLibOk = true;
    }

    @Test
    public void dialogShowsTheDeviceIdAndItsQrCodeAndActivateTellsTheNetworkFailed() throws Exception {
        Host.askForActivation();
        Launcher launcher = start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.active_title), shadowOf(dialog).getTitle().toString());
        TextView message = dialog.findViewById(R.id.tv_dialog_msg);
        assertEquals(launcher.getString(R.string.active_msg3) + launcher.getString(R.string.active_id) + "HU20261212",
                message.getText().toString());
        Bitmap qr = ((BitmapDrawable) dialog.findViewById(R.id.iv_dialog_qr).getBackground()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, using the width as the stride. That
        // is the layout RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // decode throws NotFoundException when it finds no QR code in the picture, which fails the
        // test.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(Encod.encode("HU20261212"), scanned);
        assertEquals("0101HU20261212", Encod.decode(scanned));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(launcher.getString(R.string.active_toast_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceThatDoesNotLoadSaysSo() {
        Host.askForActivation();
        // The flag is set before start, so it is already false when the launcher builds its
        // dialog.
        SyuJniNative.bLoadLibOk = false;
        Launcher launcher = start();

        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_msg);
        assertEquals(launcher.getString(R.string.active_msg2), message.getText().toString());
    }

    @Test
    public void noDialogWhenTheDeviceAsksForNone() {
        start();
        // This test calls neither askForActivation nor anything that shows a dialog, so any latest
        // dialog would have come from the launcher on its own.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
