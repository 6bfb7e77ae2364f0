/*
 * Hands out the component's RemoteConfig as a Provider. Each get asks the component again and
 * throws through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.RemoteConfig;

import javax.inject.Provider;

public final class RemoteConfigProvider implements Provider {
  public final AppComponent component;

  public RemoteConfigProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    RemoteConfig result = component.getRemoteConfig();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
