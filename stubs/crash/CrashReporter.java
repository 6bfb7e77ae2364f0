package crash;

/** Stand-in: the measurement SDK's CrashReporter type, handed out by di.component. */
public interface CrashReporter {}
