package di.component;

import checks.ApiResponseParser;

import inject.Provider;

import java.util.concurrent.Executor;

public final class LightweightExecutorProvider implements Provider {
  public final AppComponent component;

  public LightweightExecutorProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    Executor result = component.getLightweightExecutor();
    ApiResponseParser.checkNotNull(
        result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
