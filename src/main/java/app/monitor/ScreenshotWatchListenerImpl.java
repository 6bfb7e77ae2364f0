/*
 * Implements ScreenshotWatcher.Callback with no members of its own; the tracker passes a new
 * instance to each watcher it builds.
 */
package app.monitor;

public final class ScreenshotWatchListenerImpl implements ScreenshotWatcher.Callback {

    public ScreenshotWatchListenerImpl() {
    }
}
