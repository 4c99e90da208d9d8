package com.cydalin.privacymaster;

import java.lang.reflect.Field;

/** Robolectric runs every test in one process: a test drops the singletons another left, as a new process would. */
public final class Singletons {
    private Singletons() {
    }

    public static void drop(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
