// Stand-in for the B4A runtime's RuntimePermissions: checks a permission, asking the activity when needed.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** Raises activity_permissionresult(permission, granted), asking the user first when not granted yet. */
    public void CheckAndRequest(BA ba, String permission) {
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false,
                    new Object[]{permission, true});
        } else {
            ba.currentActivity().requestPermissions(new String[]{permission}, 1);
        }
    }
}
