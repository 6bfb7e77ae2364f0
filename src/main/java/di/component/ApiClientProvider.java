/*
 * Hands out the component's ApiClient as a Provider. Each get asks the component again and throws
 * through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.ApiClient;

import javax.inject.Provider;

public final class ApiClientProvider implements Provider {
  public final AppComponent component;

  public ApiClientProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    ApiClient result = component.getApiClient();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
