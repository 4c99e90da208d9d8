/*
 * Says which connections an ad source may fetch on. Each constant has an int code, and fromCode
 * maps a code back through a table filled once in the static block; unknown codes fall back to
 * ALL. matchesNetworkType tests a connection type, as the pool passes it from NetworkInfo.getType,
 * against the constant.
 */
package com.tormerio.nativead2;

import android.util.SparseArray;

public enum NetworkType {
    ALL(0),
    WIFI(1),
    MOBILE(2);

    private static final SparseArray<NetworkType> typeByCode = new SparseArray<>();

    static {
        for (NetworkType type : values()) {
            typeByCode.put(type.getCode(), type);
        }
    }

    private int code;

    NetworkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static NetworkType fromCode(int code) {
        NetworkType result = typeByCode.get(code);
        if (result == null) {
            result = ALL;
        }
        return result;
    }

    public boolean matchesNetworkType(int type) {
        boolean result = false;
        // Negative types, such as the -1 the pool uses for no connected network, match nothing,
        // not even ALL.
        if (type >= 0) {
            switch (this) {
                case ALL:
                    result = true;
                    break;
                case WIFI:
                    if (1 == type || 6 == type) {
                        result = true;
                    }
                    break;
                case MOBILE:
                    if (type == 0
                            || 4 == type
                            || 5 == type
                            || 2 == type
                            || 3 == type) {
                        result = true;
                    }
                    break;
                default:
                    break;
            }
        }

        return result;
    }
}
