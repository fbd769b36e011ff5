package com.evdalio.bali_tourist;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

/** Class fileprovider: a folder in DirInternal whose files other apps may read through content Uris. */
public class fileprovider {
    public BA ba;
    public String _sharedfolder = "";

    public String _initialize(BA _ba) throws Exception {
        ba = _ba;
        java.io.File shared = new java.io.File(File.getDirInternal(), "shared");
        shared.mkdirs();
        _sharedfolder = shared.getPath();
        return "";
    }

    public Object _getfileuri(String filename) throws Exception {
        return FileProvider.getUriForFile(ba.context, ba.context.getPackageName() + ".provider",
                new java.io.File(_sharedfolder, filename));
    }
}
