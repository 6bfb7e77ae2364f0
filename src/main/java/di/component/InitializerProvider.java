/*
 * Hands out the component's Initializer as a Provider. Each get asks the component again and
 * throws through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import init.Initializer;

public final class InitializerProvider implements Provider {
  public final AppComponent component;

  public InitializerProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Initializer result = component.getInitializer();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
