/*
 * Declares one getter for each object the component supplies. Each provider class beside it calls
 * one of these getters and rejects a null result with Preconditions.checkNotNull, so every getter
 * used that way must return a non-null value.
 */
package di.component;

import android.app.Application;

import core.ApiClient;
import core.Config;
import core.ConfigStore;
import core.Logger;
import core.NetworkClient;
import core.RemoteConfig;
import core.RequestFactory;
import core.Storage;

import crash.CrashReporter;

import events.EventBus;

import init.Initializer;

import java.util.concurrent.Executor;

import metrics.Analytics;

import qualifiers.BlockingQualifier;
import qualifiers.LightweightQualifier;

import settings.Settings2;

import tasks.TaskOfString;

/** Exposes the dependencies that the providers in this package hand out. */
public interface AppComponent {
  Application getApplication();

  Config getConfig();

  /**
   * Both executor getters return Executor, so these qualifier annotations are what let the
   * injector tell the blocking executor from the lightweight one.
   */
  @BlockingQualifier
  Executor getBlockingExecutor();

  Settings2 getSettings();

  RemoteConfig getRemoteConfig();

  ApiClient getApiClient();

  EventBus getEventBus();

  Storage getStorage();

  ConfigStore getConfigStore();

  NetworkClient getNetworkClient();

  Logger getLogger();

  @LightweightQualifier
  Executor getLightweightExecutor();

  RequestFactory getRequestFactory();

  /**
   * The installation id and the instance id share the type TaskOfString<String> and carry no
   * qualifier, so only the getter called tells them apart.
   */
  TaskOfString<String> getInstallationId();

  Analytics getAnalytics();

  TaskOfString<String> getInstanceId();

  CrashReporter getCrashReporter();

  Initializer getInitializer();
}
