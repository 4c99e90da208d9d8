/*
 * A mutable bookmark record. The constructor sets the title and url, the setters fill in id, url,
 * data and timestamp, and the getters read them back.
 */
package com.cydalin.privacymaster.data;

import java.util.UUID;

/**
 * Equality uses title and url only, not id, data or timestamp, so records with different ids
 * can be equal.
 */
public class Bookmark {
    /**
     * Every instance starts with a random id; setId replaces it with a stored one.
     */
    private String id = UUID.randomUUID().toString();
    private String title;
    private String url;
    private byte[] data;
    private long timestamp;

    /**
     * Title has no setter, so it is fixed after construction; url can still change through setUrl.
     */
    public Bookmark(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A new url changes equals and hashCode, so a record used as a hash key or set member should
     * not be changed in place.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId () {
        return id;
    }
    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored array itself, so writes through it change this record.
     */
    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof  Bookmark)) {
            return false;
        }

        // Both title and url must be non-null here, or a NullPointerException is thrown.
        if (!((Bookmark)o).title.equals(title) || !((Bookmark)o).url.equals(url)) {
            return false;
        }

        return true;
    }

    /**
     * Like equals, this needs a non-null title and url. For example, title "a" (hash 97) and url
     * "b" (hash 98) give (97 + 527) * 31 + 98 = 19442.
     */
    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal records get equal hashes.
        return ((title.hashCode() + 527) * 31) + url.hashCode();
    }
}
