/*
 * Hands out the component's CrashReporter as a Provider. Each get asks the component again and
 * throws through Preconditions.checkNotNull if the component returned null.
 */
package di.component;

import dagger.internal.Preconditions;

import crash.CrashReporter;

import javax.inject.Provider;

public final class CrashReporterProvider implements Provider {
  public final AppComponent component;

  public CrashReporterProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    CrashReporter result = component.getCrashReporter();
    Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
