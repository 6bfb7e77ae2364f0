package core;

/** Stand-in: the measurement SDK's Config type, handed out by di.component. */
public interface Config {}
