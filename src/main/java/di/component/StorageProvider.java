/*
 * Hands out the component's Storage as a Provider. Each get asks the component again and throws
 * through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import core.Storage;

import javax.inject.Provider;

public final class StorageProvider implements Provider {
  public final AppComponent component;

  public StorageProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Storage result = component.getStorage();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
