package core;

/** Stand-in: the measurement SDK's ConfigStore type, handed out by di.component. */
public interface ConfigStore {}
