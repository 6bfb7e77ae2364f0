package core;

/** Stand-in: the measurement SDK's Logger type, handed out by di.component. */
public interface Logger {}
