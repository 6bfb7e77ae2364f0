/*
 * Hands out the component's installation-id task, not the id string itself, as a Provider. Each
 * get asks the component again and throws if the task is null.
 */
package di.component;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tasks.TaskOfString;

public final class InstallationIdProvider implements Provider {
  public final AppComponent component;

  public InstallationIdProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    TaskOfString<String> result = component.getInstallationId();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
