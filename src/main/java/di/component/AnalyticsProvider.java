/*
 * Hands out the component's Analytics as a Provider. Each get asks the component again and throws
 * through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import metrics.Analytics;

public final class AnalyticsProvider implements Provider {
  public final AppComponent component;

  public AnalyticsProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Analytics result = component.getAnalytics();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
