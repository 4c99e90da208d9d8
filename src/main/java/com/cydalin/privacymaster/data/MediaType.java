/*
 * Maps the two media kinds to stable integer codes used for storage and lookup.
 */
package com.cydalin.privacymaster.data;

public enum MediaType {
    IMAGE(0),
    VIDEO(1);

    private int code;
    {
        // This initializer runs before the constructor body, which then overwrites the code.
        this.code = 0;
    }

    MediaType(int code) {
        this.code = code;
    }

    /**
     * Any code other than 0 or 1 returns null rather than throwing, so callers must check the
     * result.
     */
    public static MediaType fromCode(int code) {
        MediaType mediaType = null;
        switch (code) {
            case 0:
                mediaType = IMAGE;
                break;
            case 1:
                mediaType =  VIDEO;
        }
        return mediaType;
    }

    public int getCode() {
        return code;
    }
}
