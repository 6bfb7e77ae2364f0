package events;

/** Stand-in: the measurement SDK's EventBus type, handed out by di.component. */
public interface EventBus {}
