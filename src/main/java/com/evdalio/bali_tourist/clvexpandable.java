package com.evdalio.bali_tourist;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example3.customlistview;

/** Class clvexpandable: items of a customlistview that a tap expands and collapses. */
public class clvexpandable {
    public BA ba;
    public customlistview _clv = null;

    public static class _expandablevalue {
        public int CollapsedHeight;
        public int ExpandedHeight;
        public Object Value;
        public boolean Expanded;
    }

    public String _initialize(BA _ba, customlistview clv) throws Exception {
        ba = _ba;
        _clv = clv;
        return "";
    }

    /** Collapsed, the item shows its first view; expanded, its first and second views. */
    public _expandablevalue _createvalue(B4XViewWrapper pnl, Object value) throws Exception {
        _expandablevalue e = new _expandablevalue();
        e.CollapsedHeight = pnl.GetView(0).getHeight();
        e.ExpandedHeight = e.CollapsedHeight + pnl.GetView(1).getHeight();
        e.Value = value;
        return e;
    }

    public String _toggleitem(int index) throws Exception {
        _expandablevalue e = (_expandablevalue) _clv._getvalue(index);
        e.Expanded = !e.Expanded;
        _clv._resizeitem(index, e.Expanded ? e.ExpandedHeight : e.CollapsedHeight);
        return "";
    }
}
