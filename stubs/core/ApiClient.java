package core;

/** Stand-in: the measurement SDK's ApiClient type, handed out by di.component. */
public interface ApiClient {}
