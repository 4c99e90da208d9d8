package com.cydalin.privacymaster.data;

import java.util.UUID;

/**
 * Equality uses address and name only, not id, data or timestamp, so records with different ids
 * can be equal.
 */
public class PrivacyRecord2 {
    /**
     * Every instance starts with a random id; setId replaces it with a stored one.
     */
    private String id = UUID.randomUUID().toString();
    private String address;
    private String name;
    private byte[] data;
    private long timestamp;

    public PrivacyRecord2(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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
    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof  PrivacyRecord2)) {
            return false;
        }

        // Both address and name must be non-null here, or a NullPointerException is thrown.
        if (!((PrivacyRecord2)o).address.equals(address) || !((PrivacyRecord2)o).name.equals(name)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal records get equal hashes.
        return ((address.hashCode() + 527) * 31) + name.hashCode();
    }
}
