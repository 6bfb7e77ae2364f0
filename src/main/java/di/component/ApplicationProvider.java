/*
 * Hands out the component's Application as a Provider. Each get asks the component again and
 * throws through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import android.app.Application;

import javax.inject.Provider;

public final class ApplicationProvider implements Provider {
  public final AppComponent component;

  public ApplicationProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Application result = component.getApplication();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
