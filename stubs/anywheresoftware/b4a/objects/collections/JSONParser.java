// Stand-in for the B4A runtime's JSONParser, over org.json: objects become ordered maps, arrays lists.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public Map NextObject() throws Exception {
        Map map = new Map();
        // Each call parses the text from its start; the B4A parser keeps one tokener, so repeated
        // calls read successive values.
        map.setObject(convert(new JSONTokener(text).nextValue()));
        return map;
    }

    private static Object convert(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map.MyMap map = new Map.MyMap();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(convert(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value;
    }
}
