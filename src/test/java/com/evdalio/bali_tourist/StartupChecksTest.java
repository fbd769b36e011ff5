/*
 * Robolectric tests of what the app checks at start: network, memory, the phone-state permission,
 * the launch counter behind the rating prompt, and the ad banner. Conditions are set on Android
 * shadows or on the saved counter before start(), and the result is read from the newest dialog,
 * from a field or from the B4A log. assertDialogEndsTheApp is the shared ending for the fatal
 * dialogs: it checks the title, presses the positive button and expects the activity finishing and
 * the process killed.
 */
package com.evdalio.bali_tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class StartupChecksTest extends AppTest {
    static String logged(String message) {
        // Gives back the message only when some B4A-tagged log line equals it, otherwise null, so
        // a call works as a presence check inside idleUntil.
        return ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.equals(message)).findAny()
                .map(l -> l.msg).orElse(null);
    }

    static void assertDialogEndsTheApp(main app, String title) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        MenuTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutNetworkTheNoInternetDialogEndsTheAppEvenOverTheRatePrompt() throws Exception {
        start();
        // A count of 6 means the next launch would show the rate prompt, as the seventh-launch
        // test shows; the network dialog must still be the newest one and must end the app.
        f._mstimesused = 6;
        controller.pause();
        // The server is stopped at once, with zero delay, so the second start finds no connection.
        server.stop(0);
        main app = start();
        idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        TextView message = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Error: there is no internet connection.", message.getText().toString());
        assertDialogEndsTheApp(app, "Network problem");
        assertFalse(f._msapprated);
    }

    @Test
    public void lowMemoryShowsTheMemoryDialogThatEndsTheApp() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.lowMemory = true;
        // Memory info is set before start() so that the start-up check already reads lowMemory as
        // true.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(info);
        main app = start();
        assertDialogEndsTheApp(app, "Not enough memory");
    }

    @Test
    public void aGrantedPermissionGivesTheDeviceId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
        start();
        idleUntil(() -> f._msdeviceid.equals("356938035643809"));
    }

    @Test
    public void aRefusedPermissionKeepsTheDeviceIdAndLogsIt() throws Exception {
        main app = start();
        // Request code 1 with result -1, Android's PERMISSION_DENIED, is handed straight to the
        // activity as a refusal of READ_PHONE_STATE.
        app.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        idleUntil(() -> logged("No permission to access phone id") != null);
        assertEquals("", f._msdeviceid);
    }

    @Test
    public void theSeventhLaunchAsksForARatingAndResetsTheCount() throws Exception {
        start();
        // The first launch counts itself, so the count is 1 right after start().
        assertEquals(1, f._mstimesused);
        f._mstimesused = 6;
        controller.pause();
        start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle().toString());
        // Neutral is the dialog's cancel button; it resets the count but does not mark the app as
        // rated.
        MenuTest.answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, f._mstimesused);
        assertFalse(f._msapprated);
        // Setting the count to 6 and reloading the settings gives 0 again, so the reset was saved.
        f._mstimesused = 6;
        f._loadglobalsettings(main.processBA);
        assertEquals(0, f._mstimesused);
    }

    @Test
    public void theBannerSitsAtTheBottomAndReportsThatNoAdLoaded() throws Exception {
        main app = start();
        AbsoluteLayout.LayoutParams banner = (AbsoluteLayout.LayoutParams) app._bannerad.getObject().getLayoutParams();
        // Banner placement is in pixels: 50 high, its top 50 above the activity's bottom, and as
        // wide as the activity.
        assertEquals(50, banner.height);
        assertEquals(app._activity.getHeight() - 50, banner.y);
        assertEquals(app._activity.getWidth(), banner.width);
        // AdViewWrapper.LoadAd raises failedtoreceivead with "No ad service"; since logged returns
        // the message or null, this only checks that the line was logged.
        assertEquals("Ad not loaded: No ad service", logged("Ad not loaded: No ad service"));
    }
}
