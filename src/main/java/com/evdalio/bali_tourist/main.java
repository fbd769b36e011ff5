/*
 * Runs the app's one main screen: it forwards Android lifecycle, key, menu and permission
 * callbacks as named events through the BA runtime, and handles those events in static methods
 * that build the listings, category lists, language chooser, about box and slide-out menu. On
 * create, the layout is polled until it has a width, then afterFirstLayout builds the activity
 * runtime, resets every view wrapper in _globals, and raises activity_create followed by
 * activity_resume. Every static handler reaches the screen through the shared mostCurrent
 * instance, so it only works while an instance is current. Slow work (downloads, dialogs, the
 * permission request) runs in ResumableSub state machines that return at each WaitFor and continue
 * when the matching jobdone, msgbox_result or activity_permissionresult event calls resume again.
 */
package com.evdalio.bali_tourist;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;

import b4a.example3.customlistview;

import de.donmanfred.RoundImageWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
    /**
     * False from onCreate until WaitForLayout sees a laid-out view; once true, further polls do
     * nothing, so afterFirstLayout runs at most once per create.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance every static handler acts on. onCreate and onResume set it; onPause clears it
     * unless dontPause is set, and isAnyActivityVisible reports whether it is non-null.
     */
    public static main mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate of a different
     * instance finishes it, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime, built by the first onCreate and reused by every later instance, so
     * event handlers survive activity recreation.
     */
    public static BA processBA;
    /**
     * Passed to activity_create as firstTime; afterFirstLayout clears it after the first create,
     * so only the first create in a process sees true.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    /**
     * Created on the first addMenuItem; stays null when no items are added, which makes
     * onCreateOptionsMenu report no menu unless a hook handles it.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Null means not looked up yet; onKeyDown caches the answer on the first key press so later
     * presses skip the lookup. The key-up flag below works the same way.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * These fields stay null until _globals gives each a new wrapper. LoadLayout then binds views
     * whose names match, so after each layout load the label and panel fields point at the views
     * of the panel loaded last.
     */
    public animatedslidingmenu _mymenu = null;
    public clsactionbar _ab = null;
    public RoundImageWrapper _msrndimage = null;
    public AdViewWrapper _bannerad = null;
    public AdViewWrapper.InterstitialAdWrapper _iad = null;
    public ScrollViewWrapper _svlanguages = null;
    public PanelWrapper _pnlabar = null;
    public PanelWrapper _pnlabout = null;
    public PanelWrapper _pnllanguages = null;
    public LabelWrapper _lblavailable = null;
    public LabelWrapper _lblcopyright = null;
    public LabelWrapper _lblltitle = null;
    public LabelWrapper _lblversion = null;
    public ImageViewWrapper _imglogo = null;
    public ImageViewWrapper _imgapp = null;
    public customlistview _cvcategories = null;
    public customlistview _cvpremium = null;
    public customlistview _cvsubcategories = null;
    public clvexpandable _expandpremium = null;
    public clvexpandable _expandcategories = null;
    public clvexpandable _expandsubcategories = null;
    public B4XViewWrapper _imgcattitle = null;
    public B4XViewWrapper _imgitem = null;
    public B4XViewWrapper _imglisting = null;
    public B4XViewWrapper _lblcattitle = null;
    public B4XViewWrapper _lblitembody = null;
    public B4XViewWrapper _lblitemtitle = null;
    public B4XViewWrapper _lblitemurl = null;
    public B4XViewWrapper _lblpsatitle = null;
    public B4XViewWrapper _pnlexpanded = null;
    public B4XViewWrapper _pnlcatexpanded = null;
    public B4XViewWrapper _pnlcattitle = null;
    public B4XViewWrapper _pnlltitle = null;
    public B4XViewWrapper.XUI _xui = null;
    public B4XViewWrapper _lblesubtitle = null;
    public B4XViewWrapper _pnlsubcattitle = null;
    public B4XViewWrapper _lblsubcattitle = null;
    public B4XViewWrapper _imgsubcattitle = null;
    public B4XViewWrapper _pnlsubcatexpanded = null;
    public f _f = null;
    public starter _starter = null;
    public statemanager _statemanager = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The runtime is created only when absent, so the first instance pays for building it and
        // later instances reuse it.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.evdalio.bali_tourist",
                    "com.evdalio.bali_tourist.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // The runtime stays marked as paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay ahead of it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the previous instance's activity runtime until afterFirstLayout installs a new
        // one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset here because the flag is static: without it a recreated instance would skip
        // afterFirstLayout.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The helper receives the same runnable; only when it returns true does the polling start
        // here, 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; in that case
        // nothing is built.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.evdalio.bali_tourist", "com.evdalio.bali_tourist.main");
            // Held weakly so the process runtime does not keep a finished activity alive.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // This branch runs only when the runtime reports shell mode; SHELL is raised just for
            // the first create.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.evdalio.bali_tourist.main", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Order matters: process globals once, then fresh view wrappers, then activity_create,
            // because the create handler loads layouts into the wrappers _globals makes.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared right after the create event, so later recreations receive firstTime false.
            isFirst = false;
            // Checked again because the create handler runs app code that can leave this instance
            // no longer current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // Called by reflection on API 11 and later so the options menu is rebuilt with any
                // items added during create.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items are only collected here; they become real menu entries in onCreateOptionsMenu.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click exists;
            // reflection avoids a compile-time dependency on ActionBar.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu takes precedence, and the collected items are then not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                // Each collected item becomes one menu entry with its title and optional icon.
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // On API 11 and later, items flagged for the bar are shown as actions when
                        // there is room.
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class)
                                    .invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The click raises the item's event name, lowercased, with _click appended.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            // True even for an empty list; false is returned only when no hook ran and no item was
            // ever added, which suppresses the menu.
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar home button is turned into its own event; every other item falls back to
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returning true after the hook keeps the menu shown on every open.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A hook that consumes the key wins; otherwise the key press handler, if one exists,
        // decides.
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // back key on newer devices is handled after the current event
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The delayed path returns true at once, so Back never reaches the default
                    // handling here; HandleKeyDelayed finishes the activity later if the handler
                    // declines the key.
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.keyCode = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys are handled at once; when the handler declines, the key falls through
                // to the default handling below.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean consumed = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A null result, from a handler that returns nothing, counts as consumed, just
                // like true; only an explicit false lets the default handling run.
                if (consumed == null || consumed) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that started
        // the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only for the current, fully created instance; a pause before afterFirstLayout or of
        // a replaced instance raises nothing.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // isFinishing is passed as the UserClosed argument, which tells the handler
                // whether the activity is going away.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            // Only a real pause marks the runtime paused and drops mostCurrent; with dontPause the
            // static handlers keep working on this instance.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // A paused but unfinished instance is remembered so that a new instance's onCreate can
            // finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a destroyed instance is never finished again by a later onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null on the first resume after create, because afterFirstLayout raises the
        // resume event itself; later resumes post it so it runs after this callback returns.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The runtime gets the full result; the hook receives only the request and result codes,
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            // One event is raised per permission, reading both arrays with the same index.
            Object[] eventArgs = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            // Each event carries the permission name and a granted flag, which
            // ResumableSub_checkForPermissions reads as result[0] and result[1] when it resumes.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    public static boolean isAnyActivityVisible() {
        // True from create or resume until a real pause, because onPause clears mostCurrent only
        // when dontPause is false.
        return mostCurrent != null;
    }

    public static void _activity_create(boolean firstTime) throws Exception {
        // The sub runs until its first WaitFor and returns; the rest continues when the awaited
        // event arrives.
        new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
    }

    /**
     * The body is empty; dialog results reach the waiting subs through WaitFor on this event name.
     */
    public static void _msgbox_result(int result) throws Exception {}

    public static String _activity_longclick() throws Exception {
        // A long press rebuilds the premium list in the current language.
        _loadpremiumlistings(mostCurrent._f._msuserlang);
        return "";
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        // Settings are saved on every pause, whether or not the user is closing the screen.
        mostCurrent._f._saveglobalsettings(mostCurrent.activityBA);
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Each resume reloads the banner and the background image before rebuilding the action
        // bar.
        mostCurrent._bannerad.LoadAd();
        _downloadmainimage(mostCurrent._f._msmainbackimage);
        // Initialized with the action bar panel's current height; this must come before
        // _addactionbar, which uses the title and panel it creates.
        mostCurrent._ab._initialize(mostCurrent.activityBA, mostCurrent._pnlabar, true, true,
                mostCurrent._pnlabar.getHeight(), getObject());
        _addactionbar();
        return "";
    }

    public static String _addactionbar() throws Exception {
        // The title starts one panel height from the left, leaving a square the size of the bar's
        // height before it.
        mostCurrent._ab._title.setLeft(mostCurrent._ab._aspanel().getHeight());
        mostCurrent._ab._title.setTextSize(20.0F);
        mostCurrent._ab._title.setText(BA.ObjectToCharSequence(mostCurrent._f._msappname));
        // The button's event name DropdownMenu_Click routes taps to _dropdownmenu_click.
        mostCurrent._ab._addbutton(Common.LoadBitmap(File.getDirAssets(), "ic_action_list_2.png").getObject(), "",
                (byte) 5, (short) -1, "DropdownMenu_Click", "");
        return "";
    }

    public static String _bannerad_failedtoreceivead(String errorReason) throws Exception {
        Common.LogImpl("14390913", "Ad not loaded: " + errorReason, 0);
        return "";
    }

    public static String _bannerad_receivead() throws Exception {
        return "";
    }

    public static String _changelanguage() throws Exception {
        ImageViewWrapper img = new ImageViewWrapper();
        CompoundButtonWrapper.RadioButtonWrapper rb = new CompoundButtonWrapper.RadioButtonWrapper();
        // Clearing and reloading the layout rebinds _lblltitle to the new copy, which the row
        // sizes below are measured from.
        mostCurrent._svlanguages.getPanel().RemoveAllViews();
        mostCurrent._svlanguages.getPanel().LoadLayout("languages", mostCurrent.activityBA);
        mostCurrent._f._msmenupressed = true;
        // Kept false while buttons are created and checked, so that _rb_checkedchange ignores the
        // setChecked call below and does not switch language during the build.
        mostCurrent._f._msnewlanguage = false;
        // Rows are spaced by the title's bottom edge; with a title at top 20 and height 60,
        // rowHeight is 80 and the first row sits at 80 plus 10 dip.
        int rowHeight = mostCurrent._lblltitle.getTop() + mostCurrent._lblltitle.getHeight();
        int ypos = rowHeight + Common.DipToCurrent(10);
        BA.IterableList countries = mostCurrent._f._langmap.Keys();
        int count = countries.getSize();
        for (int index = 0; index < count; index++) {
            String country = BA.ObjectToString(countries.Get(index));
            Map cmap = AbsObjectWrapper.ConvertToWrapper(new Map(), mostCurrent._f._langmap.Get(country));
            // Only entries whose msLangActive is 1 get a row; inactive languages are skipped and
            // take no space.
            if ((int) BA.ObjectToNumber(cmap.Get("msLangActive")) == 1) {
                String ccode = BA.ObjectToString(cmap.Get("msLangCode"));
                // Initialize gives the reused wrapper a new view on each pass, so one wrapper
                // yields a flag image for every active language.
                img.Initialize(mostCurrent.activityBA, "img");
                // The flag image is the asset named after the language code with .png appended.
                img.setBitmap(Common.LoadBitmap(File.getDirAssets(), ccode + ".png").getObject());
                mostCurrent._svlanguages.getPanel()
                        .AddView(img.getObject(), Common.PerXToCurrent(10.0F, mostCurrent.activityBA), ypos + 2,
                        Common.PerXToCurrent(5.0F, mostCurrent.activityBA), mostCurrent._lblltitle.getHeight());
                img.setGravity(Gravity.FILL);
                // After being added, the flag is shrunk to a square 25 pixels smaller than the
                // title height.
                img.setHeight(mostCurrent._lblltitle.getHeight() - 25);
                img.setWidth(mostCurrent._lblltitle.getHeight() - 25);
                rb.Initialize(mostCurrent.activityBA, "RB");
                rb.setHeight(Common.DipToCurrent(48));
                rb.setTextSize(20.0F);
                rb.setText(BA.ObjectToCharSequence(cmap.Get("msLangName")));
                rb.setTextColor(Colors.Blue);
                // The tag carries the language code that _rb_checkedchange stores as the user's
                // language.
                rb.setTag(ccode);
                mostCurrent._svlanguages.getPanel()
                        .AddView(rb.getObject(), Common.PerXToCurrent(25.0F, mostCurrent.activityBA), ypos,
                        Common.PerXToCurrent(50.0F, mostCurrent.activityBA), mostCurrent._lblltitle.getHeight());
                // Compared case-insensitively so that the current language's button starts checked
                // whatever the code's case.
                if (mostCurrent._f._msuserlang.toUpperCase().equals(ccode.toUpperCase())) {
                    rb.setChecked(true);
                }
                ypos += rowHeight;
            }
        }
        // With three active rows, rowHeight 80 and 10 dip equal to 10, ypos ends at 330, giving
        // the panel 282 and the scroll content 410 at a scale of 1.
        mostCurrent._pnllanguages.setHeight(ypos - Common.DipToCurrent(48));
        mostCurrent._svlanguages.getPanel().setHeight(ypos + rowHeight);
        // The scroll view is capped at 85% of the screen height, so longer lists scroll.
        mostCurrent._svlanguages.setHeight(Common.PerYToCurrent(85.0F, mostCurrent.activityBA));
        mostCurrent._svlanguages.setVisible(true);
        mostCurrent._svlanguages.BringToFront();
        // Turned on only after every button exists, so from now on a tap on a button changes the
        // language.
        mostCurrent._f._msnewlanguage = true;
        mostCurrent._f._msmenupressed = true;
        return "";
    }

    public static void _checkforpermissions() throws Exception {
        // Returns at the permission request; the device id is read only after the permission
        // result event arrives.
        new ResumableSub_checkForPermissions(null).resume(processBA, null);
    }

    public static void _activity_permissionresult(String permission, boolean result) throws Exception {}

    public static B4XViewWrapper _createcategory(String ptitle, int pcolor, int pheight, int pid, String language)
            throws Exception {
        B4XViewWrapper p = mostCurrent._xui.CreatePanel(processBA, "");
        // The panel is sized to the list width and the requested height before the layout loads,
        // so the layout is laid out against that size.
        p.SetLayoutAnimated(0, 0, 0, mostCurrent._cvcategories._asview().getWidth(), pheight);
        p.LoadLayout("categories", mostCurrent.activityBA);
        // After loading, the panel is resized to the height of the layout's first view, replacing
        // the requested height.
        p.SetLayoutAnimated(0, 0, 0, p.getWidth(), p.GetView(0).getHeight());
        // These fields were rebound by the LoadLayout just above, so they address this category's
        // views.
        mostCurrent._lblcattitle.setText(BA.ObjectToCharSequence(ptitle));
        mostCurrent._pnlcattitle.setColor(pcolor);
        // The expanded area uses a darker, opaque shade of the title color from _shadecolor.
        mostCurrent._pnlcatexpanded.setColor(_shadecolor(pcolor));
        // The subcategory list bound by this panel's layout gets its own expander and is cleared
        // before filling.
        mostCurrent._expandsubcategories._initialize(mostCurrent.activityBA, mostCurrent._cvsubcategories);
        mostCurrent._cvsubcategories._asview().setWidth(p.getWidth());
        mostCurrent._cvsubcategories._base_resize(mostCurrent._cvsubcategories._asview().getWidth(),
                mostCurrent._cvsubcategories._asview().getHeight());
        mostCurrent._cvsubcategories._clear();
        BA.IterableList keys = mostCurrent._f._categorymap.Keys();
        int count = keys.getSize();
        for (int index = 0; index < count; index++) {
            String c = BA.ObjectToString(keys.Get(index));
            Map mm = AbsObjectWrapper.ConvertToWrapper(new Map(), mostCurrent._f._categorymap.Get(c));
            // Every entry in the category map whose parent_id equals this category's id becomes a
            // subcategory row.
            if (pid == (int) BA.ObjectToNumber(mm.Get("parent_id"))) {
                // Only the exact code EN selects the English name; any other language reads
                // name_id.
                String title = language.equals("EN") ? BA.ObjectToString(mm.Get("name_en"))
                        : BA.ObjectToString(mm.Get("name_id"));
                int color = _hextocolor(BA.ObjectToString(mm.Get("item_color")));
                // Each subcategory panel is requested at 300 dip, then shrunk to its layout's
                // height by _createsubcategory.
                B4XViewWrapper b = _createsubcategory(title, color, Common.DipToCurrent(300));
                mostCurrent._cvsubcategories._add(b, mostCurrent._expandsubcategories._createvalue(b, "some value"));
                // The list is resized after each added row to keep it matching the category
                // panel's width.
                mostCurrent._cvsubcategories._asview().setWidth(p.getWidth());
                mostCurrent._cvsubcategories._base_resize(mostCurrent._cvsubcategories._asview().getWidth(),
                        mostCurrent._cvsubcategories._asview().getHeight());
                mostCurrent._pnlsubcatexpanded.setVisible(true);
            }
        }
        return p;
    }

    public static B4XViewWrapper _createitem(String imageUrl, int pcolor, String ptitle, int pheight, String psaUrl,
            String pmessage) throws Exception {
        B4XViewWrapper p = mostCurrent._xui.CreatePanel(processBA, "");
        // Sized to the premium list's width before loading, then to the first view's height, as in
        // _createcategory.
        p.SetLayoutAnimated(0, 0, 0, mostCurrent._cvpremium._asview().getWidth(), pheight);
        p.LoadLayout("Items", mostCurrent.activityBA);
        p.SetLayoutAnimated(0, 0, 0, p.getWidth(), p.GetView(0).getHeight());
        mostCurrent._lblpsatitle.setText(BA.ObjectToCharSequence(ptitle));
        mostCurrent._pnlltitle.setColor(pcolor);
        mostCurrent._pnlexpanded.setColor(_shadecolor(pcolor));
        // The body label is placed directly under the title label.
        mostCurrent._lblitembody.setTop(mostCurrent._lblitemtitle.getTop() + mostCurrent._lblitemtitle.getHeight());
        mostCurrent._lblitemtitle.setTextSize(18.0F);
        mostCurrent._lblitemtitle.setText(BA.ObjectToCharSequence(ptitle));
        mostCurrent._lblitembody.setText(BA.ObjectToCharSequence(pmessage));
        mostCurrent._imglisting.setTop(Common.DipToCurrent(0));
        // The two image wrappers are taken now, while the fields still point at this item's views;
        // the download finishes later, after the next item's layout load may have rebound the
        // fields.
        _downloadlistingimage(imageUrl,
                AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), mostCurrent._imgitem.getObject()),
                AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), mostCurrent._imglisting.getObject()));
        mostCurrent._lblitemurl.setText(BA.ObjectToCharSequence(mostCurrent._f._msclickhere));
        // The panel's tag holds the item's link, which _lblitemurl_click opens.
        p.setTag(psaUrl);
        return p;
    }

    public static String _createmenu() throws Exception {
        // The second item's icon is the asset named after the current language code.
        String imgfile = mostCurrent._f._msuserlang + ".png";
        // The numbers 1 to 7 passed with each item are the values _menu_click switches on.
        mostCurrent._mymenu._additem(Common.LoadBitmap(File.getDirAssets(), "ic_action_folder_open.png"),
                mostCurrent._f._mscategories, Colors.LightGray, Colors.Blue, 1);
        mostCurrent._mymenu._additem(Common.LoadBitmap(File.getDirAssets(), imgfile),
                mostCurrent._f._mslangname, Colors.LightGray, Colors.Blue, 2);
        mostCurrent._mymenu._additem(Common.LoadBitmap(File.getDirAssets(), "ic_action_star_10.png"),
                mostCurrent._f._msrateus, Colors.LightGray, Colors.Blue, 3);
        mostCurrent._mymenu._additem(Common.LoadBitmap(File.getDirAssets(), "ic_action_video.png"),
                mostCurrent._f._mshelp, Colors.LightGray, Colors.Blue, 4);
        mostCurrent._mymenu._additem(Common.LoadBitmap(File.getDirAssets(), "ic_action_share.png"),
                mostCurrent._f._msshare, Colors.LightGray, Colors.Blue, 5);
        mostCurrent._mymenu._additem(Common.LoadBitmap(File.getDirAssets(), "ic_action_info.png"),
                mostCurrent._f._msabout, Colors.LightGray, Colors.Blue, 6);
        mostCurrent._mymenu._additem(Common.LoadBitmap(File.getDirAssets(), "ic_action_exit.png"),
                mostCurrent._f._msexit, Colors.LightGray, Colors.Blue, 7);
        return "";
    }

    public static B4XViewWrapper _createsubcategory(String ptitle, int pcolor, int pheight) throws Exception {
        B4XViewWrapper p = mostCurrent._xui.CreatePanel(processBA, "");
        p.SetLayoutAnimated(0, 0, 0, mostCurrent._cvsubcategories._asview().getWidth(), pheight);
        p.LoadLayout("subcategories", mostCurrent.activityBA);
        p.SetLayoutAnimated(0, 0, 0, p.getWidth(), p.GetView(0).getHeight());
        mostCurrent._lblsubcattitle.setText(BA.ObjectToCharSequence(ptitle));
        mostCurrent._pnlsubcattitle.setColor(pcolor);
        mostCurrent._pnlsubcatexpanded.setColor(_shadecolor(pcolor));
        return p;
    }

    public static String _cvcategories_itemclick(int index, Object value) throws Exception {
        mostCurrent._expandcategories._toggleitem(index);
        return "";
    }

    public static String _cvpremium_itemclick(int index, Object value) throws Exception {
        mostCurrent._expandpremium._toggleitem(index);
        return "";
    }

    public static void _downloadandsavefile(String link, String fname) throws Exception {
        new ResumableSub_DownloadAndSaveFile(null, link, fname).resume(processBA, null);
    }

    public static void _jobdone(httpjob job) throws Exception {}

    public static void _downloadjson(Map m, String link) throws Exception {
        new ResumableSub_DownloadJSON(null, m, link).resume(processBA, null);
    }

    public static void _downloadlistingimage(String link, ImageViewWrapper iv, ImageViewWrapper iv1)
            throws Exception {
        new ResumableSub_DownloadListingImage(null, link, iv, iv1).resume(processBA, null);
    }

    public static void _downloadmainimage(String link) throws Exception {
        new ResumableSub_DownloadMainImage(null, link).resume(processBA, null);
    }

    public static String _dropdownmenu_click(clsactionbar ab1, ConcreteViewWrapper t) throws Exception {
        // Does nothing while another overlay is open; the about box, language list and splash tick
        // clear the flag again.
        if (Common.Not(mostCurrent._f._msmenupressed)) {
            // Screens under 6 inches get 50 dip instead of 60 dip as that argument; everything
            // else is the same.
            if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
                mostCurrent._mymenu._initialize(mostCurrent.activityBA, mostCurrent._activity, getObject(),
                        mostCurrent._f._msoptions, "Menu", "R", Common.DipToCurrent(50), Common.DipToCurrent(180), 0,
                        AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null));
            } else {
                mostCurrent._mymenu._initialize(mostCurrent.activityBA, mostCurrent._activity, getObject(),
                        mostCurrent._f._msoptions, "Menu", "R", Common.DipToCurrent(60), Common.DipToCurrent(180), 0,
                        AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null));
            }
            // The menu is built after initialization, since _initialize is called anew on each
            // open.
            _createmenu();
            mostCurrent._mymenu._openmenu("ShootUp");
            // Set so a second tap on the bar button does not open the menu again.
            mostCurrent._f._msmenupressed = true;
        }
        return "";
    }

    public static void _exitprogram() throws Exception {
        new ResumableSub_ExitProgram(null).resume(processBA, null);
    }

    public static String _fillanddisplayaboutbox() throws Exception {
        PackageManagerWrapper p = new PackageManagerWrapper();
        int year = DateTime.GetYear(DateTime.getNow());
        String copyright = mostCurrent._f._sprintf(mostCurrent.activityBA, mostCurrent._f._mscopyright,
                new Object[]{Common.Chr(169), year});
        mostCurrent._lblcopyright.setText(BA.ObjectToCharSequence(copyright));
        // The logo is drawn through the round image helper before being set.
        mostCurrent._imglogo.setBitmap(mostCurrent._msrndimage.CreateBitmap(processBA,
                Common.LoadBitmap(File.getDirAssets(), "unicorn.png").getObject()));
        mostCurrent._imgapp.setBitmap(Common.LoadBitmap(File.getDirAssets(), "about_logo.png").getObject());
        String version = p.GetVersionName(mostCurrent._f._mspackagename);
        mostCurrent._lblversion.setText(BA.ObjectToCharSequence(mostCurrent._f._msappname + "\nv " + version));
        // Centers the about panel: a screen 1080 wide and a panel 800 wide give a left of 140.
        mostCurrent._pnlabout.setLeft((int) ((mostCurrent._activity.getWidth() - mostCurrent._pnlabout.getWidth()) / 2.0));
        mostCurrent._pnlabout.setTop((int) ((mostCurrent._activity.getHeight() - mostCurrent._pnlabout.getHeight())
                / 2.0));
        mostCurrent._pnlabout.setVisible(true);
        mostCurrent._pnlabout.BringToFront();
        // Marks an overlay as open, so the dropdown menu stays closed until the panel is tapped.
        mostCurrent._f._msmenupressed = true;
        return "";
    }

    public static int[] _getargb(int color) throws Exception {
        // Returns alpha, red, green and blue in that order, each from 0 to 255.
        int[] ret = new int[4];
        // The unsigned shift keeps alpha positive; for the color 0xFF3366CC the result is 255, 51,
        // 102 and 204.
        ret[0] = Bit.UnsignedShiftRight(Bit.And(color, -16777216), 24);
        ret[1] = Bit.UnsignedShiftRight(Bit.And(color, 16711680), 16);
        ret[2] = Bit.UnsignedShiftRight(Bit.And(color, 65280), 8);
        ret[3] = Bit.And(color, 255);
        return ret;
    }

    public static String _globals() throws Exception {
        // Every view and helper field gets a new wrapper on each create, so a new instance never
        // reuses the previous instance's views.
        mostCurrent._mymenu = new animatedslidingmenu();
        mostCurrent._ab = new clsactionbar();
        mostCurrent._msrndimage = new RoundImageWrapper();
        mostCurrent._bannerad = new AdViewWrapper();
        mostCurrent._iad = new AdViewWrapper.InterstitialAdWrapper();
        mostCurrent._svlanguages = new ScrollViewWrapper();
        mostCurrent._pnlabar = new PanelWrapper();
        mostCurrent._pnlabout = new PanelWrapper();
        mostCurrent._pnllanguages = new PanelWrapper();
        mostCurrent._lblavailable = new LabelWrapper();
        mostCurrent._lblcopyright = new LabelWrapper();
        mostCurrent._lblltitle = new LabelWrapper();
        mostCurrent._lblversion = new LabelWrapper();
        mostCurrent._imglogo = new ImageViewWrapper();
        mostCurrent._imgapp = new ImageViewWrapper();
        mostCurrent._cvcategories = new customlistview();
        mostCurrent._cvpremium = new customlistview();
        mostCurrent._cvsubcategories = new customlistview();
        mostCurrent._expandpremium = new clvexpandable();
        mostCurrent._expandcategories = new clvexpandable();
        mostCurrent._expandsubcategories = new clvexpandable();
        mostCurrent._imgcattitle = new B4XViewWrapper();
        mostCurrent._imgitem = new B4XViewWrapper();
        mostCurrent._imglisting = new B4XViewWrapper();
        mostCurrent._lblcattitle = new B4XViewWrapper();
        mostCurrent._lblitembody = new B4XViewWrapper();
        mostCurrent._lblitemtitle = new B4XViewWrapper();
        mostCurrent._lblitemurl = new B4XViewWrapper();
        mostCurrent._lblpsatitle = new B4XViewWrapper();
        mostCurrent._pnlexpanded = new B4XViewWrapper();
        mostCurrent._pnlcatexpanded = new B4XViewWrapper();
        mostCurrent._pnlcattitle = new B4XViewWrapper();
        mostCurrent._pnlltitle = new B4XViewWrapper();
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._lblesubtitle = new B4XViewWrapper();
        mostCurrent._pnlsubcattitle = new B4XViewWrapper();
        mostCurrent._lblsubcattitle = new B4XViewWrapper();
        mostCurrent._imgsubcattitle = new B4XViewWrapper();
        mostCurrent._pnlsubcatexpanded = new B4XViewWrapper();
        return "";
    }

    public static int _hextocolor(String hex) throws Exception {
        ByteConverter converter = new ByteConverter();
        // A leading # or 0x is removed before the remaining hex digits are turned into bytes.
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x")) {
            hex = hex.substring(2);
        }
        // The hex bytes are regrouped into ints and the first one is the color, so eight hex
        // digits give one ARGB value.
        return converter.IntsFromBytes(converter.HexToBytes(hex))[0];
    }

    public static String _imglogo_click() throws Exception {
        // Opens the app page link in a browser.
        Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(mostCurrent._f._msapppage));
        return "";
    }

    public static String _lblitemurl_click() throws Exception {
        // The tapped label's list position is found from the event sender, and that row's panel
        // tag gives the link.
        int pos = mostCurrent._cvpremium._getitemfromview(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                Common.Sender(mostCurrent.activityBA)));
        B4XViewWrapper b = mostCurrent._cvpremium._getpanel(pos);
        Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(BA.ObjectToString(b.getTag())));
        return "";
    }

    public static String _loadcategories(String language) throws Exception {
        CanvasWrapper.BitmapWrapper arrow = new CanvasWrapper.BitmapWrapper();
        // The expander is re-initialized and the list cleared on every call, so calling again
        // rebuilds rather than appends.
        mostCurrent._expandcategories._initialize(mostCurrent.activityBA, mostCurrent._cvcategories);
        mostCurrent._cvcategories._clear();
        // shrink the list once so the banner ad does not cover it
        if (Common.Not(mostCurrent._f._mscatsized)) {
            mostCurrent._cvcategories._asview()
                    .setHeight(mostCurrent._cvcategories._asview().getHeight() - mostCurrent._bannerad.getHeight());
            mostCurrent._cvcategories._base_resize(mostCurrent._cvcategories._asview().getWidth(),
                    mostCurrent._cvcategories._asview().getHeight());
            mostCurrent._f._mscatsized = true;
        }
        BA.IterableList keys = mostCurrent._f._categorymap.Keys();
        int count = keys.getSize();
        for (int index = 0; index < count; index++) {
            String c = BA.ObjectToString(keys.Get(index));
            int subs = 1;
            Map mm = AbsObjectWrapper.ConvertToWrapper(new Map(), mostCurrent._f._categorymap.Get(c));
            int parentId = (int) BA.ObjectToNumber(mm.Get("parent_id"));
            int id = (int) BA.ObjectToNumber(mm.Get("id"));
            // Only entries with parent_id 0 become rows; their children appear inside each row
            // through _createcategory.
            if (parentId == 0) {
                // Counts this category's children in the subcategory map; subs starts at 1 for the
                // title row, so three children give 4.
                BA.IterableList subKeys = mostCurrent._f._subcatmap.Keys();
                int subCount = subKeys.getSize();
                for (int subIndex = 0; subIndex < subCount; subIndex++) {
                    String s = BA.ObjectToString(subKeys.Get(subIndex));
                    Map smm = AbsObjectWrapper.ConvertToWrapper(new Map(), mostCurrent._f._subcatmap.Get(s));
                    if ((int) BA.ObjectToNumber(smm.Get("parent_id")) == id) {
                        subs = subs + 1;
                    }
                }
                String title = language.equals("EN") ? BA.ObjectToString(mm.Get("name_en"))
                        : BA.ObjectToString(mm.Get("name_id"));
                // The same arrow asset is reloaded into the one bitmap wrapper on every top-level
                // category.
                arrow.Initialize(File.getDirAssets(), "ic_action_arrow_bottom.png");
                int color = _hextocolor(BA.ObjectToString(mm.Get("item_color")));
                // The requested height is one subcategory title height plus 1 dip per row; with
                // subs 4, a 60-pixel label and 1 dip equal to 1, it is 244.
                int pheight = subs * (mostCurrent._lblsubcattitle.getHeight() + Common.DipToCurrent(1));
                B4XViewWrapper b = _createcategory(title, color, pheight, id, language);
                mostCurrent._cvcategories._add(b, mostCurrent._expandcategories._createvalue(b, "some value"));
                // The arrow and visibility are applied after _createcategory, whose layout load
                // rebound these fields to the new row.
                mostCurrent._imgcattitle.SetBitmap(arrow.getObject());
                mostCurrent._pnlcatexpanded.setVisible(true);
            }
        }
        return "";
    }

    public static String _loadpremiumlistings(String language) throws Exception {
        // The expander is reset and the list cleared, so each call rebuilds the listings from the
        // map.
        mostCurrent._expandpremium._initialize(mostCurrent.activityBA, mostCurrent._cvpremium);
        mostCurrent._cvpremium._clear();
        BA.IterableList keys = mostCurrent._f._psamap.Keys();
        int count = keys.getSize();
        for (int index = 0; index < count; index++) {
            String c = BA.ObjectToString(keys.Get(index));
            Map m = AbsObjectWrapper.ConvertToWrapper(new Map(), mostCurrent._f._psamap.Get(c));
            String title;
            String url;
            String message;
            // The exact code EN picks the EN fields; every other language code reads the ID
            // fields.
            if (language.equals("EN")) {
                title = BA.ObjectToString(m.Get("psaTitleEN"));
                url = BA.ObjectToString(m.Get("psaUrlEN"));
                message = BA.ObjectToString(m.Get("psaMessageEN"));
            } else {
                title = BA.ObjectToString(m.Get("psaTitleID"));
                url = BA.ObjectToString(m.Get("psaUrlID"));
                message = BA.ObjectToString(m.Get("psaMessageID"));
            }
            String imageUrl = BA.ObjectToString(m.Get("psaImage"));
            int color = _hextocolor(BA.ObjectToString(m.Get("psaItemColor")));
            // Each listing is requested at 280 dip; its image is downloaded asynchronously by
            // _createitem.
            B4XViewWrapper b = _createitem(imageUrl, color, title, Common.DipToCurrent(280), url, message);
            // The link label goes under whichever is taller: a body 200 high at top 40 beside an
            // image 150 high puts it at 240; otherwise it sits 60 dip below the image.
            if (mostCurrent._lblitembody.getHeight() > mostCurrent._imglisting.getHeight()) {
                mostCurrent._lblitemurl.setTop(mostCurrent._lblitembody.getHeight() + mostCurrent._lblitembody.getTop());
            } else {
                mostCurrent._lblitemurl.setTop(mostCurrent._imglisting.getTop() + mostCurrent._imglisting.getHeight()
                        + Common.DipToCurrent(60));
            }
            mostCurrent._cvpremium._add(b, mostCurrent._expandpremium._createvalue(b, "some value"));
            mostCurrent._pnlexpanded.setVisible(true);
        }
        return "";
    }

    public static String _menu_click(Object item) throws Exception {
        // switchObjectToInt returns the position of the matching value, so item 1 selects case 0
        // and item 7 selects case 6; other values do nothing.
        switch (BA.switchObjectToInt(item, 1, 2, 3, 4, 5, 6, 7)) {
            case 0:
                // Menu item 1 reloads both lists in the current language.
                _loadpremiumlistings(mostCurrent._f._msuserlang);
                _loadcategories(mostCurrent._f._msuserlang);
                break;
            case 1:
                _changelanguage();
                break;
            case 2:
                _showrateme();
                break;
            case 3:
                _showvideo();
                break;
            case 4:
                _shareapp();
                break;
            case 5:
                _fillanddisplayaboutbox();
                break;
            case 6:
                _exitprogram();
                break;
            default:
                break;
        }
        return "";
    }

    public static String _pnlabout_click() throws Exception {
        mostCurrent._pnlabout.setVisible(false);
        mostCurrent._f._msmenupressed = false;
        return "";
    }

    public static String _pnllanguages_click() throws Exception {
        // Tapping the language panel closes the chooser without changing the language.
        mostCurrent._f._msmenupressed = false;
        mostCurrent._svlanguages.setVisible(false);
        return "";
    }

    public static void initializeProcessGlobals() {
        // Process globals run once per process, on the first afterFirstLayout; the flag stays set
        // across activity recreation.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                f._process_globals();
                starter._process_globals();
                statemanager._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                // Checked exceptions are rethrown unchecked because the method is declared without
                // throws.
                throw new RuntimeException(e);
            }
        }
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _rb_checkedchange(boolean checked) throws Exception {
        // Ignored while the chooser is being built, because _changelanguage keeps this flag false
        // until every button is added.
        if (mostCurrent._f._msnewlanguage) {
            mostCurrent._f._msmenupressed = true;
            CompoundButtonWrapper.RadioButtonWrapper rb = AbsObjectWrapper.ConvertToWrapper(new CompoundButtonWrapper.RadioButtonWrapper(),
                    Common.Sender(mostCurrent.activityBA));
            // The tapped button's tag is the language code, which is saved before anything is
            // reloaded.
            mostCurrent._f._msuserlang = BA.ObjectToString(rb.getTag());
            mostCurrent._f._saveglobalsettings(mostCurrent.activityBA);
            // Menu, button and general strings are reloaded for the new language before both lists
            // are rebuilt and the title text updated.
            mostCurrent._f._loadmenuitems(mostCurrent.activityBA, mostCurrent._f._msuserlang);
            mostCurrent._f._loadbuttons(mostCurrent.activityBA, mostCurrent._f._msuserlang);
            mostCurrent._f._loadgeneral(mostCurrent.activityBA, mostCurrent._f._msuserlang);
            _loadpremiumlistings(mostCurrent._f._msuserlang);
            _loadcategories(mostCurrent._f._msuserlang);
            mostCurrent._ab._title.setText(BA.ObjectToCharSequence(mostCurrent._f._msappname));
        }
        // Runs whether or not the language changed, closing the chooser and clearing the overlay
        // flag.
        mostCurrent._svlanguages.setVisible(false);
        mostCurrent._f._msmenupressed = false;
        return "";
    }

    public static int _shadecolor(int color) throws Exception {
        int[] argb = _getargb(color);
        // Alpha is dropped, so the result is always opaque; each channel is scaled by 0.75 and
        // truncated, so 0xFF3366CC becomes red 38, green 76, blue 153.
        return mostCurrent._xui.Color_RGB((int) (argb[1] * 0.75F), (int) (argb[2] * 0.75F), (int) (argb[3] * 0.75F));
    }

    public static String _shareapp() throws Exception {
        // Runs with the device id before the page is built; the page then reads the share link and
        // share image fields.
        mostCurrent._f._getsharelink(mostCurrent.activityBA, mostCurrent._f._msdeviceid);
        String html = "<html><head><meta charset='utf-8' /><meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' /></head><body width='500'><center><h1>"
                + mostCurrent._f._msappname + "</h1><img src=" + mostCurrent._f._msshareimage + " width='300'><br><br><a href='"
                + mostCurrent._f._mssharelink + "'>" + mostCurrent._f._msgetapp
                + "</a></h1></body></html>";
        String fileName = mostCurrent._f._msappname + ".html";
        // The page is written to the starter provider's shared folder, and its URI from the same
        // provider is attached as the stream.
        File.WriteString(mostCurrent._starter._provider._sharedfolder, fileName, html);
        IntentWrapper it = new IntentWrapper();
        it.Initialize("android.intent.action.SEND", "");
        it.SetType("text/plain");
        it.PutExtra("android.intent.extra.STREAM", mostCurrent._starter._provider._getfileuri(fileName));
        // Lets the chosen app read the provider URI.
        it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The send intent is wrapped in a chooser titled Choose, so the user picks the receiving
        // app.
        it.WrapAsIntentChooser("Choose");
        Common.StartActivity(processBA, it.getObject());
        return "";
    }

    public static void _showrateme() throws Exception {
        new ResumableSub_ShowRateMe(null).resume(processBA, null);
    }

    public static String _showsplashscreen() throws Exception {
        // The splash is the about box, shown for 3000 ms until _timsplash_tick hides it.
        _fillanddisplayaboutbox();
        mostCurrent._f._timsplash.Initialize(processBA, "timSplash", 3000L);
        mostCurrent._f._timsplash.setEnabled(true);
        return "";
    }

    public static String _showvideo() throws Exception {
        Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(mostCurrent._f._msappvideo));
        return "";
    }

    public static String _timsplash_tick() throws Exception {
        mostCurrent._pnlabout.setVisible(false);
        mostCurrent._f._msmenupressed = false;
        // The timer is disabled on its first tick, so the splash hides once.
        mostCurrent._f._timsplash.setEnabled(false);
        return "";
    }

    /**
     * Asks the user to rate the app. The first resume shows the dialog and returns; the
     * msgbox_result event resumes it in state 5, which stores the answer; a positive answer opens
     * the store link and marks the app rated, and either way the use count is reset to 0 and
     * settings saved.
     */
    public static class ResumableSub_ShowRateMe extends BA.ResumableSub {
        String _lcpleaserate = "";
        IntentWrapper _lcmarket = null;
        int _result = 0;
        main parent;

        public ResumableSub_ShowRateMe(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each case sets the next state and continues the loop; the cases that break end the
            // call, either finished at -1 or paused at a WaitFor until resume is called again.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _lcpleaserate = "";
                        _lcmarket = new IntentWrapper();
                        _lcpleaserate = main.mostCurrent._f._sprintf(main.mostCurrent.activityBA,
                                main.mostCurrent._f._mspleaserate, new Object[]{main.mostCurrent._f._msappname});
                        Common.Msgbox2Async(BA.ObjectToCharSequence(_lcpleaserate),
                                BA.ObjectToCharSequence(main.mostCurrent._f._msrateus),
                                main.mostCurrent._f._msbtnrate, main.mostCurrent._f._msbtncancel, "",
                                Common.LoadBitmap(File.getDirAssets(), "favoritesalt.png"), main.processBA, false);
                        // Waits for the dialog's result; the next resume enters state 5 with the
                        // button code in result[0].
                        Common.WaitFor("msgbox_result", main.processBA, this, null);
                        state = 5;
                        break;
                    case 1:
                        state = 4;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _lcmarket.Initialize("android.intent.action.VIEW", main.mostCurrent._f._msmarketlink);
                        Common.StartActivity(main.processBA, _lcmarket.getObject());
                        main.mostCurrent._f._msapprated = true;
                        continue;
                    case 4:
                        state = -1;
                        // Resetting the use counter means Activity_Create will not ask again until
                        // the count passes 5 again.
                        main.mostCurrent._f._mstimesused = 0;
                        main.mostCurrent._f._saveglobalsettings(main.mostCurrent.activityBA);
                        continue;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Confirms exit: after the dialog answer arrives, only a positive answer finishes the activity
     * and exits the app; any other answer just ends the sub.
     */
    public static class ResumableSub_ExitProgram extends BA.ResumableSub {
        int _result = 0;
        main parent;

        public ResumableSub_ExitProgram(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence(main.mostCurrent._f._msexitmessage),
                                BA.ObjectToCharSequence(main.mostCurrent._f._msexitapp),
                                main.mostCurrent._f._msbtnyes, "", main.mostCurrent._f._msbtnno,
                                Common.LoadBitmap(File.getDirAssets(), main.mostCurrent._f._msinternalimage),
                                main.processBA, false);
                        Common.WaitFor("msgbox_result", main.processBA, this, null);
                        state = 5;
                        break;
                    case 1:
                        state = 4;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        main.mostCurrent._activity.Finish();
                        Common.ExitApplication();
                        continue;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Downloads an image and, on success, sets it as the activity background; the job is released
     * whether or not the download worked.
     */
    public static class ResumableSub_DownloadMainImage extends BA.ResumableSub {
        httpjob _j = null;
        main parent;
        String _link;

        public ResumableSub_DownloadMainImage(main parent, String link) {
            this.parent = parent;
            _link = link;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _j = new httpjob();
                        _j._initialize(main.processBA, "", main.getObject());
                        _j._download(_link);
                        // Passing the job makes the wait resume only for this job's jobdone, not
                        // for other downloads running at the same time.
                        Common.WaitFor("jobdone", main.processBA, this, _j);
                        state = 5;
                        break;
                    case 1:
                        state = 4;
                        if (_j._success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // Applied to whichever instance is current when the download finishes, not
                        // necessarily the one that started it.
                        main.mostCurrent._activity.SetBackgroundImageNew(_j._getbitmap().getObject());
                        continue;
                    case 4:
                        state = -1;
                        _j._release();
                        continue;
                    case 5:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Downloads one image and sets it into both image views captured by _createitem; on failure
     * both keep their old image.
     */
    public static class ResumableSub_DownloadListingImage extends BA.ResumableSub {
        httpjob _j = null;
        main parent;
        String _link;
        ImageViewWrapper _iv;
        ImageViewWrapper _iv1;

        public ResumableSub_DownloadListingImage(main parent, String link, ImageViewWrapper iv,
                ImageViewWrapper iv1) {
            this.parent = parent;
            _link = link;
            _iv = iv;
            _iv1 = iv1;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _j = new httpjob();
                        _j._initialize(main.processBA, "", main.getObject());
                        _j._download(_link);
                        Common.WaitFor("jobdone", main.processBA, this, _j);
                        state = 5;
                        break;
                    case 1:
                        state = 4;
                        if (_j._success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The bitmap is fetched from the job twice, once per view.
                        _iv.setBitmap(_j._getbitmap().getObject());
                        _iv1.setBitmap(_j._getbitmap().getObject());
                        continue;
                    case 4:
                        state = -1;
                        _j._release();
                        continue;
                    case 5:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Downloads a JSON object and copies its top-level entries into the map given by the caller.
     * After a successful download, states 4, 10, 6 and 11 loop over the parsed keys; a failed
     * download goes straight to state 8, leaving the caller's map unchanged.
     */
    public static class ResumableSub_DownloadJSON extends BA.ResumableSub {
        BA.IterableList keys;
        int count;
        int index;
        httpjob _j = null;
        Map _m1 = null;
        JSONParser _json = null;
        Object _key = null;
        main parent;
        Map _m;
        String _link;

        public ResumableSub_DownloadJSON(main parent, Map m, String link) {
            this.parent = parent;
            _m = m;
            _link = link;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _j = new httpjob();
                        _m1 = new Map();
                        _j._initialize(main.processBA, "", main.getObject());
                        _j._download(_link);
                        Common.WaitFor("jobdone", main.processBA, this, _j);
                        state = 9;
                        break;
                    case 1:
                        state = 8;
                        if (_j._success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _json = new JSONParser();
                        // The body must start with a JSON object; NextObject reads the top-level
                        // object into a map.
                        _json.Initialize(_j._getstring());
                        _m1 = _json.NextObject();
                        continue;
                    case 4:
                        state = 7;
                        keys = _m1.Keys();
                        index = 0;
                        count = keys.getSize();
                        state = 10;
                        continue;
                    case 6:
                        state = 11;
                        // copy each parsed entry into the caller's map
                        _m.Put(_key, _m1.Get(_key));
                        continue;
                    case 7:
                        state = 8;
                        _m = _m1;
                        continue;
                    case 8:
                        state = -1;
                        // Reached on both success and failure, so the job is always released.
                        _j._release();
                        continue;
                    case 9:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    case 10:
                        state = 7;
                        // With three keys, states 10, 6 and 11 repeat three times before state 7
                        // is reached.
                        if (index < count) {
                            state = 6;
                            _key = keys.Get(index);
                        }
                        continue;
                    case 11:
                        state = 10;
                        index++;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Downloads a file into the internal folder under the given name. On failure it shows a
     * network error dialog and, on a positive answer, finishes the activity and exits the app.
     */
    public static class ResumableSub_DownloadAndSaveFile extends BA.ResumableSub {
        httpjob _j = null;
        File.OutputStreamWrapper _out = null;
        int _result = 0;
        main parent;
        String _link;
        String _fname;

        public ResumableSub_DownloadAndSaveFile(main parent, String link, String fname) {
            this.parent = parent;
            _link = link;
            _fname = fname;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _j = new httpjob();
                        _j._initialize(main.processBA, "", main.getObject());
                        _j._download(_link);
                        Common.WaitFor("jobdone", main.processBA, this, _j);
                        state = 11;
                        break;
                    case 1:
                        state = 10;
                        if (_j._success) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 10;
                        _out = new File.OutputStreamWrapper();
                        // Opened with append false, so a new download replaces any earlier file of
                        // the same name.
                        _out = File.OpenOutput(File.getDirInternal(), _fname, false);
                        File.Copy2(_j._getinputstream().getObject(), _out.getObject());
                        // The stream is closed right after the copy, before the job is released.
                        _out.Close();
                        continue;
                    case 5:
                        state = 6;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Error: " + main.mostCurrent._f._msnointernet),
                                BA.ObjectToCharSequence(main.mostCurrent._f._msnetworkproblem),
                                main.mostCurrent._f._msbtnok, "", "",
                                Common.LoadBitmap(File.getDirAssets(), main.mostCurrent._f._msinternalimage),
                                main.processBA, false);
                        Common.WaitFor("msgbox_result", main.processBA, this, null);
                        state = 12;
                        break;
                    case 6:
                        state = 9;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        main.mostCurrent._activity.Finish();
                        Common.ExitApplication();
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = -1;
                        _j._release();
                        continue;
                    case 11:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    case 12:
                        state = 6;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Requests the phone state permission and, when it is granted, stores the device id; when it
     * is denied only a log line is written.
     */
    public static class ResumableSub_checkForPermissions extends BA.ResumableSub {
        String _permission = "";
        boolean _result = false;
        Phone.PhoneId _pid = null;
        main parent;

        public ResumableSub_checkForPermissions(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        main.mostCurrent._starter._rp.CheckAndRequest(main.processBA,
                                "android.permission.READ_PHONE_STATE");
                        // Resumes on activity_permissionresult; onRequestPermissionsResult raises
                        // one such event per permission.
                        Common.WaitFor("activity_permissionresult", main.processBA, this, null);
                        state = 7;
                        break;
                    case 1:
                        state = 6;
                        if (!_result) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        Common.LogImpl("15832708", "No permission to access phone id", 0);
                        continue;
                    case 5:
                        state = 6;
                        _pid = new Phone.PhoneId();
                        main.mostCurrent._f._msdeviceid = _pid.GetDeviceId();
                        continue;
                    case 6:
                        state = -1;
                        continue;
                    case 7:
                        state = 1;
                        // The event arguments are the permission name and whether it was granted.
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * The create handler. It loads the screen layouts, starts the permission check and test
     * download, sizes and places the banner, and stops with a dialog when memory is short. On the
     * first create it also fills the language chooser, downloads the data maps, shows the splash
     * and may ask for a rating.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        int _height = 0;
        int _result = 0;
        main parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(main parent, boolean firstTime) {
            this.parent = parent;
            _firsttime = firstTime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        // All five layouts are loaded into the activity, so the fields bound by
                        // the later loads, such as the category and subcategory views, first point
                        // at these copies.
                        main.mostCurrent._activity.LoadLayout("main", main.mostCurrent.activityBA);
                        main.mostCurrent._activity.LoadLayout("listings", main.mostCurrent.activityBA);
                        main.mostCurrent._activity.LoadLayout("items", main.mostCurrent.activityBA);
                        main.mostCurrent._activity.LoadLayout("categories", main.mostCurrent.activityBA);
                        main.mostCurrent._activity.LoadLayout("subcategories", main.mostCurrent.activityBA);
                        // The flags belong to the views just loaded: nothing is open over them yet, and the
                        // categories list is not yet shrunk for the banner.
                        main.mostCurrent._f._msmenupressed = false;
                        main.mostCurrent._f._mscatsized = false;
                        // Both calls return at their first wait, so the steps below do not wait
                        // for the permission or the test file.
                        main._checkforpermissions();
                        main._downloadandsavefile(main.mostCurrent._f._msfiletest, "test.json");
                        main.mostCurrent._bannerad.Initialize2(main.mostCurrent.activityBA, "BannerAd",
                                "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID", AdViewWrapper.SIZE_SMART_BANNER);
                        _height = 0;
                        continue;
                    // Banner height: screens under 6 inches get 48 dip in landscape and 50 dip in
                    // portrait; larger screens get 90 dip.
                    case 1:
                        state = 12;
                        if (Common.GetDeviceLayoutValues(main.mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
                            state = 3;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 9;
                        // landscape phones get a slightly lower banner
                        if (Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA)
                                > Common.PerYToCurrent(100.0F, main.mostCurrent.activityBA)) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 9;
                        _height = Common.DipToCurrent(48);
                        continue;
                    case 8:
                        state = 9;
                        _height = Common.DipToCurrent(50);
                        continue;
                    case 9:
                        state = 12;
                        continue;
                    case 11:
                        state = 12;
                        _height = Common.DipToCurrent(90);
                        continue;
                    case 12:
                        state = 13;
                        // The banner spans the full width along the bottom edge; on a 1920 by 1080
                        // landscape phone at scale 1 it is 48 high at a top of 1032.
                        main.mostCurrent._activity.AddView(main.mostCurrent._bannerad.getObject(), Common.DipToCurrent(0),
                                Common.PerYToCurrent(100.0F, main.mostCurrent.activityBA) - _height,
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA), _height);
                        main.mostCurrent._bannerad.LoadAd();
                        main.mostCurrent._iad.Initialize(main.mostCurrent.activityBA, "iad",
                                "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID");
                        main.mostCurrent._iad.LoadAd();
                        continue;
                    case 13:
                        state = 20;
                        // With too little memory, a dialog in the current language is shown and a
                        // positive answer exits; otherwise creation continues at state 20.
                        if (main.mostCurrent._f._thereisnotenoughmemory(main.mostCurrent.activityBA)) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        main.mostCurrent._f._getmemorystrings(main.mostCurrent.activityBA,
                                main.mostCurrent._f._msuserlang);
                        Common.Msgbox2Async(BA.ObjectToCharSequence(main.mostCurrent._f._msmemorynotenough),
                                BA.ObjectToCharSequence(main.mostCurrent._f._msmemorytitle), "ok", "", "",
                                Common.LoadBitmap(File.getDirAssets(), main.mostCurrent._f._msinternalimage),
                                main.processBA, false);
                        Common.WaitFor("msgbox_result", main.processBA, this, null);
                        state = 38;
                        break;
                    case 16:
                        state = 19;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        main.mostCurrent._activity.Finish();
                        Common.ExitApplication();
                        continue;
                    case 19:
                        state = 20;
                        continue;
                    case 20:
                        state = 37;
                        // The remaining setup runs only on the process's first create; recreations
                        // end here.
                        if (_firsttime) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        main.mostCurrent._svlanguages.getPanel().LoadLayout("languages", main.mostCurrent.activityBA);
                        continue;
                    case 23:
                        state = 26;
                        // The language chooser is opened automatically only once; the flag is
                        // saved so later starts skip it.
                        if (Common.Not(main.mostCurrent._f._mslanguagesetatstart)) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        main._changelanguage();
                        main.mostCurrent._f._mslanguagesetatstart = true;
                        main.mostCurrent._f._saveglobalsettings(main.mostCurrent.activityBA);
                        continue;
                    case 26:
                        state = 27;
                        main._downloadmainimage(main.mostCurrent._f._msmainbackimage);
                        // These downloads fill the maps in the background, so the lists built
                        // during this create can still see the maps' earlier contents.
                        main._downloadjson(main.mostCurrent._f._agentsmap, main.mostCurrent._f._msfileagents);
                        main._downloadjson(main.mostCurrent._f._psamap, main.mostCurrent._f._msfilepsa);
                        main._downloadjson(main.mostCurrent._f._categorymap, main.mostCurrent._f._msfilecategories);
                        // The subcategory map is filled from the same file as the category map.
                        main._downloadjson(main.mostCurrent._f._subcatmap, main.mostCurrent._f._msfilecategories);
                        main._activity_resume();
                        main._showsplashscreen();
                        continue;
                    case 27:
                        state = 36;
                        if (Common.Not(main.mostCurrent._f._msapprated)) {
                            state = 29;
                        }
                        continue;
                    case 29:
                        state = 30;
                        continue;
                    case 30:
                        state = 35;
                        // The rating prompt appears only when the counter exceeds 5; otherwise it
                        // is incremented and saved, so a count of 5 becomes 6 and the next start
                        // shows the prompt.
                        if (main.mostCurrent._f._mstimesused > 5) {
                            state = 32;
                            continue;
                        }
                        state = 34;
                        continue;
                    case 32:
                        state = 35;
                        main._showrateme();
                        continue;
                    case 34:
                        state = 35;
                        main.mostCurrent._f._mstimesused++;
                        main.mostCurrent._f._saveglobalsettings(main.mostCurrent.activityBA);
                        continue;
                    case 35:
                        state = 36;
                        continue;
                    case 36:
                        state = 37;
                        continue;
                    case 37:
                        state = -1;
                        continue;
                    case 38:
                        state = 16;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Posted by onResume so the resume event is raised after the callback returns; the weak
     * reference keeps it from holding the activity.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main current = main.mostCurrent;
            // Runs only if the instance that posted it is still current; a newer or paused
            // instance gets no resume event from it.
            if (current != null && current == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                if (current == main.mostCurrent) {
                    main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int keyCode;

        @Override
        public void run() {
            // On the delayed path the returned value is discarded, so only the finish for Back has
            // an effect.
            runDirectly(keyCode);
        }

        /**
         * A null result counts as handled; an explicit false finishes the activity for Back, and
         * leaves other keys unhandled so onKeyDown passes them on.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean consumed = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (consumed != null && !consumed) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item's title is passed as the event's sender.
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Does nothing once the layout has been processed or no instance is current, which
            // stops the polling.
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                // A zero width means the first layout has not happened yet, so the check repeats
                // every 5 ms.
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // The measured size is fixed into the layout parameters before the views are
                    // created.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    // The flag is set before afterFirstLayout runs, so a poll already posted
                    // cannot run it a second time.
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
