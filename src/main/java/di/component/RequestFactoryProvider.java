package di.component;

import checks.ApiResponseParser;

import core.RequestFactory;

import inject.Provider;

/**
 * The RequestFactory is fetched per call. The provider keeps no reference to it between calls.
 */
public final class RequestFactoryProvider implements Provider {
  public final AppComponent component;

  public RequestFactoryProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    RequestFactory result = component.getRequestFactory();
    ApiResponseParser.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
