/*
 * A service that starts the process: it creates processBA, runs the modules' process globals, and
 * raises service_create. _service_create then makes the shared folder, reads the saved settings,
 * loads languages.json into f._langmap, and loads the menu, button and general strings. Settings
 * come before strings because the saved language chooses which strings are loaded.
 */
package com.evdalio.bali_tourist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.streams.File;

/** Service starter: started before the activity, it loads the settings, the languages and the strings. */
public class starter extends Service {
    public static BA processBA;
    public static RuntimePermissions _rp = null;
    public static fileprovider _provider = null;

    @Override
    public void onCreate() {
        super.onCreate();
        processBA = new BA(this, null, null, "com.evdalio.bali_tourist", "com.evdalio.bali_tourist.starter");
        processBA.loadHtSubs(getClass());
        // The globals have to be reset before service_create, which reads and then overwrites
        // them.
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "service_create", true);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started.
        return null;
    }

    public static String _process_globals() throws Exception {
        _rp = new RuntimePermissions();
        _provider = new fileprovider();
        return "";
    }

    public static String _service_create() throws Exception {
        _provider._initialize(processBA);
        // This must run before the string loaders below, since it sets f._msuserlang, which they
        // use.
        f._loadglobalsettings(processBA);
        JSONParser json = new JSONParser();
        json.Initialize(File.ReadString(File.getDirAssets(), "languages.json"));
        // Replaces the empty map made in f._process_globals.
        f._langmap = json.NextObject();
        f._loadmenuitems(processBA, f._msuserlang);
        f._loadbuttons(processBA, f._msuserlang);
        f._loadgeneral(processBA, f._msuserlang);
        return "";
    }
}
