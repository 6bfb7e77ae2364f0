package core;

/** Stand-in: the measurement SDK's NetworkClient type, handed out by di.component. */
public interface NetworkClient {}
