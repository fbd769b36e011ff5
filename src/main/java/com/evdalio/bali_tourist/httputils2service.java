package com.evdalio.bali_tourist;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Module httputils2service: runs the jobs' requests on background threads. */
public class httputils2service {
    public static String _process_globals() throws Exception {
        return "";
    }

    /** GETs the link on a background thread, then raises jobdone on the job's target module on the main thread. */
    public static String _submitjob(httpjob job, String link) throws Exception {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                // A server that never answers fails the job after 30 s instead of leaving it waiting.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    File.Copy2(in, out);
                }
                job._response = out.toByteArray();
                job._success = true;
            } catch (Exception e) {
                BA.LogInfo("Download of " + link + " failed: " + e);
                job._success = false;
            }
            _completejob(job);
        }).start();
        return "";
    }

    private static void _completejob(httpjob job) {
        try {
            BA target = (BA) ((Class<?>) job._target).getField("processBA").get(null);
            target.raiseEventFromDifferentThread(job, null, 0, "jobdone", true, new Object[]{job});
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
