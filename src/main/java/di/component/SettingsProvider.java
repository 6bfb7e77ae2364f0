/*
 * Hands out the component's Settings2 as a Provider. Each get asks the component again and throws
 * through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import settings.Settings2;

public final class SettingsProvider implements Provider {
  public final AppComponent component;

  public SettingsProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Settings2 result = component.getSettings();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
