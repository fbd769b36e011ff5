// Stand-in for the B4A runtime's File: files of a folder, where the assets are read through the AssetManager.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws Exception {
            getObject().close();
        }
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    /**
     * For the assets folder this checks a file system path under a folder of that name rather than
     * the packaged assets, unlike B4A's File.Exists, which looks the file up among the assets.
     */
    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new InputStreamWrapper(), dir.equals(ASSETS)
                ? BA.applicationContext.getAssets().open(fileName) : new FileInputStream(new java.io.File(dir, fileName)));
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(), new FileOutputStream(new java.io.File(dir, fileName), append));
    }

    public static void Copy2(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public static String ReadString(String dir, String fileName) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = OpenInput(dir, fileName).getObject()) {
            Copy2(in, out);
        }
        return out.toString("UTF-8");
    }

    public static void WriteString(String dir, String fileName, String text) throws Exception {
        try (OutputStream out = OpenOutput(dir, fileName, false).getObject()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads a map of strings that WriteMap wrote. */
    public static anywheresoftware.b4a.objects.collections.Map ReadMap(String dir, String fileName) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = OpenInput(dir, fileName).getObject()) {
            properties.load(in);
        }
        anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
        map.Initialize();
        for (String key : properties.stringPropertyNames()) {
            map.Put(key, properties.getProperty(key));
        }
        return map;
    }

    public static void WriteMap(String dir, String fileName, anywheresoftware.b4a.objects.collections.Map map)
            throws Exception {
        Properties properties = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
            properties.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        try (OutputStream out = OpenOutput(dir, fileName, false).getObject()) {
            properties.store(out, null);
        }
    }
}
