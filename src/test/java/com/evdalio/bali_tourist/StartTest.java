/*
 * Starts the app with native graphics and waits until the activity's background becomes a bitmap.
 * It then checks the bar title, the visible about box and its version line, and writes a
 * screenshot of the whole window to target/screenshot.png. After three seconds of looper time the
 * about box must be hidden again and the menu flag clear.
 */
package com.evdalio.bali_tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

public class StartTest extends AppTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheBarTheAboutBoxAndTheServersBackground() throws Exception {
        // Robolectric's log output goes to standard output, so the app's B4A log lines show up in
        // the test output.
        ShadowLog.stream = System.out;
        main app = start();
        idleUntil(() -> app._activity.getObject().getBackground() instanceof BitmapDrawable);
        assertEquals("Bali Tourist Guide", app._ab._title.getObject().getText().toString());
        assertTrue(visible(app._pnlabout));
        assertTrue(app._lblversion.getObject().getText().toString().endsWith("v 1.0"));
        View screen = app.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same three-second wait that MenuTest.startClosed relies on to get rid of the about
        // box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(visible(app._pnlabout));
        assertFalse(f._msmenupressed);
    }
}
