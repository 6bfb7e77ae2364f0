/*
 * The result of one advertising id read, held in volatile fields so a thread other than the
 * loading one sees the values that were written.
 */
package unnamed;

/** The advertising id as AdIdProvider read it. */
public final class AdIdInfo {
    /** True once a read has finished, with or without an id. */
    public volatile boolean loaded;
    /** True when the read gave a non-empty id. */
    public volatile boolean available;
    public volatile String adId;
}
