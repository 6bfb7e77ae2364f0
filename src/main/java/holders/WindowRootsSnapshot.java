/*
 * Holder that stores four values handed over together; it reads and changes none of them, and the
 * kind number is kept exactly as passed.
 */
package holders;

/**
 * The window manager's global object with its root and layout-param lists, read once per
 * activity.
 */
public final class WindowRootsSnapshot {
    public final Object global;
    public final Object roots;
    public final Object params;
    public final int kind;

    public WindowRootsSnapshot(Object global, Object roots, Object params, int kind) {
        this.global = global;
        this.roots = roots;
        this.params = params;
        this.kind = kind;
    }
}
