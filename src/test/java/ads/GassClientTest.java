/*
 * Checks that GassClient binds through the Google Play services broker to the GASS start action
 * and wraps the returned binder into a service interface. A Binder registered with Robolectric
 * plays the remote service. Connecting and then idling the main looper delivers the connection
 * report, after which createServiceInterface is probed with null, a binder with no local interface
 * and one that has a local interface.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application: the app's own start-up binds AppMetrica's service, which this test would read.
@Config(application = Application.class)
public class GassClientTest {
    /**
     * The same descriptor is used when attaching the binder's interface and when the client looks
     * up a local interface.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.gass.internal.IGassService";

    @Test
    public void bindsToTheGassStartActionAndWrapsTheServiceBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Binder remote = new Binder();
        // With no owner attached, a local lookup on this binder finds nothing, so the client has
        // to wrap it.
        remote.attachInterface(null, DESCRIPTOR);
        // Robolectric answers bindService with this binder for the named component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "Gass"), remote);
        List<String> events = new ArrayList<>();
        GassClient client = new GassClient(app, Looper.getMainLooper(), new BaseGmsClient.BaseConnectionCallbacks() {
            @Override
            public void onConnected(android.os.Bundle hint) {
                events.add("connected");
            }

            @Override
            public void onConnectionSuspended(int cause) {
                events.add("suspended");
            }
        }, result -> events.add("failed " + result), 1);

        // The connection is set up on the main looper, so the report arrives only after idle.
        client.connect(result -> events.add("report " + result));
        shadowOf(Looper.getMainLooper()).idle();

        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.gms.gass.START", bound.getAction());
        // The event list holds only the success report, with no separate connected or failed
        // callback.
        assertEquals(List.of("report " + ConnectionResult.RESULT_SUCCESS), events);

        // the service binder the broker hands back is wrapped, unless it is local
        assertNull(client.createServiceInterface(null));
        assertSame(remote, client.createServiceInterface(remote).asBinder());
        assertTrue(client.createServiceInterface(remote) instanceof GassService);
        GassService local = new GassService(remote);
        // Once a local interface is attached under the descriptor, the client returns it directly
        // instead of wrapping the binder again.
        remote.attachInterface(local, DESCRIPTOR);
        assertSame(local, client.createServiceInterface(remote));
    }
}
