package unnamed;

/**
 * A new instance is named "identity", which is not one of easingNames.
 */
public class Easing {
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
