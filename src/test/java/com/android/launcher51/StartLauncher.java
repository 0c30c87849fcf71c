/*
 * Runs the launcher activity under Robolectric with native graphics in a 1024 by 600 landscape
 * configuration, after four Host.installApp calls, Host.registerPlayer and Host.askForActivation.
 * It then prints the visible view tree of the content view, the size of AllAppsList.data and
 * whether the player is connected. If an alert dialog is showing, it prints that dialog's views,
 * presses its positive button and prints the toast that follows. Last, it draws the content view
 * into a PNG under target. It asserts nothing and is meant to be read from its output.
 */
package com.android.launcher51;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdetra.media.PlayerServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the launcher with Robolectric as its host, prints what the home screen shows and writes
 * it to target/launcher.png. Run with: mvn -B test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Host.installApp("com.valdetra.video", "com.valdetra.video.main.VideoListActivity", "Video");
        Host.installApp("com.valdetra.bt", "com.valdetra.bt.BtAct", "Bluetooth");
        Host.installApp("com.valdetra.onekeynavi", "com.valdetra.onekeynavi.MainActivity", "Navigation");
        Host.installApp("com.valdetra.radio", "com.valdetra.radio.RadioActivity", "Radio");
        PlayerServiceStandIn player = Host.registerPlayer();
        Host.askForActivation();

        // setup() takes the activity through create, start and resume. The idle that follows runs
        // whatever those steps posted to the main looper, so the tree, the app count and any
        // dialog are complete before they are printed.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== The home screen");
        View screen = launcher.findViewById(android.R.id.content);
        print(screen, "");
        System.out.println("== Apps: " + AllAppsList.data.size() + " launchable");
        System.out.println("== Media player connected: " + player.isConnected());

        // A dialog is printed and pressed only if one was created and is still showing. With no
        // activation dialog, the run goes straight to the screenshot.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog: " + shadowOf(dialog).getTitle());
            print(dialog.getWindow().getDecorView(), "  ");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The toast is read only once one exists, so the line below does not print the text of
            // an earlier toast or nothing at all.
            Host.waitFor(() -> ShadowToast.getLatestToast() != null);
            System.out.println("== Activate pressed, toast: " + ShadowToast.getTextOfLatestToast());
        }

        // This uses the laid-out size of the content view, which setup() and the idle above must
        // have produced. Bitmap.createBitmap throws on a width or height of zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there, as it does under a Maven build. Otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/launcher.png");
    }

    /** Each visible view with its id and, for text views, its text. */
    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // ids a view made for itself are not resources and have no name
        boolean named = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0;
        // A resource id carries its package in the top byte, so for example 0x7f0a0012 >>> 24
        // gives 0x7f and the id gets a name. A generated id is below 0x01000000, so it gives 0,
        // and asking for its entry name would throw Resources.NotFoundException.
        String id = named ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // This also covers subclasses of TextView such as Button and EditText.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are printed depth first, each level indented two more spaces than its
            // parent.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
