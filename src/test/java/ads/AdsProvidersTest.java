/*
 * Exercises providers that build objects from other providers. DependencyProvider picks what it
 * builds from an integer kind and reads from up to two source providers, one of which may be null.
 * Other tests cover set and validating providers, mapping a failed advertising-id lookup to the
 * Android ID, notifying listeners of an observer set on their own executors, and score-based
 * sorting. Some kinds read flags from the shared FlagConfig store, which is cleared after each
 * test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import ads.client.FlagConfig;
import ads.common.ChannelOptions;

import com.google.common.util.concurrent.MoreExecutors;

import dagger.internal.SetFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsProvidersTest {
    @After
    public void clearFlags() {
        FlagConfig.instance.store.values.clear();
    }

    @Test
    public void dependencyProviderBuildsEachKindFromItsProviders() {
        AdConfig config = new AdConfig();
        // Kind 0 reads only the first provider and pairs its value with the shared default
        // executor, so the second provider may be null.
        ExecutorBinding binding = (ExecutorBinding) new DependencyProvider(() -> config, null, 0).get();
        assertSame(config, binding.listener);
        assertSame(ExecutorHolder.defaultExecutor, binding.executor);

        ChannelConfig channel = new ChannelConfig();
        ChannelOptions options = new ChannelOptions();
        // Kind 2 takes the channel config from the module inside ChannelHolder and the options
        // from the second provider.
        ChannelBinder channelBinder = (ChannelBinder) new DependencyProvider(
                new ChannelHolder(new ChannelHolder.Module(channel)), () -> options, 2).get();
        assertSame(channel, channelBinder.config);
        assertSame(options, channelBinder.options);

        Object listener = new Object();
        TimerProvider timer = new TimerProvider();
        SetWrapper wrapper = (SetWrapper) new DependencyProvider(
                SetFactory.builder(1, 0).addProvider(() -> listener).build(), () -> timer, 7).get();
        assertEquals(Collections.singleton(listener), wrapper.listeners);

        AdError error = new AdError(3, "no fill");
        // Kind 9 uses only the second provider, an IdSource, whose error ends up in the task.
        ErrorTask errorTask = (ErrorTask) new DependencyProvider(null, new IdSource(error), 9).get();
        assertSame(error, errorTask.error);
    }

    @Test
    public void scheduledTaskOnlyWhenTheFlagIsOn() {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        DependencyProvider tasks = new DependencyProvider(null, () -> scheduler, 8);
        // While scheduled_task_enabled is unset, kind 8 returns the shared empty ImmediateTask
        // instead of using the scheduler.
        assertSame(ImmediateTask.EMPTY, tasks.get());

        FlagConfig.instance.store.values.put("scheduled_task_enabled", true);
        // The delay is stored as the Integer 250 but is read back as the long 250L.
        FlagConfig.instance.store.values.put("scheduled_task_delay_ms", 250);
        DelayedTask delayed = ((ScheduledTask) tasks.get()).task;
        assertEquals(250L, delayed.delayMs);
        assertSame(scheduler, delayed.scheduler);
        assertSame(ExecutorHolder.defaultExecutor, delayed.policy.executor);
        // The executor thread is shut down so that it does not outlive the test.
        scheduler.shutdown();
    }

    @Test
    public void providesTheirBindingsAndRefuseNull() {
        Set<Object> observers = Collections.singleton(new Object());
        assertSame(observers, new SetProvider(new ObserverModule(observers), 0).get());
        // Kind 1 ignores the module, which is null here, and gives an empty set.
        assertEquals(Collections.emptySet(), new SetProvider(null, 1).get());

        ResultValue value = new ResultValue();
        assertSame(value, new ValidatingProvider(() -> value).get());
        // A null from the wrapped provider makes get throw NullPointerException instead of passing
        // the null on.
        assertThrows(NullPointerException.class, () -> new ValidatingProvider(() -> null).get());

        Application app = RuntimeEnvironment.getApplication();
        SignalsBuilderFactory builders = new SignalsBuilderFactory(new ContextSource(app));
        // Each get returns a new builder, so two calls never return the same instance.
        assertTrue(builders.get() != builders.get());
    }

    @Test
    public void androidIdStandsInForTheFailedAdvertisingId() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The mapper ignores the failure's details and falls back to the Android ID, leaving the
        // advertising-id info null.
        DeviceInfo info = (DeviceInfo) new AndroidIdMapper(new ContextHolder(app)).apply(new Exception("no ad id"));
        assertEquals("a1b2c3", info.androidId);
        assertNull(info.advertisingIdInfo);
    }

    @Test
    public void observerSetTellsEveryListenerOnItsExecutor() {
        List<String> stopped = new ArrayList<>();
        StopListener first = () -> stopped.add("first");
        StopListener second = () -> stopped.add("second");
        // Direct executors run each listener immediately. Set.of has no fixed iteration order, so
        // the list is sorted before it is compared.
        new ObserverSet(Set.of(new ExecutorBinding(first, MoreExecutors.directExecutor()),
                new ExecutorBinding(second, MoreExecutors.directExecutor()))).onStopped();
        Collections.sort(stopped);
        assertEquals(Arrays.asList("first", "second"), stopped);
    }

    @Test
    public void scoreComparatorPutsHigherScoresFirst() {
        List<String> texts = new ArrayList<>(Arrays.asList("one", "three words here", " ", "two words"));
        texts.sort(new ScoreComparator(new ScoreModel()));
        // In the expected order, strings with more words come first, and the blank string comes
        // last.
        assertEquals(Arrays.asList("three words here", "two words", "one", " "), texts);
    }
}
