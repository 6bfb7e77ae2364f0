/*
 * Hands out the component's RequestFactory as a Provider. Each get asks the component again and
 * throws through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.RequestFactory;

import javax.inject.Provider;

public final class RequestFactoryProvider implements Provider {
  public final AppComponent component;

  public RequestFactoryProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    RequestFactory result = component.getRequestFactory();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
