/*
 * Tells the browser fragment whether to list history rows or bookmark rows.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

public enum BrowserDataType  {

    HISTORY(0),BOOKMARK(1);
    private int value = 0;
    private BrowserDataType(int value){
        this.value = value;
    }
}
