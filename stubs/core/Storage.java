package core;

/** Stand-in: the measurement SDK's Storage type, handed out by di.component. */
public interface Storage {}
