/*
 * A single method that callers use to ask for an ad show, with a wait budget.
 */
package unnamed;

/** A controller that shows its ad now or waits up to waitTimeMs for one to load. */
public interface AdShowController {
    void scheduleShow(int waitTimeMs);
}
