/*
 * Base for coroutine dispatchers: an element stored under the ContinuationInterceptor key that
 * wraps each continuation in an InterceptedContinuation bound to this dispatcher, while subclasses
 * decide in dispatch where a block runs. Context lookup and removal accept both the plain
 * interceptor key and the polymorphic KEY, so a context holding a BaseDispatcher can be queried
 * either way.
 */
package app.coroutines;

import coroutinecontext.SubtypeKey;
import dispatch.InterceptedContinuation;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.DebugStringsKt;

public abstract class BaseDispatcher extends AbstractCoroutineContextElement implements ContinuationInterceptor {
  /**
   * Polymorphic key whose base is the interceptor key and whose cast yields the element as a
   * BaseDispatcher or null, letting get(KEY) find dispatchers without matching other interceptors.
   */
  public static final DispatcherKey KEY = new DispatcherKey();

  public static final class DispatcherKey extends SubtypeKey<ContinuationInterceptor, BaseDispatcher> {
    public DispatcherKey() {
      super(ContinuationInterceptor.Key, DispatcherCaster.INSTANCE);
    }

    public static final class DispatcherCaster extends Lambda implements Function1 {
      public static final DispatcherCaster INSTANCE = new DispatcherCaster();

      public DispatcherCaster() {
        super(1);
      }

      @Override
      public final Object invoke(Object element) {
        CoroutineContext.Element entry = (CoroutineContext.Element) element;
        // Returning null rather than throwing is what makes a lookup by KEY miss for interceptors
        // of other types.
        return entry instanceof BaseDispatcher ? (BaseDispatcher) entry : null;
      }
    }
  }

  public BaseDispatcher() {
    super(ContinuationInterceptor.Key);
  }

  public abstract void dispatch(CoroutineContext context, Runnable block);

  @Override
  public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    if (key instanceof SubtypeKey) {
      SubtypeKey subtypeKey = (SubtypeKey) key;
      CoroutineContext.Key ownKey = getKey();
      // a polymorphic key matches when it is this element's key or its base key
      if (ownKey == subtypeKey || subtypeKey.baseKey == ownKey) {
        // Even when the keys match, the key's cast decides; a null cast falls through to the null
        // return.
        CoroutineContext.Element entry = (CoroutineContext.Element) subtypeKey.safeCast.invoke(this);
        if (entry != null) {
          //noinspection unchecked
          return (E) entry;
        }
      }
    } else if (ContinuationInterceptor.Key == key) {
      //noinspection unchecked
      return (E) this;
    }
    return null;
  }

  @Override
  public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    if (key instanceof SubtypeKey) {
      SubtypeKey subtypeKey = (SubtypeKey) key;
      CoroutineContext.Key ownKey = getKey();
      boolean isSubKey = ownKey == subtypeKey || subtypeKey.baseKey == ownKey;
      // The element is kept (this is returned) unless the key both matches and casts this
      // successfully; only then does removal leave an empty context.
      if (!isSubKey || subtypeKey.safeCast.invoke(this) == null) {
        return this;
      }
    } else if (ContinuationInterceptor.Key != key) {
      return this;
    }
    return EmptyCoroutineContext.INSTANCE;
  }

  @Override
  public final InterceptedContinuation interceptContinuation(Continuation continuation) {
    return new InterceptedContinuation<>(this, continuation);
  }

  @Override
  public final void releaseInterceptedContinuation(Continuation<?> continuation) {
    // The cast requires the continuation to come from interceptContinuation; any other type throws
    // ClassCastException.
    InterceptedContinuation intercepted = (InterceptedContinuation) continuation;
    intercepted.release();
  }

  public boolean isDispatchNeeded() {
    // Only UnconfinedDispatcher instances report that no dispatch is needed.
    return !(this instanceof UnconfinedDispatcher);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(this);
  }
}
