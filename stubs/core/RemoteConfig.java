package core;

/** Stand-in: the measurement SDK's RemoteConfig type, handed out by di.component. */
public interface RemoteConfig {}
