// Replacement for the maker's remote config (not available): the settings file assets/config.json, read once, looked up
// by path. Observers of "hs.commons.config.CONFIG_CHANGED" hear when it has been read.
package com.tormerio.commons.config;

import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.notification.NotificationCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigManager {
    public static final String NOTIFICATION_CONFIG_CHANGED = "hs.commons.config.CONFIG_CHANGED";
    private static final String FILE = "config.json";
    private static Map<String, Object> config;

    private static synchronized Map<String, Object> config() {
        if (config == null) {
            try {
                InputStream in = BaseApplication.getContext().getAssets().open(FILE);
                byte[] data = new byte[in.available()];
                int read = 0;
                while (read < data.length) {
                    read += in.read(data, read, data.length - read);
                }
                in.close();
                config = toMap(new JSONObject(new String(data, "UTF-8")));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + FILE, e);
            }
            NotificationCenter.sendNotification(NOTIFICATION_CONFIG_CHANGED);
        }
        return config;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public static Object get(String... path) {
        Object node = config();
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public static Map getMap(String... path) {
        Object value = get(path);
        return value instanceof Map ? (Map) value : null;
    }

    public static List getList(String... path) {
        Object value = get(path);
        return value instanceof List ? (List) value : null;
    }

    public static String getString(String... path) {
        return optString(null, path);
    }

    public static String optString(String def, String... path) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? def : value.toString();
    }

    public static int getInteger(int def, String... path) {
        Object value = get(path);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? Integer.parseInt((String) value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float getFloat(float def, String... path) {
        Object value = get(path);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value instanceof String ? Float.parseFloat((String) value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(boolean def, String... path) {
        Object value = get(path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : def;
    }
}
