package ads;

/** Stand-in: the ad SDK's provider of the held request. */
public final class IndexedProvider implements Supplier<Object> {
    private final RequestHolder holder;

    public IndexedProvider(int kind, RequestHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return holder.value;
    }
}
