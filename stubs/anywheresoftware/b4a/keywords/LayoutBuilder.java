// Stand-in for the B4A runtime's LayoutBuilder: loads a layout from res/layout into a panel, binds its views
// to the module's fields of the same names, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;
    private static int width;
    private static int height;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        name = name.toLowerCase(BA.cul);
        int first = parent.getChildCount();
        // B4A's own loader reads a .bal layout file from the app's assets; this stub instead
        // inflates an Android layout resource with the lower-cased name, so a name with no
        // resource gives id 0 and the inflate throws.
        LayoutInflater.from(ba.context).inflate(
                ba.context.getResources().getIdentifier(name, "layout", ba.context.getPackageName()), parent, true);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        for (int i = first; i < parent.getChildCount(); i++) {
            bind(parent.getChildAt(i), ba, views);
        }
        width = ba.vg.getWidth();
        height = ba.vg.getHeight();
        Class<?> script;
        try {
            script = Class.forName(ba.packageName + ".designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, Common.Density);
    }

    /** Gives the module's field named after the view's id a new wrapper of the view, or a new custom view on it. */
    private static void bind(View view, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
        if (view.getId() != View.NO_ID) {
            String name = ba.context.getResources().getResourceEntryName(view.getId());
            views.put(name, new ViewWrapperAndAnchor(AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), view)));
            ViewWrapper.setEvents(view, ba, name);
            Field field;
            try {
                field = ba.activity.getClass().getField("_" + name);
            } catch (NoSuchFieldException e) {
                field = null;
            }
            if (field != null && AbsObjectWrapper.class.isAssignableFrom(field.getType())) {
                field.set(ba.activity, AbsObjectWrapper.ConvertToWrapper(
                        (AbsObjectWrapper<?>) field.getType().getDeclaredConstructor().newInstance(), view));
            } else if (field != null) {
                Object custom = field.getType().getDeclaredConstructor().newInstance();
                field.getType().getMethod("_initialize", BA.class, Object.class, String.class)
                        .invoke(custom, ba, ba.activity, name);
                Map props = new Map();
                props.Initialize();
                field.getType().getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class)
                        .invoke(custom, AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), view), new LabelWrapper(), props);
                field.set(ba.activity, custom);
                return;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bind(((ViewGroup) view).getChildAt(i), ba, views);
            }
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's place, size and text by 1 + rate * ((100%x + 100%y) / (320dip + 430dip) - 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * ((width + height) / (750 * Common.Density) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.setLeft((int) (w.getLeft() * scale));
            w.setTop((int) (w.getTop() * scale));
            w.setWidth((int) (w.getWidth() * scale));
            w.setHeight((int) (w.getHeight() * scale));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }
}
