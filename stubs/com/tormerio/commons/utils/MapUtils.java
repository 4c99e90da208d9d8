// Replacement for the maker's framework map helper (not available): typed look-ups along a key path in the nested
// maps and lists of the settings.
package com.tormerio.commons.utils;

import java.util.List;
import java.util.Map;

public class MapUtils {
    private static Object get(Map<?, ?> map, String... path) {
        Object node = map;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMap(Map<?, ?> map, String... path) {
        Object value = get(map, path);
        return value instanceof Map ? (Map<String, ?>) value : null;
    }

    public static List<?> getList(Map<?, ?> map, String... path) {
        Object value = get(map, path);
        return value instanceof List ? (List<?>) value : null;
    }

    public static String getString(Map<?, ?> map, String def, String... path) {
        Object value = get(map, path);
        return value == null || value instanceof Map || value instanceof List ? def : value.toString();
    }

    public static int getInt(Map<?, ?> map, int def, String... path) {
        Object value = get(map, path);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? Integer.parseInt(((String) value).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float getFloat(Map<?, ?> map, float def, String... path) {
        Object value = get(map, path);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value instanceof String ? Float.parseFloat(((String) value).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
