package ads;

/** Stand-in: one ad call, applied to a listener. */
public interface ListenerAction {
    void applyTo(ForwardTarget target);
}
