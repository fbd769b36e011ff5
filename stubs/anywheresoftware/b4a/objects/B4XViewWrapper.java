// Stand-in for the B4A runtime's B4XViewWrapper (with XUI): one wrapper for any kind of view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private ViewWrapper<View> view() {
        return ConvertToWrapper(new ConcreteViewWrapper(), getObject());
    }

    /**
     * The duration is ignored here and the view takes its new place and size at once, unlike
     * B4XView, which animates the change over that many milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        view().setLeft(left);
        view().setTop(top);
        view().setWidth(width);
        view().setHeight(height);
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layout, ba, (ViewGroup) getObject());
    }

    public B4XViewWrapper GetView(int index) {
        return ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) getObject()).getChildAt(index));
    }

    public int getTop() {
        return view().getTop();
    }

    public void setTop(int top) {
        view().setTop(top);
    }

    public int getWidth() {
        return view().getWidth();
    }

    public void setWidth(int width) {
        view().setWidth(width);
    }

    public int getHeight() {
        return view().getHeight();
    }

    public void setHeight(int height) {
        view().setHeight(height);
    }

    public void setVisible(boolean visible) {
        view().setVisible(visible);
    }

    public Object getTag() {
        return view().getTag();
    }

    public void setTag(Object tag) {
        view().setTag(tag);
    }

    public void setColor(int color) {
        view().setColor(color);
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public void setTextSize(float size) {
        ((TextView) getObject()).setTextSize(size);
    }

    public void SetBitmap(Bitmap bitmap) {
        ((ImageView) getObject()).setImageBitmap(bitmap);
    }

    public static class XUI {
        public B4XViewWrapper CreatePanel(BA ba, String event) {
            PanelWrapper panel = new PanelWrapper();
            panel.Initialize(ba, event);
            return ConvertToWrapper(new B4XViewWrapper(), panel.getObject());
        }

        public int Color_RGB(int red, int green, int blue) {
            return Color.rgb(red, green, blue);
        }
    }
}
