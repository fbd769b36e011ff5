package com.evdalio.bali_tourist;

/** Code module statemanager: it holds no process globals. */
public class statemanager {
    public static String _process_globals() throws Exception {
        return "";
    }
}
