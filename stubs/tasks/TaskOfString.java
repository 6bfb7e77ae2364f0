package tasks;

/** Stand-in: the measurement SDK's pending-result type for ids, handed out by di.component. */
public interface TaskOfString<T> {}
