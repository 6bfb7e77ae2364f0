/*
 * Exercises each client proxy against a local stub, so every call is marshalled into a Parcel,
 * dispatched by transaction code inside the stub, unmarshalled and answered through a reply
 * parcel. Raw transact calls with hand-built parcels check how the stubs treat unknown codes,
 * unread trailing data and argument order. Safe-parcel tests check that fields round-trip by id
 * and that unknown fields are skipped. The calls list collects what the stubs receive, in order,
 * so one assertion can check a whole sequence.
 */
package ads.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ads.AdapterCreator;
import ads.AdapterInfoParcel;
import ads.OfflineUtilsStub;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import remote.IOfflineCallback;

/** The ad SDK's binder proxies and stubs, with their parcels, through a real Binder. */
@RunWith(RobolectricTestRunner.class)
public class AdsBinderTest {
    /**
     * JUnit builds a new test instance for every test method, so this list starts empty in each
     * test.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Each method either records its arguments into calls or returns a fixed value, so proxy
     * results can be matched one-to-one.
     */
    private final AdLoaderStub loader = new AdLoaderStub() {
        @Override public void loadAd(AdLoadRequest request) { calls.add(request); }
        @Override public String getAdUnitId() { return "unit-7"; }
        @Override public boolean isLoading() { return true; }
        @Override public String getResponseString() { return "response"; }
        // The request and the count are added as two separate entries, which is why the test later
        // compares a two-element sublist.
        @Override public void loadAds(AdLoadRequest request, int count) { calls.addAll(Arrays.asList(request, count)); }
    };

    @Test
    public void adLoaderProxyReachesStub() {
        AdLoader proxy = new AdLoaderProxy(loader);
        proxy.loadAd(new AdLoadRequest());
        // A null request has to come out of the parcel as null, next to the count 3.
        proxy.loadAds(null, 3);
        assertTrue(calls.get(0) instanceof AdLoadRequest);
        assertEquals(Arrays.asList(null, 3), calls.subList(1, 3));
        assertEquals("unit-7", proxy.getAdUnitId());
        assertTrue(proxy.isLoading());
        assertEquals("response", proxy.getResponseString());
    }

    @Test
    public void stubRefusesUnknownCodeAndUnreadData() throws Exception {
        Parcel data = Parcel.obtain();
        // The interface token has to match the stub's descriptor before any arguments are read.
        data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdLoader");
        // Code 9 is not handled by this stub, so transact returns false rather than throwing.
        assertFalse(loader.transact(9, data, Parcel.obtain(), 0));

        Parcel extra = Parcel.obtain();
        extra.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdLoader");
        // Code 1 gets an int 0 and then an extra int 5 that the stub never reads.
        extra.writeInt(0);
        extra.writeInt(5);
        Parcel reply = Parcel.obtain();
        loader.transact(1, extra, reply, 0);
        // The stub writes the trailing-data error into the reply instead of throwing it out of
        // transact, and readException rethrows it here.
        assertThrows(BadParcelableException.class, reply::readException);
        // The error is raised before dispatch, so loadAd is never reached.
        assertTrue(calls.isEmpty());
    }

