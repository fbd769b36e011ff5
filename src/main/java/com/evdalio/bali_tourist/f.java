/*
 * Holds the process-wide state that the other modules share. _process_globals sets the defaults,
 * creates the empty maps and builds every download address from the server base, so it must run
 * before anything reads them. _loadglobalsettings then overrides four of the settings from
 * settings.txt, and _saveglobalsettings writes the same four back. The string loaders copy one
 * language's texts from strings.json into the static fields that the screens read.
 */
package com.evdalio.bali_tourist;

import android.app.ActivityManager;
import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

/** Code module f: the app's globals, the user's settings and the strings of the user's language. */
public class f {
    // The app's server; every server address below is built from it.
    public static String _msserver = "";
    public static String _mspackagename = "com.evdalio.bali_tourist";
    /**
     * The language code, such as "EN" or "ID", which is used as the top-level key in strings.json.
     */
    public static String _msuserlang = "";
    public static boolean _mslanguagesetatstart;
    public static boolean _msapprated;
    public static int _mstimesused;
    /**
     * Set while the menu is open; animatedslidingmenu._closemenu clears it.
     */
    public static boolean _msmenupressed;
    public static boolean _msnewlanguage;
    public static boolean _mscatsized;
    public static String _msdeviceid = "";
    public static Timer _timsplash;
    /**
     * Filled by the starter from languages.json.
     */
    public static Map _langmap;
    public static Map _agentsmap;
    /**
     * This map and the two after it are filled by main's downloads, and the tests wait for their
     * sizes before checking the lists.
     */
    public static Map _psamap;
    public static Map _categorymap;
    public static Map _subcatmap;
    public static String _msfiletest = "";
    public static String _msfileagents = "";
    public static String _msfilepsa = "";
    public static String _msfilecategories = "";
    public static String _msmainbackimage = "";
    public static String _msshareimage = "";
    public static String _msappvideo = "";
    public static String _msapppage = "";
    public static String _msmarketlink = "";
    public static String _mssharelink = "";
    /**
     * A file name rather than a server address, unlike the fields above it.
     */
    public static String _msinternalimage = "dialog.png";
    // Menu items
    public static String _msoptions = "";
    public static String _mscategories = "";
    public static String _mslangname = "";
    public static String _msrateus = "";
    public static String _mshelp = "";
    public static String _msshare = "";
    public static String _msabout = "";
    public static String _msexit = "";
    // Buttons
    public static String _msbtnok = "";
    public static String _msbtnyes = "";
    public static String _msbtnno = "";
    public static String _msbtnrate = "";
    public static String _msbtncancel = "";
    // General
    public static String _msappname = "";
    public static String _mscopyright = "";
    public static String _mspleaserate = "";
    public static String _msclickhere = "";
    public static String _msgetapp = "";
    public static String _msexitapp = "";
    public static String _msexitmessage = "";
    public static String _msnointernet = "";
    public static String _msnetworkproblem = "";
    // Memory
    public static String _msmemorytitle = "";
    public static String _msmemorynotenough = "";

    public static String _process_globals() throws Exception {
        // Every address below is this base with a file name appended, so the base has to end in a
        // slash.
        _msserver = "http://127.0.0.1:8765/";
        _msuserlang = "EN";
        _mslanguagesetatstart = false;
        _msapprated = false;
        _mstimesused = 0;
        _msmenupressed = false;
        _msnewlanguage = false;
        _mscatsized = false;
        _msdeviceid = "";
        _timsplash = new Timer();
        _langmap = new Map();
        _langmap.Initialize();
        _agentsmap = new Map();
        _agentsmap.Initialize();
        _psamap = new Map();
        _psamap.Initialize();
        _categorymap = new Map();
        _categorymap.Initialize();
        _subcatmap = new Map();
        _subcatmap.Initialize();
        // The addresses are built once here, so a later change to _msserver doesn't reach them.
        _msfiletest = _msserver + "test.json";
        _msfileagents = _msserver + "agents.json";
        _msfilepsa = _msserver + "psa.json";
        _msfilecategories = _msserver + "categories.json";
        _msmainbackimage = _msserver + "background.png";
        _msshareimage = _msserver + "share.png";
        _msappvideo = _msserver + "help.html";
        // The store links are built from the package name.
        _msapppage = "https://play.google.com/store/apps/details?id=" + _mspackagename;
        _msmarketlink = "market://details?id=" + _mspackagename;
        return "";
    }

