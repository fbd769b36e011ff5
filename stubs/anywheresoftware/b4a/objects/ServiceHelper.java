// Stand-in for the B4A runtime's ServiceHelper: starts the app's service "starter" before the activity goes on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        private static Runnable waitForLayout;

        /** Returns true when the starter service runs already; else starts it and keeps the runnable for it. */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable runnable, boolean unused) {
            Class<?> starter;
            try {
                starter = Class.forName(ba.packageName + ".starter");
                if (starter.getField("processBA").get(null) != null) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            waitForLayout = runnable;
            activity.startService(new Intent(activity, starter));
            return false;
        }

        /** Called by the starter service once it is created. */
        public static void runWaitForLayouts() {
            if (waitForLayout != null) {
                BA.handler.post(waitForLayout);
                waitForLayout = null;
            }
        }
    }
}
