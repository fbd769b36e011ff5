/*
 * Represents one download. _download hands the job to httputils2service, which sets _response and
 * _success on a background thread and then raises jobdone on the target module, passing this job.
 * Readers should check _success first: _response stays null after a failure and after _release,
 * and each getter decodes that buffer.
 */
package com.evdalio.bali_tourist;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** Class httpjob: one download; when it ends, jobdone is raised on the target module with this job. */
public class httpjob {
    public BA ba;
    public String _jobname = "";
    public boolean _success;
    public Object _target = null;
    public byte[] _response = null;

    public String _initialize(BA _ba, String name, Object targetmodule) throws Exception {
        ba = _ba;
        _jobname = name;
        _target = targetmodule;
        return "";
    }

    /** Starts a GET of the link. */
    public String _download(String link) throws Exception {
        // This returns at once; the result arrives later through jobdone.
        httputils2service._submitjob(this, link);
        return "";
    }

    public String _getstring() throws Exception {
        // The body is decoded as UTF-8.
        return new String(_response, StandardCharsets.UTF_8);
    }

    public CanvasWrapper.BitmapWrapper _getbitmap() throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                BitmapFactory.decodeByteArray(_response, 0, _response.length));
    }

    public File.InputStreamWrapper _getinputstream() throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), new ByteArrayInputStream(_response));
    }

    public String _release() throws Exception {
        // Lets the body be garbage-collected; the getters fail after this call.
        _response = null;
        return "";
    }
}
