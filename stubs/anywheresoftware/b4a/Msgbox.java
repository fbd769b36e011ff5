// Stand-in for the B4A runtime's Msgbox: keeps the dialog that is open, so that a pause can close it.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    static Dialog visible;

    public static void show(Dialog dialog) {
        dismiss(true);
        visible = dialog;
        dialog.show();
    }

    public static void dismiss(boolean force) {
        if (visible != null) {
            visible.dismiss();
            visible = null;
        }
    }
}
