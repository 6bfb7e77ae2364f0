package ads;

/** Stand-in: the ad SDK's three request arguments: the context, an error and the extras. */
public final class ContextArgs {
    public final Object first;
    public final Object second;
    public final Object third;

    public ContextArgs(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
