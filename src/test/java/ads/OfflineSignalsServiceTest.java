/*
 * Runs OfflineSignalsService against a MockWebServer and turns each asynchronous ResultCallback
 * into a blocking result through a CompletableFuture. One test reads the signals reply and waits
 * for the binding notification, which depends on a flag. Others check proxied HTTP requests: the
 * method, which headers are copied, whether an X-Signals header is added for hosts on a
 * flag-listed suffix list, and how a failed connection is reported.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;

import ads.client.FlagConfig;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineSignalsServiceTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The service counts this latch down when it tells the binding, so the test can wait for a
     * notification that may come from another thread.
     */
    private final CountDownLatch bindingTold = new CountDownLatch(1);
    private OfflineSignalsService service;

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AdsComponent component = new AdsComponent(app);
        // The service is rebuilt for every test, and the latch's countDown is passed in as its
        // binding notifier.
        service = new OfflineSignalsService(app, new SignalsHub(component), new ServiceHolder(component),
                bindingTold::countDown, AdExecutors.primary, new support.CacheStore());
    }

    @After
    public void tearDown() throws Exception {
        // Flags are cleared so that a host list or notify flag set by one test does not change the
        // next one.
        FlagConfig.instance.store.values.clear();
        server.shutdown();
    }

    @Test
    public void signalsGoBackWithTheCallersUidAndTheBindingHearsWhenFlagged() throws Exception {
        // Without this flag the binding is not told, and the latch wait below would time out.
        FlagConfig.instance.store.values.put("offline_notify_binding", true);
        JSONObject signals = new JSONObject(call(callback -> service.requestSignals(new SignalsRequestParcel(), callback)))
                .getJSONObject("signals");
        assertEquals(Binder.getCallingUid(), signals.getInt("uid"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), signals.getString("app"));
        assertEquals(35, signals.getInt("sdk"));
        // The notification can arrive after the reply, so the test waits up to five seconds
        // instead of checking at once.
        assertTrue(bindingTold.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void proxiedHttpRequestPostsAndReturnsTheResponse() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(201).setHeader("X-Reply", "yes").setBody("created"));
        Bundle headers = new Bundle();
        headers.putString("X-Token", "t1");
        // This int header is put into the same Bundle to show that values which are not strings
        // are left out.
        headers.putInt("X-Dropped", 5);

        // A non-null body makes the request a POST. With the fifth argument false, no X-Signals
        // header is added.
        JSONObject response = new JSONObject(call(callback -> service.sendHttpRequest(new HttpRequestParcel(
                server.url("/ads").toString(), 5000, headers, "body".getBytes(StandardCharsets.UTF_8), false, null), callback)));
        assertEquals(201, response.getInt("code"));
        assertEquals("created", response.getString("body"));
        assertEquals("yes", response.getJSONObject("headers").getString("X-Reply"));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("t1", recorded.getHeader("X-Token"));
        // only string headers are copied
        assertNull(recorded.getHeader("X-Dropped"));
        assertEquals("body", recorded.getBody().readUtf8());
        assertNull(recorded.getHeader("X-Signals"));
    }

    @Test
    public void adRequestsToAListedHostCarrySignals() throws Exception {
        String host = server.url("/").host();
        // The list is separated by semicolons. The mock server's host matches its second entry, so
        // the request qualifies for signals.
        FlagConfig.instance.store.values.put("signals_host_suffixes", "other.example;" + host);
        server.enqueue(new MockResponse().setBody("ad"));
        server.enqueue(new MockResponse().setBody("ad"));

        // With a null body the request is sent as a GET, and the listed host gets an X-Signals
        // header holding the app's package name.
        call(callback -> service.sendHttpRequest(new HttpRequestParcel(server.url("/ad").toString(), 0, null, null, true, new Bundle()), callback));
        RecordedRequest listed = server.takeRequest();
        assertEquals("GET", listed.getMethod());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), new JSONObject(listed.getHeader("X-Signals")).getString("app"));

        // Once the server's host is off the list, the same request goes out without the header.
        FlagConfig.instance.store.values.put("signals_host_suffixes", "other.example");
        call(callback -> service.sendHttpRequest(new HttpRequestParcel(server.url("/ad").toString(), 0, null, null, true, new Bundle()), callback));
        assertNull(server.takeRequest().getHeader("X-Signals"));
    }

    @Test
    public void failedRequestReachesTheCallerAsAnError() throws Exception {
        String url = server.url("/gone").toString();
        // Shutting the server down first makes the connection fail. onError then completes the
        // future exceptionally, and its get throws ExecutionException.
        server.shutdown();
        assertThrows(ExecutionException.class, () -> call(callback ->
                service.sendHttpRequest(new HttpRequestParcel(url, 2000, null, null, false, null), callback)));
    }

    /**
     * A local functional interface lets the lambdas that start a call throw checked exceptions.
     */
    private interface Call {
        void start(ResultCallback callback) throws Exception;
    }

    /**
     * The helper turns the callback into a future: a payload completes it as UTF-8 text, an error
     * fails it, and the caller waits up to ten seconds before a TimeoutException.
     */
    private static String call(Call call) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        call.start(new ResultCallback() {
            @Override
            public void onResult(byte[] payload) {
                result.complete(new String(payload, StandardCharsets.UTF_8));
            }

            @Override
            public void onError(Throwable error) {
                result.completeExceptionally(error);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }
}
