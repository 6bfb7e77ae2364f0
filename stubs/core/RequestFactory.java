package core;

/** Stand-in: the measurement SDK's RequestFactory type, handed out by di.component. */
public interface RequestFactory {}
