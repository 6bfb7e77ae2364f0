/*
 * Declares no members, so implementing it adds no methods or behavior.
 */
package app.monitor;

public interface TimeSyncCache {
}
