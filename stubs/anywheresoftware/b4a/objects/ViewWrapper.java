// Stand-in for the B4A runtime's ViewWrapper: a view placed by absolute left, top, width and height.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Makes the view raise event_click and event_longclick where the module has those subs. */
    public static void setEvents(View view, BA ba, String event) {
        if (ba.subExists(event + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, event + "_click"));
        }
        if (ba.subExists(event + "_longclick")) {
            view.setOnLongClickListener(v -> {
                ba.raiseEvent(v, event + "_longclick");
                return true;
            });
        }
    }

    protected void innerInitialize(BA ba, String event, T view) {
        setObject(view);
        setEvents(view, ba, event.toLowerCase(BA.cul));
    }

    private AbsoluteLayout.LayoutParams absolute() {
        return (AbsoluteLayout.LayoutParams) params();
    }

    private ViewGroup.LayoutParams params() {
        if (getObject().getLayoutParams() == null) {
            getObject().setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        }
        return getObject().getLayoutParams();
    }

    public int getLeft() {
        return absolute().x;
    }

    public void setLeft(int left) {
        absolute().x = left;
        getObject().requestLayout();
    }

    public int getTop() {
        return absolute().y;
    }

    public void setTop(int top) {
        absolute().y = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        return params().width;
    }

    public void setWidth(int width) {
        params().width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        return params().height;
    }

    public void setHeight(int height) {
        params().height = height;
        getObject().requestLayout();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    /**
     * Over a rounded GradientDrawable background this puts a plain colour and the corners are
     * lost, unlike B4A, whose Color keeps the round corners of a GradientDrawable or ColorDrawable
     * background.
     */
    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }
}
