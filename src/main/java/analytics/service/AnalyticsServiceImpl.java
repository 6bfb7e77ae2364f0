/*
 * Adapts the AnalyticsService interface onto the one AnalyticsController held in delegate.
 * Setters, logging and reset calls wrap their arguments in a task object, hand it to
 * delegate.execute and return without waiting. The string getters create a fresh ResultHolder,
 * pass it into a fetch task through execute, then block on awaitString with a timeout. Property,
 * limit and clock queries call the controller directly and return its answer.
 */
package analytics.service;

import android.os.Bundle;

import measurement.AnalyticsController;
import measurement.AppInstanceIdFetcher;
import measurement.ConditionalLogTask;
import measurement.GmpAppIdFetcher;
import measurement.LogEventTask;
import measurement.ResetDataTask;
import measurement.ResultHolder;
import measurement.ScreenNameFetcher;
import measurement.SetParamsTask;
import measurement.SetUserIdTask;

import java.util.List;
import java.util.Map;

import analyticsapi.AnalyticsService;

public final class AnalyticsServiceImpl implements AnalyticsService {
  public final AnalyticsController delegate;

  public AnalyticsServiceImpl(AnalyticsController delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void setUserId(String userId) {
    // The controller is read into a local once, so the same instance both runs the task and is the
    // task's target.
    AnalyticsController controller = this.delegate;
    controller.execute(new SetUserIdTask(controller, userId));
  }

  @Override
  public final void logEvent(String origin, String name, Bundle params) {
    AnalyticsController controller = this.delegate;
    controller.execute(new LogEventTask(controller, origin, name, params));
  }

  @Override
  public final int getMaxUserProperties(String origin) {
    return this.delegate.getMaxUserProperties(origin);
  }

  @Override
  public final long getCurrentTimeMillis() {
    return this.delegate.getCurrentTimeMillis();
  }

  @Override
  public final String getAppInstanceId() {
    AnalyticsController controller = this.delegate;
    // Each call gets its own holder, so two getters running at the same time never read each
    // other's value.
    ResultHolder result = new ResultHolder();
    controller.execute(new AppInstanceIdFetcher(controller, result));
    // This getter waits with 50, a tenth of the 500 the other getters pass to awaitString. What
    // comes back when the task has not filled the holder in time is up to ResultHolder.
    return result.awaitString(50L);
  }

  @Override
  public final String getGmpAppId() {
    AnalyticsController controller = this.delegate;
    ResultHolder result = new ResultHolder();
    controller.execute(new GmpAppIdFetcher(controller, result));
    return result.awaitString(500L);
  }

  @Override
  public final String getCachedAppInstanceId() {
    AnalyticsController controller = this.delegate;
    ResultHolder result = new ResultHolder();
    controller.execute(new SetParamsTask(controller, result, 1));
    return result.awaitString(500L);
  }

  @Override
  public final String getCurrentScreenName() {
    AnalyticsController controller = this.delegate;
    ResultHolder result = new ResultHolder();
    controller.execute(new ScreenNameFetcher(controller, result));
    return result.awaitString(500L);
  }

  @Override
  public final void resetAnalyticsData(String origin) {
    AnalyticsController controller = this.delegate;
    // The trailing 0 is passed to ResetDataTask unchanged, as is the 0 given to SetParamsTask
    // below.
    controller.execute(new ResetDataTask(controller, origin,0));
  }

  @Override
  public final List getConditionalUserProperties(String origin, String name) {
    return this.delegate.getConditionalUserProperties(origin, name);
  }

  @Override
  public final Map getUserProperties(String origin, String name, boolean allowMinimumAge) {
    return this.delegate.getUserProperties(origin, name, allowMinimumAge);
  }

  @Override
  public final void setDefaultEventParameters(Bundle bundle) {
    AnalyticsController controller = this.delegate;
    controller.execute(new SetParamsTask(controller, bundle,0));
  }

  @Override
  public final void setConditionalUserProperty(String origin, String name, Bundle params) {
    AnalyticsController controller = this.delegate;
    controller.execute(new ConditionalLogTask(controller, origin, name, params, true));
  }
}
