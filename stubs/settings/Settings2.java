package settings;

/** Stand-in: the measurement SDK's settings type, handed out by di.component. */
public interface Settings2 {}
