/*
 * Hands out the component's instance-id task, not the id string itself, as a Provider. Each get
 * asks the component again and throws if the task is null.
 */
package di.component;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tasks.TaskOfString;

public final class InstanceIdProvider implements Provider {
  public final AppComponent component;

  public InstanceIdProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    TaskOfString<String> result = component.getInstanceId();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
