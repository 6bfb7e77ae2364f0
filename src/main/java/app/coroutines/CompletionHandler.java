package app.coroutines;

import kotlin.jvm.functions.Function1;

/** Told of a job's completion through invoke, with its cause or null. */
public interface CompletionHandler extends Function1 {
}
