package ads;

/** Stand-in: the ad SDK's task that tells a binding its request is done. */
public final class BoundRunnable implements Runnable {
    private final BindingHelper binding;

    public BoundRunnable(int kind, BindingHelper binding) {
        this.binding = binding;
    }

    @Override
    public void run() {
        binding.onRequestDone();
    }
}
