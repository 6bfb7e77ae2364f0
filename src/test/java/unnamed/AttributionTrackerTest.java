/*
 * Robolectric tests that drive AttributionTracker from an install referrer to its stored record,
 * its Firebase events and its requests to a local TrackerServer. The referrer comes either from
 * StandInReferrerClient, set on the tracker before registerInstallIfNeeded, or from an
 * INSTALL_REFERRER broadcast. Results are read back from the "attribution" SharedPreferences, from
 * the server's queue of {endpoint, body} pairs, and from the FirebaseAnalytics instance's parallel
 * lists of event names and params. Sends run off the test thread, so await keeps idling the main
 * looper until a condition holds. Each test builds its own tracker in setUp, and tearDown lets
 * that tracker finish before dropping it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.android.installreferrer.api.StandInReferrerClient;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.singular.sdk.Singular;

import org.dallario.R;
import org.fentavik.SmartManager;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
// A plain Application: the app's own start-up would race these tests with its own attribution start.
@Config(application = Application.class)
public class AttributionTrackerTest {
    /**
     * Percent-encoded like a query string: the parse test expects city=New%20York to be stored as
     * "New York". The tid is what makes the tracker send anything, and conversion_action holds the
     * conversion back until its action happens.
     */
    private static final String REFERRER = "tid=T1&conversion_action=ShowInterstitial&utm_source=fb&city=New%20York&brand=Acme";

    private Application app;
    private TrackerServer server;
    private FirebaseAnalytics firebase;
    private AttributionTracker at;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is built from the same base-URL resource the app reads, so the tracker's
        // requests reach it.
        server = new TrackerServer(app.getString(R.string.tracker_base_url));
        firebase = FirebaseAnalytics.getInstance(app);
        // Both lists are cleared together so the event lookup by index and the contains checks see
        // only this test's events.
        firebase.eventNames.clear();
        firebase.eventParams.clear();
        AdIdProvider.load(app);
        // Without this, getInstance would hand back the previous test's tracker, which holds that
        // test's Application and record.
        AttributionTracker.instance = null;
        at = AttributionTracker.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        // A request still in flight would answer into the next test: let the tracker finish, then
        // leave no tracker with this test's record to the next Application.
        await(() -> !at.actionsSending && (at.installInfo == null || !at.installInfo.hasTid() || prefs().getBoolean("InstallRegistered", false)));
        server.stop();
        AttributionTracker.instance = null;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("attribution", 0);
    }

    /**
     * Polls at most 1000 times with 10 ms sleeps, about 10 s, and idles the main looper each round
     * so posted callbacks run. If the condition is still false at the end, the assertTrue fails
     * the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The requests the server registered, as {endpoint, body}. */
    private List<String[]> received() {
        List<String[]> list = new ArrayList<>();
        // drainTo empties the server's queue, so a later call returns only requests that arrived
        // after this one.
        server.received.drainTo(list);
        return list;
    }

    private Bundle event(String name) {
        // Returns the params of the first event with that name. For a name that was never logged,
        // indexOf gives -1 and get throws, so the test fails there instead of getting null.
        return firebase.eventParams.get(firebase.eventNames.indexOf(name));
    }

    @Test
    public void referrerClientPathParsesAndStoresTheReferrer() {
        // The third argument is what ends up as installBeginTimeSeconds, as the assertion below
        // checks.
        at.referrerClient = new StandInReferrerClient(REFERRER, 1699999000L, 1700000000L);
        at.registerInstallIfNeeded(app);

        // The raw referrer is stored exactly as received. Only the parsed copy has its escapes
        // decoded, which turns New%20York into "New York".
        assertEquals(REFERRER, prefs().getString("referrer", null));
        AttributionParams stored = at.loadInstallInfo(false);
        assertEquals("T1", stored.tid);
        assertEquals("New York", stored.city);
        assertEquals("Acme", stored.deviceBrand);
        assertEquals(AdIdProvider.get().adId, stored.gaid);
        assertEquals(1700000000L, stored.installBeginTimeSeconds);
        // ParsedParams keeps every referrer key as JSON, including utm_source, which no
        // AttributionParams field is checked for here.
        assertTrue(prefs().getString("ParsedParams", "").contains("\"utm_source\":\"fb\""));
        assertTrue(firebase.eventNames.containsAll(Arrays.asList("InstallRefReceived", "InstallRefParsed")));
    }

    @Test
    public void installReferrerBroadcastIsDecodedParsedAndStored() throws Exception {
        // The referrer is URL-encoded once more on top of its own escapes. Storing exactly
        // REFERRER proves the receiver removes that outer layer before it parses.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", URLEncoder.encode(REFERRER, "UTF-8")));
        // The broadcast is only delivered when the main looper runs, so the assertions must come
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(REFERRER, prefs().getString("referrer", null));
        assertTrue(prefs().getString("InstallInfo", "").contains("\"tid\":\"T1\""));
    }

    @Test
    public void aReferrerBroadcastWithAStrayPercentIsStoredAsSent() {
        // "5%" is not a valid escape. The expectations below are that the raw string is stored
        // unchanged and that payout keeps the bare "5%" instead of the parse failing.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "tid=T1&payout=5%"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tid=T1&payout=5%", prefs().getString("referrer", null));
        assertEquals("5%", at.loadInstallInfo(false).payout);
    }

    @Test
    public void installInstantIsFormattedInUtc() {
        DateTimeZone zone = DateTimeZone.getDefault();
        // Tokyo is UTC+9. 1700000000 s is 2023-11-14 22:13:20 UTC but 2023-11-15 07:13:20 in
        // Tokyo, so the expected strings only match if the tracker formats in UTC and not in the
        // default zone.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
        try {
            at.referrerClient = new StandInReferrerClient("tid=T1", 0, 1700000000L);
            at.registerInstallIfNeeded(app);
        } finally {
            // Restored in finally so that no later test runs with the Tokyo default zone.
            DateTimeZone.setDefault(zone);
        }
        assertEquals("2023-11-14", at.installInfo.installDate);
        assertEquals("2023-11-14 22:13:20", at.installInfo.installTime);
    }

    @Test
    public void installAndConversionReachTheTrackerWithARetryAfterAnError() throws Exception {
        at.referrerClient = new StandInReferrerClient(REFERRER, 0, 1700000000L);
        // The server answers the next request with an error. The assertions below expect a failure
        // event and still exactly one Install.php among the received requests.
        server.failNext(7, "busy");
        at.registerInstallIfNeeded(app);
        await(() -> prefs().getBoolean("InstallRegistered", false));
        // The conversion waits for its action: an interstitial impression.
        assertFalse(prefs().getBoolean("ConversionRegistered", false));

        // Sends the trigger that the referrer's conversion_action waits for, and only then the
        // conversion goes out.
        AttributionTracker.handleConversionTrigger(app, 1);
        await(() -> prefs().getBoolean("ConversionRegistered", false));

        List<String[]> requests = received();
        assertEquals("Install.php", requests.get(0)[0]);
        assertEquals("Conversion.php", requests.get(1)[0]);
        // Exactly two requests: the retry did not send the install twice, and the failed attempt
        // is not in the server's queue.
        assertEquals(2, requests.size());
        JsonObject install = JsonParser.parseString(requests.get(0)[1]).getAsJsonObject();
        assertEquals("T1", install.get("tid").getAsString());
        assertEquals("Acme", install.get("deviceBrand").getAsString());
        assertTrue(firebase.eventNames.contains("AttributionRequestFailure"));
        assertTrue(firebase.eventNames.contains("InstallTracked"));
    }

    @Test
    public void paidAdSendsRevenueAndUploadsTheActionQueue() throws Exception {
        at.referrerClient = new StandInReferrerClient(REFERRER, 0, 1700000000L);
        at.registerInstallIfNeeded(app);
        // Cleared after registration so that index 0 below is this ad's revenue and not an earlier
        // one.
        Singular.revenues.clear();

        // 2500 is read as micros: 2500 / 1,000,000 = 0.0025 EUR, the cost the test expects. The
        // unit 1033173712 is the number after the slash in the ad unit id.
        RevenueTracker.trackAdPaid(app, "ca-app-pub-3940256099942544/1033173712", new AdValue(1, "EUR", 2500),
                "INTR", "vibration", "vibration", "VibrationPause_Interstitial");
        // Waits until no upload is running and the stored action queue has been emptied by a
        // successful upload.
        await(() -> !at.actionsSending && at.loadAppActions().actions.isEmpty());

        // get() throws if no RegisterActions.php request arrived, which fails the test.
        String[] upload = received().stream().filter(r -> r[0].equals("RegisterActions.php")).findFirst().get();
        JsonObject action = JsonParser.parseString(upload[1]).getAsJsonObject().getAsJsonArray("actions").get(0).getAsJsonObject();
        assertEquals("INTR", action.get("actionType").getAsString());
        assertEquals(1033173712L, action.get("unit").getAsLong());
        assertEquals(0.0025, action.get("cost").getAsDouble(), 1e-9);
        assertEquals("EUR", event("AdPaid").getString("currency"));
        assertTrue(firebase.eventNames.contains("PaidAction"));
        // Each Singular revenue entry is an array whose first three items are the event name, the
        // currency and the amount.
        assertEquals(Arrays.asList("PaidAction", "EUR", 0.0025), Arrays.asList(Singular.revenues.get(0)).subList(0, 3));
    }

    @Test
    public void attributionSetsUserPropertiesAndSendsAttributionAndAdSettings() {
        // Units with an "|rpm" suffix turn on revenue tracking, and with it the user properties.
        prefs().edit().putString("AdParams", "{\"interstitials\":\"1033173712|2.5\"}").commit();
        at.referrerClient = new StandInReferrerClient("tid=T1&country=DE&utm_source=fb", 0, 1700000000L);
        at.registerInstallIfNeeded(app);

        assertEquals(AdIdProvider.get().adId, firebase.userId);
        assertEquals("DE", firebase.userProperties.get("country"));
        assertEquals("fb", event("Attribution").getString("utm_source"));
        assertEquals("2023-11-14", event("Attribution").getString("install_date_UTC"));
        // The hashed text has a slash in front of the configured value, "/1033173712|2.5", and is
        // not the raw AdParams string.
        assertEquals(AnalyticsReporter.md5Hex("/1033173712|2.5"), event("AdSettingsApplied").getString("INTR"));
    }

    @Test
    public void testDevicesApplyAndAdUnitsFallBackWithoutTheAsset() {
        // The test device ids come from the app's resource array, and the assertion checks they
        // end up in MobileAds' request configuration unchanged.
        assertNotNull(TestDeviceConfigurator.configureTestDevices(app));
        List<String> devices = Arrays.asList(app.getResources().getStringArray(R.array.admob_test_devices));
        assertFalse(devices.isEmpty());
        assertEquals(devices, MobileAds.getRequestConfiguration().getTestDeviceIds());

        // With no asset to read, the units fall back to the fixed ids asserted below, one
        // interstitial and one rewarded.
        AdUnitConfig config = new AdUnitConfig();
        assertArrayEquals(new String[]{"ca-app-pub-3940256099942544/1033173712"}, config.getInterstitialUnits(app));
        assertArrayEquals(new String[]{"ca-app-pub-3940256099942544/5224354917"}, config.getRewardedUnits(app));
        assertFalse(config.hasMultipleInterstitials(app));
    }

    @Test
    public void withoutTidNothingIsSentAndAnEarlyImpressionConvertsNothing() {
        // A trigger before any referrer is known leaves no trace, not even the "action triggered"
        // flag.
        AttributionTracker.handleConversionTrigger(app, 1);
        assertFalse(prefs().getBoolean("ConversionActionTriggered", false));

        // This referrer has no tid. The install and the conversion are still marked registered
        // locally so that they are not retried, but nothing is sent.
        at.referrerClient = new StandInReferrerClient("utm_source=fb&conversion_action=ShowInterstitial", 0, 1700000000L);
        at.registerInstallIfNeeded(app);
        assertTrue(prefs().getBoolean("InstallRegistered", false));
        AttributionTracker.handleConversionTrigger(app, 1);
        assertTrue(prefs().getBoolean("ConversionRegistered", false));
        // Idles first so any request that had been posted would reach the server before its queue
        // is checked for being empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received().isEmpty());
    }

    @Test
    public void startUpCompletesARecordParsedBeforeTheAdIdWasRead() throws Exception {
        // The ad id cannot be read when the referrer is parsed, so the record is first stored
        // without it.
        AdIdProvider.get().available = false;
        at.referrerClient = new StandInReferrerClient(REFERRER, 0, 1700000000L);

        // Parsed without the ad id, the record is sent only once the start-up has read it.
        SmartManager.init(app);
        // The sent body must carry the provider's ad id with gaidFilled true, which shows the
        // start-up filled the record in before sending it.
        await(() -> prefs().getBoolean("InstallRegistered", false));

        JsonObject install = JsonParser.parseString(received().get(0)[1]).getAsJsonObject();
        assertEquals(AdIdProvider.get().adId, install.get("gaid").getAsString());
        assertTrue(install.get("gaidFilled").getAsBoolean());
    }

    @Test
    public void lostReferrerServiceReconnectsAtOnceThenAfterADelay() {
        StandInReferrerClient client = new StandInReferrerClient("tid=T1", 0, 1700000000L);
        at.referrerClient = client;
        ReferrerStateListener listener = new ReferrerStateListener(at, at, app);

        // After the first disconnect an install record already exists, but the client is still not
        // ready.
        listener.onInstallReferrerServiceDisconnected();
        assertNotNull(at.installInfo);
        assertFalse(client.isReady());

        listener.onInstallReferrerServiceDisconnected();
        // The second reconnect is delayed by exactly 1000 ms: the client is still not ready at 999
        // ms and is ready after 1 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(client.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(client.isReady());
    }
}