    public static String _loadglobalsettings(BA ba) throws Exception {
        // On first run the file is missing, and the defaults set by _process_globals stay.
        if (File.Exists(File.getDirInternal(), "settings.txt")) {
            Map m = File.ReadMap(File.getDirInternal(), "settings.txt");
            _msuserlang = BA.ObjectToString(m.Get("userlang"));
            // File.WriteMap stores values as text, so the booleans come back as strings;
            // Boolean.parseBoolean is true only for "true" in any case, and false for anything
            // else.
            _mslanguagesetatstart = Boolean.parseBoolean(BA.ObjectToString(m.Get("languagesetatstart")));
            _msapprated = Boolean.parseBoolean(BA.ObjectToString(m.Get("apprated")));
            // ObjectToNumber gives a double, and the cast drops any fraction.
            _mstimesused = (int) BA.ObjectToNumber(m.Get("timesused"));
        }
        return "";
    }

    public static String _saveglobalsettings(BA ba) throws Exception {
        Map m = new Map();
        m.Initialize();
        m.Put("userlang", _msuserlang);
        m.Put("languagesetatstart", _mslanguagesetatstart);
        m.Put("apprated", _msapprated);
        m.Put("timesused", _mstimesused);
        // Only these four settings persist; the languages, strings and maps are loaded again on
        // each start.
        File.WriteMap(File.getDirInternal(), "settings.txt", m);
        return "";
    }

    /** The strings of one language ("EN" or "ID") from the language data file. */
    private static Map _getstrings(String language) throws Exception {
        // The file is parsed again on every call, so one start that loads three groups of strings
        // parses it three times.
        JSONParser json = new JSONParser();
        json.Initialize(File.ReadString(File.getDirAssets(), "strings.json"));
        // The file is an object keyed by language, and each value is an object that maps string
        // keys to texts; only the requested language's object is returned.
        return AbsObjectWrapper.ConvertToWrapper(new Map(), json.NextObject().Get(language));
    }

    public static String _loadmenuitems(BA ba, String language) throws Exception {
        Map m = _getstrings(language);
        _msoptions = BA.ObjectToString(m.Get("msOptions"));
        _mscategories = BA.ObjectToString(m.Get("msCategories"));
        _mslangname = BA.ObjectToString(m.Get("msLangName"));
        _msrateus = BA.ObjectToString(m.Get("msRateUs"));
        _mshelp = BA.ObjectToString(m.Get("msHelp"));
        _msshare = BA.ObjectToString(m.Get("msShare"));
        _msabout = BA.ObjectToString(m.Get("msAbout"));
        _msexit = BA.ObjectToString(m.Get("msExit"));
        return "";
    }

    public static String _loadbuttons(BA ba, String language) throws Exception {
        Map m = _getstrings(language);
        _msbtnok = BA.ObjectToString(m.Get("msBtnOk"));
        _msbtnyes = BA.ObjectToString(m.Get("msBtnYes"));
        _msbtnno = BA.ObjectToString(m.Get("msBtnNo"));
        _msbtnrate = BA.ObjectToString(m.Get("msBtnRate"));
        _msbtncancel = BA.ObjectToString(m.Get("msBtnCancel"));
        return "";
    }

    public static String _loadgeneral(BA ba, String language) throws Exception {
        Map m = _getstrings(language);
        _msappname = BA.ObjectToString(m.Get("msAppName"));
        _mscopyright = BA.ObjectToString(m.Get("msCopyright"));
        _mspleaserate = BA.ObjectToString(m.Get("msPleaseRate"));
        _msclickhere = BA.ObjectToString(m.Get("msClickHere"));
        _msgetapp = BA.ObjectToString(m.Get("msGetApp"));
        _msexitapp = BA.ObjectToString(m.Get("msExitApp"));
        _msexitmessage = BA.ObjectToString(m.Get("msExitMessage"));
        _msnointernet = BA.ObjectToString(m.Get("msNoInternet"));
        _msnetworkproblem = BA.ObjectToString(m.Get("msNetworkProblem"));
        return "";
    }

    public static String _getmemorystrings(BA ba, String language) throws Exception {
        Map m = _getstrings(language);
        _msmemorytitle = BA.ObjectToString(m.Get("msMemoryTitle"));
        _msmemorynotenough = BA.ObjectToString(m.Get("msMemoryNotEnough"));
        return "";
    }

    public static String _sprintf(BA ba, String format, Object[] args) throws Exception {
        // Uses Java format syntax: "%d of %d" with 1 and 3 gives "1 of 3"; ba is not used.
        return String.format(format, args);
    }

    /** The app's store link, carrying the device id. */
    public static String _getsharelink(BA ba, String deviceid) throws Exception {
        // Besides returning the link, this stores it in _mssharelink; device id "abc" appends
        // "&referrer=abc" to the package's store page.
        _mssharelink = "https://play.google.com/store/apps/details?id=" + _mspackagename + "&referrer=" + deviceid;
        return _mssharelink;
    }

    public static boolean _thereisnotenoughmemory(BA ba) throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) ba.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // lowMemory is the system's own flag that the whole device is low on memory, not a measure
        // of this app's usage.
        return info.lowMemory;
    }
}
