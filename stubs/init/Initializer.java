package init;

/** Stand-in: the measurement SDK's Initializer type, handed out by di.component. */
public interface Initializer {}
