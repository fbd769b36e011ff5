/*
 * Robolectric tests of the options menu, driven by clicking the app's own views and reading back
 * the intents, dialogs and saved settings that follow. startClosed gives an app with nothing open,
 * and clickBar, openMenu and tap build on each other: tap clicks one menu child by index, runs the
 * main looper's pending work and returns the next started activity or null. answer clicks one
 * button of the newest dialog. In the tests, index 0 is the header, 1 categories, 3 rate us, 4
 * help, 5 share, 6 about and 7 exit.
 */
package com.evdalio.bali_tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;

public class MenuTest extends AppTest {
    /** Starts the app with the about box and the language list closed. */
    static main startClosed() throws Exception {
        main app = start();
        // Three seconds of looper time let the about box shown at start hide itself again, the
        // same wait StartTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app._pnllanguages.getObject().performClick();
        // Each call pops one queued intent, so the loop stops only once the queue is empty; after
        // that, tap's read returns only what the tapped item started, or null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the permission request of the start
        }
        return app;
    }

    static void clickBar(main app) throws Exception {
        ViewGroup bar = app._ab._aspanel().getObject();
        // The menu button is taken to be the bar panel's last child, so a view added after it
        // would receive this click instead.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    static ViewGroup openMenu(main app) throws Exception {
        clickBar(app);
        return app._mymenu._menu.getObject();
    }

    static Intent tap(main app, int item) throws Exception {
        openMenu(app).getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBarButtonOpensTheMenuOnlyWhileNothingElseIsOpen() throws Exception {
        // start() alone leaves the about box and the language list open, so the bar click below
        // must create no menu.
        main app = start();
        clickBar(app);
        assertNull(app._mymenu._menu);
        app = startClosed();
        ViewGroup menu = openMenu(app);
        // Eight children are the "Options" header at 0 plus seven items at 1 to 7, each item a
        // group whose second child holds the label.
        assertEquals(8, menu.getChildCount());
        assertEquals("Options", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("Categories", ((TextView) ((ViewGroup) menu.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("Exit", ((TextView) ((ViewGroup) menu.getChildAt(7)).getChildAt(1)).getText().toString());
        assertTrue(f._msmenupressed);
        ((ViewGroup) menu.getParent()).performClick();
        assertFalse(f._msmenupressed);
        assertNull(menu.getParent().getParent());
        // Items 6 and 2 each leave something open, so the next bar click gives a menu that is
        // never attached; clicking the about and language panels closes both before the next
        // round.
        for (int item : new int[]{6, 2}) {
            openMenu(app).getChildAt(item).performClick();
            ViewGroup refused = openMenu(app);
            assertNull(refused.getParent().getParent());
            app._pnlabout.getObject().performClick();
            app._pnllanguages.getObject().performClick();
        }
        assertTrue(openMenu(app).getParent().getParent() != null);
    }

    @Test
    public void rateUsOpensTheStoreAndSavesThatTheAppIsRated() throws Exception {
        main app = startClosed();
        assertNull(tap(app, 3));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.evdalio.bali_tourist", store.getDataString());
        assertTrue(f._msapprated);
        // Rating resets the use count to 0; clearing the flag and reloading the settings brings
        // true back, which shows the rating was saved and not only held in memory.
        assertEquals(0, f._mstimesused);
        f._msapprated = false;
        f._loadglobalsettings(main.processBA);
        assertTrue(f._msapprated);
    }

    @Test
    public void helpVideoAndTheLogoOpenTheBrowser() throws Exception {
        main app = startClosed();
        assertEquals("http://127.0.0.1:8765/help.html", tap(app, 4).getDataString());
        // The about box is filled and shown directly, not through item 6, before its logo is
        // clicked.
        main._fillanddisplayaboutbox();
        app._imglogo.getObject().performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evdalio.bali_tourist", page.getDataString());
    }

    @Test
    public void shareWritesThePageAndOffersItsContentUri() throws Exception {
        main app = startClosed();
        f._msdeviceid = "dev42";
        Intent chooser = tap(app, 5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Masking ignores every other flag the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(Uri.parse("content://com.evdalio.bali_tourist.provider/shared/Bali%20Tourist%20Guide.html"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        String page = new String(Files.readAllBytes(Paths.get(starter._provider._sharedfolder, "Bali Tourist Guide.html")));
        assertTrue(page.contains("<h1>Bali Tourist Guide</h1>"));
        assertTrue(page.contains("http://127.0.0.1:8765/share.png"));
        assertTrue(page.contains("details?id=com.evdalio.bali_tourist&referrer=dev42"));
    }

    @Test
    public void aboutShowsTheCentredBoxUntilATap() throws Exception {
        main app = startClosed();
        tap(app, 6);
        assertTrue(visible(app._pnlabout));
        assertEquals("Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " Evdalio", app._lblcopyright.getObject().getText().toString());
        assertEquals("Bali Tourist Guide\nv 1.0", app._lblversion.getObject().getText().toString());
        // Centring uses integer division: an activity 480 wide and a box 300 wide give a left of
        // (480 - 300) / 2 = 90.
        assertEquals((app._activity.getWidth() - app._pnlabout.getWidth()) / 2, app._pnlabout.getLeft());
        assertEquals((app._activity.getHeight() - app._pnlabout.getHeight()) / 2, app._pnlabout.getTop());
        app._pnlabout.getObject().performClick();
        assertFalse(visible(app._pnlabout));
        assertFalse(f._msmenupressed);
    }

    @Test
    public void aNewActivityInTheSameProcessOpensTheMenuAndKeepsTheCategoriesAboveTheBanner() throws Exception {
        main app = startClosed();
        // Item 1's categories view is measured once in the first activity.
        tap(app, 1);
        int height = app._cvcategories._asview().getHeight();
        tap(app, 6);
        // The first activity is destroyed while the about box from item 6 is open; the new one in
        // the same process must still accept the bar click and lay out categories at the same
        // height.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(main.class).setup();
        // Clicks wait until main.afterFirstLayout turns true in the new activity.
        idleUntil(() -> main.afterFirstLayout);
        app = controller.get();
        tap(app, 1);
        assertEquals(height, app._cvcategories._asview().getHeight());
    }

    @Test
    public void exitAsksAndOnlyYesEndsTheApp() throws Exception {
        main app = startClosed();
        tap(app, 7);
        // No must leave the activity running and the process alive; only Yes finishes the activity
        // and kills the process, which ShadowProcess records instead of ending the test run.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(app.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        tap(app, 7);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
