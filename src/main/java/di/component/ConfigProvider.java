package di.component;

import dagger.internal.Preconditions;

import core.Config;

import javax.inject.Provider;

/**
 * The getter is named getNetworkProvider, but it is typed Config, and that is what this provider
 * returns.
 */
public final class ConfigProvider implements Provider {
  public final AppComponent component;

  public ConfigProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Config result = component.getNetworkProvider();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
