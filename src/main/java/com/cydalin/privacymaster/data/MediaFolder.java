/*
 * Mutable holder for a folder name and its file paths. getPaths returns the live list, so paths
 * added through it show up in getCount.
 */
package com.cydalin.privacymaster.data;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder {
    private String name;
    private List<String> paths;
    {
        paths = new ArrayList<>();
    }

    public List<String> getPaths() {
        return paths;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return paths.size();
    }

    public void setName(String name) {
        this.name = name;
    }
}
