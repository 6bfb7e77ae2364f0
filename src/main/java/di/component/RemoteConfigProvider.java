package di.component;

import checks.ApiResponseParser;

import core.RemoteConfig;

import inject.Provider;

/**
 * The component supplies RemoteConfig on each call. Nothing is memoised in this provider.
 */
public final class RemoteConfigProvider implements Provider {
  public final AppComponent component;

  public RemoteConfigProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    RemoteConfig result = component.getRemoteConfig();
    ApiResponseParser.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
