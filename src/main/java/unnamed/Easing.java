package unnamed;

/**
 * A new instance is named "identity", which is not one of easingNames; as the served Easing it
 * evaluates the identity curve.
 */
public class Easing extends androidx.constraintlayout.core.motion.utils.Easing {
    public static String[] easingNames = {
            "standard",
            "accelerate",
            "decelerate",
            "linear"
    };

    public String name;

    public Easing() {
        name = "identity";
    }

    @Override
    public final String toString() {
        return name;
    }
}
