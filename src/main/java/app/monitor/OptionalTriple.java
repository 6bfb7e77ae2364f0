/*
 * Holds an immutable keyboard-height reading with the root view's size; hasValues tells a real
 * reading from the empty one.
 */
package app.monitor;

/**
 * The keyboard's height with the root view's size, or no values while no keyboard shows.
 */
public final class OptionalTriple {
    public final boolean hasValues;
    public final int keyboardHeight;
    public final int rootHeight;
    public final int rootWidth;

    /**
     * In the empty reading all three sizes are 0, so readers must check hasValues before trusting
     * a 0.
     */
    public OptionalTriple() {
        this.hasValues = false;
        this.keyboardHeight = 0;
        this.rootHeight = 0;
        this.rootWidth = 0;
    }

    public OptionalTriple(int keyboardHeight, int rootHeight, int rootWidth) {
        this.hasValues = true;
        this.keyboardHeight = keyboardHeight;
        this.rootHeight = rootHeight;
        this.rootWidth = rootWidth;
    }
}
