/*
 * Builds a slide-in menu on top of an activity and reports which item was tapped. _initialize must
 * run first: it makes a background panel and, inside it, a white menu panel one item tall that
 * holds the blue title row. Each _additem call appends a row at the menu's current bottom and
 * grows the menu by one item height. _openmenu lays the background over the whole activity and
 * animates the menu. A tap on the background or on an item calls _closemenu, which removes the
 * background and clears f._msmenupressed.
 */
package com.evdalio.bali_tourist;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/** Class animatedslidingmenu: a menu that slides in from the side; a tap on an item raises event_click(id). */
public class animatedslidingmenu {
    public BA ba;
    public ActivityWrapper _activity = null;
    public PanelWrapper _background = null;
    public PanelWrapper _menu = null;
    public String _eventname = "";
    public int _itemheight;

    public String _initialize(BA _ba, ActivityWrapper activity, Object module, String title, String eventname,
            String side, int itemheight, int width, int offset, CanvasWrapper.BitmapWrapper background)
            throws Exception {
        ba = _ba;
        _activity = activity;
        // Raised events are named as this lowercase name plus "_click", so "Menu" gives
        // "menu_click".
        _eventname = eventname.toLowerCase(BA.cul);
        _itemheight = itemheight;
        // The background takes the taps outside the menu, which close it.
        _background = new PanelWrapper();
        _background.Initialize(ba, "");
        _background.getObject().setOnClickListener(v -> _closemenu());
        _menu = new PanelWrapper();
        _menu.Initialize(ba, "");
        _menu.setColor(Colors.White);
        // A clickable menu consumes taps on its blank areas, so they don't fall through to the
        // background's listener and close the menu.
        _menu.getObject().setClickable(true);
        // "R" puts the menu at the right edge and any other side at the left: an activity 720 wide
        // and a menu 300 wide gives left = 420.
        int left = side.equals("R") ? activity.getWidth() - width : 0;
        // The menu starts one item height tall, which is just the title row; _additem grows it
        // from there.
        _background.AddView(_menu.getObject(), left, offset, width, itemheight);
        LabelWrapper label = new LabelWrapper();
        label.Initialize(ba, "");
        label.setText(title);
        label.setTextColor(Colors.White);
        label.setColor(Colors.Blue);
        _menu.AddView(label.getObject(), 0, 0, width, itemheight);
        return "";
    }

    /** Adds a row with the icon and the text; pressed, it takes the pressed colour. */
    public String _additem(CanvasWrapper.BitmapWrapper icon, String text, int color, int pressedcolor, Object id)
            throws Exception {
        PanelWrapper item = new PanelWrapper();
        item.Initialize(ba, "");
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so it has to be added last or the pressed colour would never show.
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedcolor));
        states.addState(new int[0], new ColorDrawable(color));
        item.getObject().setBackground(states);
        item.getObject().setOnClickListener(v -> {
            _closemenu();
            // The menu closes before the event is raised, and the event carries the id given to
            // _additem.
            ba.raiseEvent(v, _eventname + "_click", id);
        });
        ImageView image = new ImageView(ba.context);
        image.setImageBitmap(icon.getObject());
        // The icon is a square inset 4dip on each side: with a 48 item height at density 1 it is
        // 40 by 40 at (4, 4).
        item.AddView(image, Common.DipToCurrent(4), Common.DipToCurrent(4), _itemheight - Common.DipToCurrent(8),
                _itemheight - Common.DipToCurrent(8));
        LabelWrapper label = new LabelWrapper();
        label.Initialize(ba, "");
        label.setText(text);
        label.setTextColor(Colors.Black);
        // The text starts at x = item height, just right of the icon's square.
        item.AddView(label.getObject(), _itemheight, 0, _menu.getWidth() - _itemheight, _itemheight);
        // The row goes at the menu's height read before it grows: after the title and two rows,
        // the next row sits at 3 × item height.
        _menu.AddView(item.getObject(), 0, _menu.getHeight(), _menu.getWidth(), _itemheight);
        _menu.setHeight(_menu.getHeight() + _itemheight);
        return "";
    }

    /** Shows the menu over the activity, sliding in from its side. */
    public String _openmenu(String animation) throws Exception {
        _activity.AddView(_background.getObject(), 0, 0, _activity.getWidth(), _activity.getHeight());
        // Over 300 ms the menu moves from one menu width to the right of its laid-out place back
        // to that place.
        TranslateAnimation slide = new TranslateAnimation(_menu.getWidth(), 0, 0, 0);
        slide.setDuration(300);
        _menu.getObject().startAnimation(slide);
        return "";
    }

    public String _closemenu() {
        _activity.getObject().removeView(_background.getObject());
        // Clears the shared flag in f, so callers see the menu as no longer open.
        f._msmenupressed = false;
        return "";
    }
}
