package di.component;

import checks.ApiResponseParser;

import core.Logger;

import inject.Provider;

/**
 * The component is consulted on every get(). No Logger is retained here between calls.
 */
public final class LoggerProvider implements Provider {
  public final AppComponent component;

  public LoggerProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Logger result = component.getLogger();
    ApiResponseParser.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
