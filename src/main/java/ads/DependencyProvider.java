package ads;

import ads.bz1;
import ads.client.FlagConfig;
import ads.common.ChannelOptions;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class DependencyProvider implements Supplier {
    public final int kind;
    public final Provider2 primary;
    public final Provider2 secondary;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                AdConfig config = (AdConfig) this.primary.get();
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                bz1.p(executor);
                return new ExecutorBinding(config, executor);
            }
            case 1:
                return new ExecutorBinding((AdEventForwarder) this.primary.get(), (Executor) this.secondary.get());
            case 2: {
                ChannelConfig channelConfig = (ChannelConfig) ((ChannelHolder) this.primary).module.channelConfig;
                bz1.p(channelConfig);
                return new ChannelBinder(channelConfig, (ChannelOptions) this.secondary.get());
            }
            case 3: {
                ViewConfig config = (ViewConfig) this.primary.get();
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                bz1.p(executor);
                return new ExecutorBinding(config, executor);
            }
            case 4:
                return new SettingsKey((String) this.primary.get(), (AdSettings) this.secondary.get());
            case 5:
                return new RequestResultHandler((RequestSource) this.primary.get(), (ResultValue) this.secondary.get());
            case 6: {
                PageConfig config = (PageConfig) this.primary.get();
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                bz1.p(executor);
                return new ExecutorBinding(config, executor);
            }
            case 7: {
                Set set = ((SetSupplier) this.primary).get();
                return new SetWrapper(set, (TimerProvider) this.secondary.get());
            }
            case 8: {
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                bz1.p(executor);
                RetryPolicy policy = new RetryPolicy(executor);
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.secondary.get();
                BooleanFlag enabledFlag = AdFlags.scheduledTaskEnabled;
                FlagConfig flagConfig = FlagConfig.instance;
                TaskList tasks;
                if ((Boolean) flagConfig.store.read(enabledFlag)) {
                    IntFlag delayFlag = AdFlags.scheduledTaskDelay;
                    long delay = ((Integer) flagConfig.store.read(delayFlag)).intValue();
                    DelayedTask delayedTask = new DelayedTask(policy, delay, scheduledExecutorService);
                    // reading the field makes sure the task list class is initialised
                    int listVersion = TaskList.version;
                    tasks = new ScheduledTask(delayedTask);
                } else {
                    int listVersion = TaskList.version;
                    tasks = ImmediateTask.EMPTY;
                }
                bz1.p(tasks);
                return tasks;
            }
            default: {
                SdkExecutor executor = ExecutorHolder.defaultExecutor;
                bz1.p(executor);
                AdError error = ((IdSource) this.secondary).provide();
                return new ErrorTask(executor, error);
            }
        }
    }

    public DependencyProvider(Provider2 provider, Provider2 provider2, int i) {
        this.kind = i;
        this.primary = provider;
        this.secondary = provider2;
    }
}
