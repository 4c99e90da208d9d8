// Replacement for the maker's framework event-bus observer (not available).
package com.tormerio.commons.notification;

import com.tormerio.commons.utils.DataBundle;

public interface NotificationObserver {
    void onReceive(String name, DataBundle bundle);
}
