/*
 * Immutable event value that pairs a type string with a Bundle. Both are fixed at construction,
 * and the Bundle reference is returned as is.
 */
package mobi.broil.library.event;

import android.os.Bundle;

/**
 * An app event: its type and its data.
 */
public class NotifyInfo {

    private final String eventType;

    private final Bundle bundle;

    public NotifyInfo(String eventType, Bundle bundle) {
        this.eventType = eventType;
        this.bundle = bundle;
    }

    public String getEventType() {
        return eventType;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
