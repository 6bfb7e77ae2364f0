/*
 * Hands out the component's EventBus as a Provider. Each get asks the component again and throws
 * through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import events.EventBus;

public final class EventBusProvider implements Provider {
  public final AppComponent component;

  public EventBusProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    EventBus result = component.getEventBus();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
