/*
 * Hands out the component's NetworkClient as a Provider. Each get asks the component again and
 * throws through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.NetworkClient;

import javax.inject.Provider;

public final class NetworkClientProvider implements Provider {
  public final AppComponent component;

  public NetworkClientProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    NetworkClient result = component.getNetworkClient();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
