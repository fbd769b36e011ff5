// Stand-in for the B4A runtime's Common keywords that this app calls.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
    public static float Density = 1f;
    public static final Object Null = null;

    public static int DipToCurrent(int length) {
        return (int) (Density * length);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static Object Sender(BA ba) {
        return ba.sharedProcessBA.sender;
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        ba.waitFor(event, sub, senderFilter);
    }

    /** Shows a dialog with the non-empty buttons; a click raises msgbox_result with the button's DialogResponse. */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        // Unlike B4A, whose Msgbox2Async returns the dialog as an object to serve as a Wait For
        // sender filter, this stub returns nothing. Also, icon.getObject() below throws a
        // NullPointerException for a Null icon, which B4A accepts as meaning no icon.
        DialogInterface.OnClickListener click = (d, which) -> ba.raiseEvent2(d, true, "msgbox_result", false, which);
        Activity activity = ba.currentActivity();
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setIcon(new BitmapDrawable(activity.getResources(), icon.getObject()));
        if (positive.length() > 0) {
            b.setPositiveButton(positive, click);
        }
        if (cancel.length() > 0) {
            b.setNeutralButton(cancel, click);
        }
        if (negative.length() > 0) {
            b.setNegativeButton(negative, click);
        }
        Msgbox.show(b.create());
    }

    public static void StartActivity(BA ba, Object intent) {
        Activity activity = ba.currentActivity();
        if (activity != null) {
            activity.startActivity((Intent) intent);
        } else {
            BA.applicationContext.startActivity(((Intent) intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void ExitApplication() {
        Process.killProcess(Process.myPid());
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        LayoutValues values = new LayoutValues();
        values.Width = dm.widthPixels;
        values.Height = dm.heightPixels;
        values.Scale = dm.density;
        return values;
    }
}
