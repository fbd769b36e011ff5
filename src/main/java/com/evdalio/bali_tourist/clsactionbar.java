/*
 * Builds an action bar in a given parent panel: a panel as tall as the given height, holding a
 * full-width white title label. Buttons are squares as tall as the bar. Two cursors place them:
 * _left moves right from the left edge and _right moves left from the right edge, so buttons added
 * on one side stay beside each other.
 */
package com.evdalio.bali_tourist;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;

/** Class clsactionbar: a bar with a title and buttons, built in a panel of the module. */
public class clsactionbar {
    public BA ba;
    public PanelWrapper _panel = null;
    public LabelWrapper _title = null;
    public int _left;
    public int _right;

    public String _initialize(BA _ba, PanelWrapper parent, boolean shadow, boolean fill, int height, Object module)
            throws Exception {
        ba = _ba;
        // Clearing the parent means a second _initialize replaces the bar instead of stacking
        // another one over it.
        parent.RemoveAllViews();
        _panel = new PanelWrapper();
        _panel.Initialize(ba, "");
        parent.AddView(_panel.getObject(), 0, 0, parent.getWidth(), height);
        _title = new LabelWrapper();
        _title.Initialize(ba, "");
        _title.setTextColor(Colors.White);
        _title.setGravity(Gravity.CENTER_VERTICAL);
        // Buttons are added after the title, so they are drawn over it where they overlap.
        _panel.AddView(_title.getObject(), 0, 0, parent.getWidth(), height);
        _left = 0;
        _right = parent.getWidth();
        return "";
    }

    public PanelWrapper _aspanel() throws Exception {
        return _panel;
    }

    /** Adds a square button, at the right end for position 5 and else at the left; a tap raises event(bar, button). */
    public ConcreteViewWrapper _addbutton(Bitmap icon, String text, byte position, short tag, String event,
            String help) throws Exception {
        int size = _panel.getHeight();
        ImageView button = new ImageView(ba.context);
        button.setImageBitmap(icon);
        button.setContentDescription(text);
        ConcreteViewWrapper wrapper = AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), button);
        // The event name is used as given, and the bar and the button's wrapper are passed as its
        // arguments.
        button.setOnClickListener(v -> ba.raiseEvent(v, event, this, wrapper));
        // With a bar 720 wide and 56 tall, the first position-5 button lands at x 664 and the
        // second at 608; any other position fills from x 0 upward.
        if (position == 5) {
            _right -= size;
            _panel.AddView(button, _right, 0, size, size);
        } else {
            _panel.AddView(button, _left, 0, size, size);
            _left += size;
        }
        return wrapper;
    }
}
