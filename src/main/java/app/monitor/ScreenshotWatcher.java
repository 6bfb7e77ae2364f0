/*
 * Bundles a content resolver, a content observer and a callback for one watching period. The
 * observer is built with a null Handler and overrides no method, so change notifications reach it
 * but start no work here.
 */
package app.monitor;

import android.content.ContentResolver;
import android.database.ContentObserver;

/**
 * Watches the media store's images while an activity is resumed; the lifecycle tracker registers
 * and unregisters the observer.
 */
public final class ScreenshotWatcher {
    public final ContentResolver contentResolver;
    public final ContentObserver observer;
    public final Callback callback;

    public ScreenshotWatcher(ContentResolver contentResolver, Callback callback) {
        this.contentResolver = contentResolver;
        this.callback = callback;
        this.observer = new ContentObserver(null) {
        };
    }

    /**
     * Declares no members, so a new image is reported nowhere.
     */
    public interface Callback {
    }
}
