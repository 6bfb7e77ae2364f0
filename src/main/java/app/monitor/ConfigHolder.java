/*
 * Mutable switches; by default touch, key and crash tracking and compat drawing are on, and forced
 * compat drawing and screenshot pausing are off.
 */
package app.monitor;

/**
 * What the SDK records.
 */
public final class ConfigHolder {
    public boolean touchTrackingDisabled = false;
    public boolean keyEventsEnabled = true;
    public boolean screenshotsPaused = false;
    public boolean crashTrackingEnabled = true;
    public boolean forceCompatDraw = false;
    public boolean compatDrawEnabled = true;
}
