package metrics;

/** Stand-in: the measurement SDK's analytics connector type, handed out by di.component. */
public interface Analytics {}
