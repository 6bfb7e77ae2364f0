package ads;

/** Stand-in: the ad SDK's name for a Dagger factory, a provider that builds or looks up one binding. */
public interface Supplier<T> extends dagger.internal.Factory<T> {
}
