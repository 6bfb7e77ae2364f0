/*
 * Tests the component providers against a dynamic proxy of AppComponent. Each provider returns
 * what its own getter returns and throws a NullPointerException with a fixed message when that
 * value is null.
 */
package di.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.Logger;
import tasks.TaskOfString;

@RunWith(RobolectricTestRunner.class)
public class ProviderShimTest {
    /** A component answering getLogger, getInstallationId and getInstanceId with the given values, null otherwise. */
    static AppComponent component(Object logger, Object installationId, Object instanceId) {
        // The handler matches on the method name alone, and any method other than the three
        // getters returns null.
        return (AppComponent) Proxy.newProxyInstance(AppComponent.class.getClassLoader(), new Class<?>[] {AppComponent.class},
            (proxy, method, args) -> method.getName().equals("getLogger") ? logger
                : method.getName().equals("getInstallationId") ? installationId
                : method.getName().equals("getInstanceId") ? instanceId : null);
    }

    @Test
    public void providerReturnsItsComponentsValue() {
        // An anonymous subclass gives a distinct instance, so assertSame proves that the provider
        // hands back the component's own object.
        Logger logger = new Logger() {};
        assertSame(logger, new LoggerProvider(component(logger, null, null)).get());
    }

    @Test
    public void idProvidersAskTheirOwnGetterAndRefuseNull() {
        TaskOfString<String> installation = new TaskOfString<String>() {};
        TaskOfString<String> instance = new TaskOfString<String>() {};
        AppComponent component = component(null, installation, instance);
        assertSame(installation, new InstallationIdProvider(component).get());
        assertSame(instance, new InstanceIdProvider(component).get());
        try {
            // The proxy's logger is null here, so LoggerProvider must throw rather than return it.
            new LoggerProvider(component).get();
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Cannot return null from a non-@Nullable component method", expected.getMessage());
        }
    }
}
