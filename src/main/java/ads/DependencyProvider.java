/*
 * One factory class serves several bindings. The kind chosen at construction picks which object
 * get() builds from the primary and secondary providers. Several kinds pair a config with the
 * shared default executor, which is checked non-null first. Kind 8 reads a flag on every call to
 * decide which task list to return, and any kind outside 0 through 8 builds an error task.
 */
package ads;

import ads.client.FlagConfig;
import ads.common.ChannelOptions;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class DependencyProvider implements Factory {
    /**
     * Selects the branch taken in get(). Values 0 through 8 have their own cases, and every other
     * value takes the default branch.
     */
    public final int kind;
    public final Provider primary;
    public final Provider secondary;

    @Override
    public final Object get() {
        switch (this.kind) {
            // Kinds 0, 3 and 6 differ only in the config type read from primary. Each pairs that
            // config with the default executor.
            case 0: {
                AdConfig config = (AdConfig) this.primary.get();
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                Preconditions.checkNotNullFromProvides(executor);
                return new ExecutorBinding(config, executor);
            }
            case 1:
                // Both values come from the providers' get(), so secondary must supply an Executor
                // or the cast throws.
                return new ExecutorBinding((AdEventForwarder) this.primary.get(), (Executor) this.secondary.get());
            case 2: {
                // Kind 2 casts primary itself to ChannelHolder and reads its module's config
                // directly without calling get(). Primary must be that type or a
                // ClassCastException follows.
                ChannelConfig channelConfig = ((ChannelHolder) this.primary).module.channelConfig;
                Preconditions.checkNotNullFromProvides(channelConfig);
                return new ChannelBinder(channelConfig, (ChannelOptions) this.secondary.get());
            }
            case 3: {
                ViewConfig config = (ViewConfig) this.primary.get();
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                Preconditions.checkNotNullFromProvides(executor);
                return new ExecutorBinding(config, executor);
            }
            case 4:
                return new SettingsKey((String) this.primary.get(), (AdSettings) this.secondary.get());
            case 5:
                return new RequestResultHandler((RequestSource) this.primary.get(), (ResultValue) this.secondary.get());
            case 6: {
                PageConfig config = (PageConfig) this.primary.get();
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                Preconditions.checkNotNullFromProvides(executor);
                return new ExecutorBinding(config, executor);
            }
            case 7: {
                // Kind 7 likewise needs primary itself to be a SetFactory.
                Set set = ((SetFactory) this.primary).get();
                return new SetWrapper(set, (TimerProvider) this.secondary.get());
            }
            case 8: {
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                Preconditions.checkNotNullFromProvides(executor);
                RetryPolicy policy = new RetryPolicy(executor);
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.secondary.get();
                BooleanFlag enabledFlag = AdFlags.scheduledTaskEnabled;
                FlagConfig flagConfig = FlagConfig.instance;
                TaskList tasks;
                // The flag is read on every get(), so changing it alters what later calls return.
                // When it is true, the configured delay (for example 30) is passed as the
                // DelayedTask's delay on the scheduled executor. When it is false, the shared
                // empty task list is returned.
                if ((Boolean) flagConfig.store.read(enabledFlag)) {
                    IntFlag delayFlag = AdFlags.scheduledTaskDelay;
                    // The Integer flag value is widened to long for DelayedTask.
                    long delay = ((Integer) flagConfig.store.read(delayFlag)).intValue();
                    DelayedTask delayedTask = new DelayedTask(policy, delay, scheduledExecutorService);
                    // reading the field makes sure the task list class is initialised
                    int listVersion = TaskList.version;
                    tasks = new ScheduledTask(delayedTask);
                } else {
                    int listVersion = TaskList.version;
                    tasks = ImmediateTask.EMPTY;
                }
                Preconditions.checkNotNullFromProvides(tasks);
                return tasks;
            }
            default: {
                // Every kind outside 0 through 8 arrives here. Secondary must be an IdSource, and
                // its provide() supplies the error.
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                Preconditions.checkNotNullFromProvides(executor);
                AdError error = ((IdSource) this.secondary).provide();
                return new ErrorTask(executor, error);
            }
        }
    }

    public DependencyProvider(Provider primary, Provider secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
