// Stand-in for the B4A runtime's BA (outside code no registry serves): finds a module's subs and raises
// events into them, with Wait For and the pause rule.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public final Context context;
    public final ViewGroup vg;
    public final Activity activity;
    public final String packageName;
    public final String className;
    public final SharedProcessBA sharedProcessBA;
    private HashMap<String, Method> htSubs;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused;
        public Object sender;
        final ArrayList<Object[]> waitFors = new ArrayList<>();
        final ArrayList<Runnable> whenResumed = new ArrayList<>();
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public BA(Context context, ViewGroup vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.vg = vg;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.packageName = packageName;
        this.className = className;
        applicationContext = context.getApplicationContext();
        sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        htSubs = processBA == null ? null : processBA.htSubs;
    }

    public void loadHtSubs(Class<?> module) {
        htSubs = new HashMap<>();
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers())) {
                htSubs.put(m.getName().substring(1), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    /** The activity of the current activity BA, or null while there is none. */
    public Activity currentActivity() {
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        return ref == null || ref.get() == null ? null : ref.get().activity;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        event = event.toLowerCase(cul);
        if (!allowDuringPause && sharedProcessBA.isActivityPaused) {
            return null;
        }
        Object previous = sharedProcessBA.sender;
        sharedProcessBA.sender = sender;
        try {
            // The newest wait comes first: a dialog's answer belongs to the last one shown, which is on top.
            for (int i = sharedProcessBA.waitFors.size() - 1; i >= 0; i--) {
                Object[] w = sharedProcessBA.waitFors.get(i);
                if (w[0].equals(event) && (w[2] == null || w[2].equals(sender))) {
                    sharedProcessBA.waitFors.remove(i);
                    ((ResumableSub) w[1]).resume(this, params);
                    return null;
                }
            }
            Method m = htSubs.get(event);
            if (m == null) {
                if (throwErrorIfMissing) {
                    throw new RuntimeException("Sub " + event + " was not found.");
                }
                return null;
            }
            return m.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            sharedProcessBA.sender = previous;
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    /** Raises the event on the main thread; while the activity is paused, it waits until the activity resumes. */
    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissing, Object[] params) {
        Runnable raise = () -> raiseEvent2(sender, true, event, throwErrorIfMissing, params);
        handler.post(() -> {
            if (sharedProcessBA.isActivityPaused) {
                sharedProcessBA.whenResumed.add(raise);
            } else {
                raise.run();
            }
        });
    }

    public void waitFor(String event, ResumableSub sub, Object senderFilter) {
        sharedProcessBA.waitFors.add(new Object[]{event.toLowerCase(cul), sub, senderFilter});
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
        if (!paused) {
            sharedProcessBA.whenResumed.forEach(handler::post);
            sharedProcessBA.whenResumed.clear();
        }
    }

    /** No hook is registered in this runtime. */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    /** No activity is started for a result in this app, so there is no one to hand the result to. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogInfo("Activity result " + resultCode + " for request " + requestCode);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    /**
     * A whole Double such as 5.0 comes out here as "5.0", unlike B4A, whose ObjectToString writes
     * it without the ".0", as "5".
     */
    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number
                    ? ObjectToNumber(test) == ObjectToNumber(values[i]) : values[i].equals(test)) {
                return i;
            }
        }
        return -1;
    }
}
