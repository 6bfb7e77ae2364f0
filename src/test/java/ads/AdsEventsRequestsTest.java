/*
 * Recording proxies stand in for every listener and callback and log each call in order into one
 * shared list, so a single assertEquals can check which methods ran, in what order and with which
 * arguments. The tests cover failed loads that are posted to the main looper, an event forwarder
 * that fans out to up to four optional listener slots, a dispatcher gated by a flag, mapping of
 * error kinds to codes, request objects assembled from their parts, and an inclusive range check
 * on ad types. The flag store is cleared after each test so that flag values do not carry over.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.client.AdErrorParcel;
import ads.client.AdListener;
import ads.client.AdLoadRequest;
import ads.client.AdManager;
import ads.client.FlagConfig;
import ads.client.LiteAdManager;
import ads.client.SdkVersionInfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lite ad managers, ad event fan-out and dispatch, ad request building and ad-type validation. */
@RunWith(RobolectricTestRunner.class)
public class AdsEventsRequestsTest {
    /**
     * Every recorder appends to this list, so its order is the order in which calls were made
     * across all proxies.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The dynamic proxy implements the interface and logs each call as tag.method[args]. It always
     * returns null, which suits void methods and methods that return objects.
     */
    private <T> T recorder(Class<T> type, String tag) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Methods without arguments receive a null args array and are logged without brackets,
            // for example "p.onAdClosed".
            calls.add(tag + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    @After
    public void resetFlag() {
        // Flags put by one test stay in the shared singleton store unless they are removed here.
        FlagConfig.instance.store.values.clear();
    }

    @Test
    public void liteManagersReportFailedLoadsOnMainThread() {
        LiteAdManager lite = new LiteAdManager();
        // A load with no listener set reports false.
        assertFalse(lite.loadAdInternal(new AdLoadRequest()));
        lite.setAdListener(recorder(AdListener.class, "lite"));
        AdManager builder = new AdManager();
        builder.setAdListener(recorder(AdListener.class, "builder"));
        builder.getAdLoader().loadAd(new AdLoadRequest());
        // Failures are posted, not delivered in the calling frame, so nothing is logged until the
        // main looper runs. Both listeners then get error code 1.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("lite.onAdFailedToLoad[1]", "builder.onAdFailedToLoad[1]"), calls);
    }

    @Test
    public void forwarderFansOutToEachSlotThatIsSet() {
        AdEventForwarder forwarder = new AdEventForwarder();
        // Closing with every slot empty must neither log anything nor throw.
        forwarder.onAdClosed();
        forwarder.primaryListener = recorder(PrimaryAdListener.class, "p");
        forwarder.secondaryListener = recorder(SecondaryAdListener.class, "s");
        forwarder.videoListener = recorder(VideoAdListener.class, "v");
        forwarder.rewardListener = recorder(RewardAdListener.class, "r");
        forwarder.onAdClosed();
        assertEquals(Arrays.asList("p.onAdClosed", "s.onAdClosed", "v.onAdClosed", "r.onAdClosed"), calls);

        calls.clear();
        SdkVersionInfo version = new SdkVersionInfo(1, 2, 3L, "v");
        AdErrorParcel error = new AdErrorParcel();
        forwarder.onVersionInfo(version);
        forwarder.onAdError(error);
        forwarder.onImpression();
        forwarder.onDismissed(4);
        // Each event reaches only some slots. For example, onAdError goes to the video slot before
        // the primary one, and onDismissed goes only to the reward slot.
        assertEquals(Arrays.asList("p.onVersionInfo[" + version + "]", "v.onVersionInfo[" + version + "]",
                "r.onVersionInfo[" + version + "]", "v.onAdError[" + error + "]", "p.onAdError[" + error + "]",
                "v.onImpression", "r.onDismissed[4]"), calls);

        calls.clear();
        // After destroy the slots are detached, so later events are dropped.
        forwarder.destroy();
        forwarder.onAdClosed();
        forwarder.onVersionInfo(version);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void dispatcherHandsRequestOutcomeToCallbackWhenFlagIsOn() {
        AdRequestInfo loaded = new AdRequestInfo();
        AdRequestInfo failed = new AdRequestInfo();
        AdFormatInfo format = recorder(AdFormatInfo.class, "f");
        AdEventDispatcher.dispatchAdEvent(loaded, recorder(AdCallback.class, "plain"));
        AdEventDispatcher.dispatchWithFlag(failed, format, recorder(AdCallback.class, "format"), true);
        // With dispatch_enabled false, the "off" callback is registered but never told of the
        // outcome.
        FlagConfig.instance.store.values.put("dispatch_enabled", false);
        AdEventDispatcher.dispatchAdEvent(loaded, recorder(AdCallback.class, "off"));
        // The outcomes are set only after the callbacks are registered. They are still delivered
        // through the main looper, which is why the list stays empty until idle.
        loaded.set("ad");
        IllegalStateException cause = new IllegalStateException("no fill");
        failed.setException(cause);
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The plain dispatch reports onAdEvent(null, "ad", false). The format dispatch passes the
        // failure's own exception to onAdError.
        assertEquals(Arrays.asList("plain.onAdEvent[null, ad, false]", "format.onAdError[" + cause + "]"), calls);
    }

    @Test
    public void errorKindsMapToSdkCodes() {
        // Kinds 1 and 2 both map to code 7, while kind 3 maps to 23.
        assertEquals(7, AdEventDispatcher.mapErrorCode(new AdError(1, "a")));
        assertEquals(7, AdEventDispatcher.mapErrorCode(new AdError(2, "b")));
        assertEquals(23, AdEventDispatcher.mapErrorCode(new AdError(3, "c")));
    }

    @Test
    public void requestsAreBuiltFromTheirParts() {
        AdRequestInfo info = new AdRequestInfo();
        AdSlotConfig slot = recorder(AdSlotConfig.class, "slot");
        AdContext context = recorder(AdContext.class, "ctx");
        AdRequestResult result = AdRequestFactory.create(info, slot, context);
        assertSame(context, result.context);
        assertSame(slot, result.slotConfig);
        // With no parts given, the result carries the shared default and an empty parts list, and
        // keeps the given objects as they are.
        assertSame(AdRequestDefaults.DEFAULT, result.defaults);
        assertEquals(Collections.emptyList(), result.parts);
        assertSame(info, result.requestInfo);

        Context app = RuntimeEnvironment.getApplication();
        AdError error = new AdError(1, "e");
        Bundle extras = new Bundle();
        // The builder's get wraps the three context arguments into a RequestState without changing
        // them.
        RequestState state = (RequestState) new AdRequestBuilder(new ContextArgs(app, error, extras)).get();
        assertSame(app, state.context);
        assertSame(error, state.adError);
        assertSame(extras, state.extras);
    }

    @Test
    public void adTypesZeroToElevenAreValid() {
        // Both ends are included: 0 and 11 are valid, while -1 and 12 just outside are not.
        for (int type = 0; type <= 11; type++) {
            assertTrue(AdTypeValidator.instance.isInRange(type));
        }
        assertFalse(AdTypeValidator.instance.isInRange(-1));
        assertFalse(AdTypeValidator.instance.isInRange(12));
    }
}
