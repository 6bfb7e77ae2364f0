package ads;

import javax.inject.Provider;

/** Stand-in: the ad SDK's module that provides the error a failing task reports. */
public class IdSource implements Provider<AdError> {
    private final AdError error;

    public IdSource(AdError error) {
        this.error = error;
    }

    public AdError provide() {
        return error;
    }

    @Override
    public AdError get() {
        return provide();
    }
}
