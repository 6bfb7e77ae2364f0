/*
 * Hands out the component's Logger as a Provider. Each get asks the component again and throws
 * through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.Logger;

import javax.inject.Provider;

public final class LoggerProvider implements Provider {
  public final AppComponent component;

  public LoggerProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Logger result = component.getLogger();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
