/*
 * Holds one volatile reference that reset clears; readers see null until it is set again.
 */
package capture;

/**
 * The support FragmentManager of the resumed activity, where screen detection looks for fragments.
 */
public final class CaptureState {
    public static volatile Object fragmentManager;

    public static void reset() {
        fragmentManager = null;
    }
}
