// Stand-in for the xCustomListView library: a vertical scrolling list of item panels with a value each; a tap
// on an item raises event_itemclick(index, value) on the module.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class customlistview {
    private BA ba;
    private String _eventname;
    private ViewGroup _base;
    private BALayout _panel;
    private final ArrayList<View> _items = new ArrayList<>();
    private final ArrayList<Object> _values = new ArrayList<>();

    /**
     * The callback is ignored here and events are raised through ba on its module, unlike
     * xCustomListView, which keeps the callback and raises its events on that object.
     */
    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        _eventname = eventName.toLowerCase(BA.cul);
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper label, Map props) {
        _base = ((PanelWrapper) base).getObject();
        ScrollView sv = new ScrollView(ba.context);
        _panel = new BALayout(ba.context);
        sv.addView(_panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        _base.addView(sv, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        return "";
    }

    public B4XViewWrapper _asview() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
    }

    /** The items take the new width. */
    public String _base_resize(double width, double height) {
        for (View item : _items) {
            item.getLayoutParams().width = (int) width;
        }
        _panel.requestLayout();
        return "";
    }

    public String _clear() {
        _panel.removeAllViews();
        _items.clear();
        _values.clear();
        return "";
    }

    public String _add(B4XViewWrapper panel, Object value) {
        View item = (View) panel.getObject();
        item.setOnClickListener(v -> {
            int index = _items.indexOf(v);
            ba.raiseEvent(v, _eventname + "_itemclick", index, _values.get(index));
        });
        _panel.addView(item, new AbsoluteLayout.LayoutParams(panel.getWidth(), panel.getHeight(), 0, 0));
        _items.add(item);
        _values.add(value);
        stack();
        return "";
    }

    public B4XViewWrapper _getpanel(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _items.get(index));
    }

    public Object _getvalue(int index) {
        return _values.get(index);
    }

    /** The index of the item that holds the view. */
    public int _getitemfromview(B4XViewWrapper view) {
        View v = (View) view.getObject();
        while (v.getParent() != _panel) {
            v = (View) v.getParent();
        }
        return _items.indexOf(v);
    }

    public String _resizeitem(int index, int height) {
        _items.get(index).getLayoutParams().height = height;
        stack();
        return "";
    }

    /** Places the items one below the other. */
    private void stack() {
        int top = 0;
        for (View item : _items) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) item.getLayoutParams();
            lp.y = top;
            top += lp.height;
        }
        _panel.requestLayout();
    }
}