    /**
     * Playback states used here: -1 before any call, 1 after play, 2 after pause and 0 after stop.
     */
    static class Video extends VideoControllerStub {
        boolean muted;
        int state = -1;
        VideoLifecycleCallbacks callbacks;
        @Override public void play() { state = 1; }
        @Override public void pause() { state = 2; }
        @Override public void stop() { state = 0; }
        @Override public void setMuted(boolean muted) { this.muted = muted; }
        @Override public boolean isMuted() { return muted; }
        @Override public int getPlaybackState() { return state; }
        @Override public float getCurrentTime() { return 1.5f; }
        @Override public float getDuration() { return 30f; }
        @Override public float getAspectRatio() { return 16f / 9; }
        @Override public VideoLifecycleCallbacks getVideoLifecycleCallbacks() { return callbacks; }
        @Override public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) { this.callbacks = callbacks; }
        @Override public boolean isCustomControlsEnabled() { return true; }
        @Override public boolean isClickToExpandEnabled() { return false; }
    }

    @Test
    public void videoControllerOverBinder() {
        Video video = new Video();
        // asInterface hands back the local object itself when it already implements the interface,
        // and null for a null binder.
        assertSame(video, VideoControllerStub.asInterface(video));
        assertNull(VideoControllerStub.asInterface(null));
        // Wrapping the stub in the proxy forces every call through transact, even though both
        // sides live in one process.
        VideoController proxy = new VideoControllerProxy(video);
        proxy.setMuted(true);
        proxy.pause();
        assertTrue(proxy.isMuted());
        assertEquals(2, proxy.getPlaybackState());
        proxy.stop();
        assertEquals(0, proxy.getPlaybackState());
        assertEquals(30f, proxy.getDuration(), 0f);
        assertEquals(1.5f, proxy.getCurrentTime(), 0f);
        assertEquals(16f / 9, proxy.getAspectRatio(), 0f);
        assertTrue(proxy.isCustomControlsEnabled());
        assertFalse(proxy.isClickToExpandEnabled());

        // A bare Binder has no local interface, so it is wrapped in VideoLifecycleCallbacksProxy.
        // The checks below compare the underlying binder, because each side of the parcel gets its
        // own wrapper.
        Binder callbacksBinder = new Binder();
        proxy.setVideoLifecycleCallbacks(new VideoLifecycleCallbacksProxy(callbacksBinder));
        assertSame(callbacksBinder, video.callbacks.asBinder());
        assertSame(callbacksBinder, proxy.getVideoLifecycleCallbacks().asBinder());
        // Passing null clears the callbacks, and the getter then returns null.
        proxy.setVideoLifecycleCallbacks(null);
        assertNull(proxy.getVideoLifecycleCallbacks());
    }

    @Test
    public void liteSdkInfoSendsVersionParcelAndCreator() {
        // asInterface on a bare Binder gives a wrapper, so only its asBinder identity is compared
        // at the end.
        AdapterCreator creator = AdapterCreator.asInterface(new Binder());
        LiteSdkInfoStub stub = new LiteSdkInfoStub() {
            // Each SdkVersionInfo field, including the long timestamp, must come back unchanged
            // from the proxy.
            @Override public SdkVersionInfo getLiteSdkVersion() { return new SdkVersionInfo(22, 6, 1700000000000L, "lite"); }
            @Override public AdapterCreator getAdapterCreator() { return creator; }
        };
        assertSame(stub, LiteSdkInfoStub.asInterface(stub));
        LiteSdkInfo proxy = new LiteSdkInfoProxy(stub);
        SdkVersionInfo version = proxy.getLiteSdkVersion();
        assertEquals(22, version.majorVersion);
        assertEquals(6, version.minorVersion);
        assertEquals(1700000000000L, version.timestamp);
        assertEquals("lite", version.label);
        assertSame(creator.asBinder(), proxy.getAdapterCreator().asBinder());
    }

    @Test
    public void offlineUtilsReadsArgumentsInOrder() throws Exception {
        OfflineUtilsStub stub = new OfflineUtilsStub() {
            @Override public void handleIntent(Intent intent) { calls.add(intent.getAction()); }
            @Override public void processRequest(IOfflineCallback callback, String first, String second) {
                calls.addAll(Arrays.asList(callback.asBinder(), first, second));
            }
            @Override public void flush() { calls.add("flush"); }
            @Override public IBinder asBinder() { return this; }
        };
        Binder callback = new Binder();
        // For code 2, the arguments are written as callback binder, then first, then second. The
        // stub must read them in that order or the strings would swap.
        Parcel data = offlineData();
        data.writeStrongBinder(callback);
        data.writeString("first");
        data.writeString("second");
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(2, data, reply, 0));
        // readException throws if the stub wrote an exception into the reply, so getting past it
        // means processRequest finished cleanly.
        reply.readException();

        Parcel intent = offlineData();
        // A leading 1 marks a non-null parcelable before the Intent's own data, as AIDL-style
        // parcels do.
        intent.writeInt(1);
        new Intent("ads.ACTION").writeToParcel(intent, 0);
        assertTrue(stub.transact(1, intent, Parcel.obtain(), 0));
        assertTrue(stub.transact(3, offlineData(), Parcel.obtain(), 0));
        // Code 4 is unknown, so transact returns false and nothing is recorded.
        assertFalse(stub.transact(4, offlineData(), Parcel.obtain(), 0));
        // The order shows that each call reached the stub synchronously, in transact order.
        assertEquals(Arrays.asList(callback, "first", "second", "ads.ACTION", "flush"), calls);
    }

    /**
     * Every raw transaction must start with the IOfflineUtils interface token.
     */
    private static Parcel offlineData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.offline.IOfflineUtils");
        return data;
    }

    @Test
    public void settingsManagerProxyWritesEachCall() {
        List<String> received = new ArrayList<>();
        // This binder plays the remote side: it enforces the token, records each code, and for
        // code 6 also reads the string and checks whether a binder followed.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
                // A code-6 call with app id "app-id" and a non-null binder is recorded as
                // "6:app-id:true".
                received.add(code + (code == 6 ? ":" + data.readString() + ":" + (data.readStrongBinder() != null) : ""));
                reply.writeNoException();
                // Only code 13 answers with a typed list, here two AdapterInfoParcel entries that
                // getAdapterList must unpack.
                if (code == 13) {
                    reply.writeTypedList(Arrays.asList(new AdapterInfoParcel(), new AdapterInfoParcel()));
                }
                return true;
            }
        };
        AdsSettingsManager proxy = new AdsSettingsManagerProxy(remote);
        proxy.start();
        proxy.initialize(ObjectWrapper.wrap("context"), "app-id");
        assertEquals(2, proxy.getAdapterList().size());
        // start is sent as code 1, initialize as code 6 with the wrapped context's binder, and
        // getAdapterList as code 13.
        assertEquals(Arrays.asList("1", "6:app-id:true", "13"), received);
    }

    @Test
    public void safeParcelsRoundTrip() {
        // Constructor order is text, intField3, intField4, flag5, intField6, intField7, children,
        // then flag9 through flag16. So this child has intField7 960 and flag9 true.
        AdRequestParcel child = new AdRequestParcel("320x50", 50, 150, false, 320, 960, null,
                true, false, false, false, false, false, false, false);
        AdRequestParcel parent = new AdRequestParcel("fluid", 1, 2, true, 3, 4, new AdRequestParcel[] {child},
                false, true, false, true, false, true, false, true);
        Parcel parcel = Parcel.obtain();
        parent.writeToParcel(parcel, 0);
        // The position is reset so the creator reads from the object header the writer began at.
        parcel.setDataPosition(0);
        AdRequestParcel read = AdRequestParcel.CREATOR.createFromParcel(parcel);
        assertEquals("fluid", read.text);
        assertArrayEquals(new int[] {1, 2, 3, 4}, new int[] {read.intField3, read.intField4, read.intField6, read.intField7});
        assertArrayEquals(new boolean[] {true, false, true, false, true, false, true, false, true},
                new boolean[] {read.flag5, read.flag9, read.flag10, read.flag11, read.flag12, read.flag13, read.flag14, read.flag15, read.flag16});
        assertEquals("320x50", read.children[0].text);
        assertEquals(960, read.children[0].intField7);
        assertTrue(read.children[0].flag9);
    }

    @Test
    public void safeParcelReaderSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the header position, and finishObjectHeader later fills in the
        // object's total length there.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, "banner", false);
        // Field id 40 belongs to no AdRequestParcel field, so the reader must skip it using its
        // own length header.
        SafeParcelWriter.writeLong(parcel, 40, 99L);
        SafeParcelWriter.writeInt(parcel, 6, 320);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // This int follows the object, so the reader has to stop at the object's recorded end for
        // it to stay readable.
        parcel.writeInt(12345);
        parcel.setDataPosition(0);
        AdRequestParcel read = AdRequestParcel.CREATOR.createFromParcel(parcel);
        assertEquals("banner", read.text);
        assertEquals(320, read.intField6);
        // A field that was never written keeps its default, so children stays null.
        assertNull(read.children);
        assertEquals(12345, parcel.readInt());
    }
}
