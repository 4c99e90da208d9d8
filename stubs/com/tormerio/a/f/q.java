// Replacement for the maker's framework listener list (not available): a thread-safe list of listeners.
package com.tormerio.a.f;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class q<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();

    public void a(T item) {
        items.addIfAbsent(item);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
