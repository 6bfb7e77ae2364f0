/*
 * Hands out the component's lightweight-qualified Executor as a Provider, as the counterpart of
 * ExecutorProvider's blocking one. Each get asks the component again and throws if the result is
 * null.
 */
package di.component;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class LightweightExecutorProvider implements Provider {
  public final AppComponent component;

  public LightweightExecutorProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Executor result = component.getLightweightExecutor();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
