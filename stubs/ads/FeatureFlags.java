package ads;

/** Stand-in: the ad SDK's feature flags; each holds its current value, which new settings may change. */
public final class FeatureFlags {
    public static final Flag dispatchEnabled = new Flag(Boolean.TRUE);

    public static final class Flag {
        private volatile Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object current() {
            return value;
        }

        public void set(Object value) {
            this.value = value;
        }
    }
}
