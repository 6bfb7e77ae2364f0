/*
 * Hands out the component's ConfigStore as a Provider. Each get asks the component again and
 * throws through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.ConfigStore;

import javax.inject.Provider;

public final class ConfigStoreProvider implements Provider {
  public final AppComponent component;

  public ConfigStoreProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    ConfigStore result = component.getConfigStore();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
