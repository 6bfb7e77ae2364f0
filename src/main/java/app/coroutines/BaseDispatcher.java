package app.coroutines;

import coroutinecontext.BaseEntry;
import coroutinecontext.Continuable;
import coroutinecontext.EmptyContext;
import coroutinecontext.ExecutionContext;
import coroutinecontext.Interceptor;
import coroutinecontext.SubtypeKey;
import dispatch.InterceptedContinuation;
import functions.UnaryFunction;
import runtime.Checks;
import runtime.LambdaBase;

/**
 * Context entry stored under the interceptor key, so a dispatcher takes the same slot as any other
 * interceptor and replaces it.
 */
public abstract class BaseDispatcher extends BaseEntry implements Interceptor {
  public static final DispatcherKey KEY = new DispatcherKey();

  public static final class DispatcherKey extends SubtypeKey<Interceptor, BaseDispatcher> {
    public DispatcherKey() {
      super(Interceptor.InterceptorKey.KEY, DispatcherCaster.INSTANCE);
    }

    public static final class DispatcherCaster extends LambdaBase implements UnaryFunction {
      public static final DispatcherCaster INSTANCE = new DispatcherCaster();

      public DispatcherCaster() {
        super(1);
      }

      @Override
      public final Object invoke(Object element) {
        ExecutionContext.Entry entry = (ExecutionContext.Entry) element;
        // Yields null for an interceptor that is not a BaseDispatcher, so lookups by KEY miss
        // plain interceptors.
        return entry instanceof BaseDispatcher ? (BaseDispatcher) entry : null;
      }
    }
  }

  public BaseDispatcher() {
    super(Interceptor.InterceptorKey.KEY);
  }

  public abstract void dispatch(ExecutionContext context, Runnable block);

  @Override
  public final <E extends ExecutionContext.Entry> E get(ExecutionContext.EntryKey<E> key) {
    Checks.checkParameter(key, "key");
    if (key instanceof SubtypeKey) {
      SubtypeKey subtypeKey = (SubtypeKey) key;
      ExecutionContext.EntryKey ownKey = getKey();
      // a polymorphic key matches when it is this element's key or its base key
      if (ownKey == subtypeKey || subtypeKey.baseKey == ownKey) {
        // The cast may still reject this element, in which case get falls through and returns
        // null.
        ExecutionContext.Entry entry = (ExecutionContext.Entry) subtypeKey.safeCast.invoke(this);
        if (entry != null) {
          //noinspection unchecked
          return (E) entry;
        }
      }
    } else if (Interceptor.InterceptorKey.KEY == key) {
      //noinspection unchecked
      return (E) this;
    }
    return null;
  }

  @Override
  public final ExecutionContext minusKey(ExecutionContext.EntryKey<?> key) {
    Checks.checkParameter(key, "key");
    if (key instanceof SubtypeKey) {
      SubtypeKey subtypeKey = (SubtypeKey) key;
      ExecutionContext.EntryKey ownKey = getKey();
      boolean isSubKey = ownKey == subtypeKey || subtypeKey.baseKey == ownKey;
      // Only when the key matches and the cast accepts this element is it removed; otherwise the
      // context comes back unchanged.
      if (!isSubKey || subtypeKey.safeCast.invoke(this) == null) {
        return this;
      }
    } else if (Interceptor.InterceptorKey.KEY != key) {
      return this;
    }
    return EmptyContext.INSTANCE;
  }

  @Override
  public final InterceptedContinuation interceptContinuation(Continuable continuation) {
    return new InterceptedContinuation<>(this, continuation);
  }

  @Override
  public final void releaseInterceptedContinuation(Continuable<?> continuation) {
    // Expects a continuation created by interceptContinuation; any other type throws
    // ClassCastException.
    InterceptedContinuation intercepted = (InterceptedContinuation) continuation;
    intercepted.release();
  }

  public boolean isDispatchNeeded() {
    // Every dispatcher except UnconfinedDispatcher reports that dispatch is needed unless a
    // subclass overrides this.
    return !(this instanceof UnconfinedDispatcher);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this);
  }
}
