/*
 * Hands out the component's Config as a Provider. Each get asks the component again and throws
 * through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.Config;

import javax.inject.Provider;

public final class ConfigProvider implements Provider {
  public final AppComponent component;

  public ConfigProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Config result = component.getConfig();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
