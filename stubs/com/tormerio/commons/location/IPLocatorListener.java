// Replacement for the maker's IP locator callback (not available).
package com.tormerio.commons.location;

public interface IPLocatorListener {
    void onIPLocaleFetched(boolean success, IPLocator ipLocator);
}
