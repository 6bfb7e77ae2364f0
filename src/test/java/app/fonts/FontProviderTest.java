/*
 * Tests FontProvider's loading of a font family from a content provider, and the classes that pass
 * the result on. installProvider writes a 64-byte file into the cache directory, registers a
 * package that owns the Fonts provider and signs with CERT, and resets codes. Fonts answers one
 * row per entry of codes and opens that same file for every row. Tests vary the authority,
 * certificate and codes to reach each result code, and also check caching and the fan-out of one
 * result to pending consumers.
 */
package app.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat.Columns;
import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fonts.FontProvider.FontResult;

@RunWith(RobolectricTestRunner.class)
public class FontProviderTest {
    static final String AUTHORITY = "org.dallario.test.fonts";
    static final String PACKAGE = "org.dallario.test.fontprovider";
    /**
     * A request has to carry these same bytes for the certificate check against the package
     * signature to pass.
     */
    static final byte[] CERT = {1, 2, 3};
    /** The result code of each font row that the provider answers. */
    static int[] codes = {0};

    public static final class Fonts extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Columns._ID, Columns.FILE_ID,
                Columns.TTC_INDEX, Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
            for (int i = 0; i < codes.length; ++i) {
                // Row i gets id i+1, file id -1, ttc index 0, no variation settings, weight 400,
                // upright, and result code codes[i].
                cursor.addRow(new Object[] {i + 1, -1, 0, null, 400, 0, codes[i]});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // openFile ignores the uri, so every row resolves to the file that installProvider
            // wrote.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "font.ttf"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    Context context;

    @Before
    public void installProvider() throws IOException {
        context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "font.ttf"))) {
            // The file is written before the provider is created, so openFile always finds it.
            out.write(new byte[64]);
        }
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = Fonts.class.getName();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = PACKAGE;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = PACKAGE;
        provider.applicationInfo = pkg.applicationInfo;
        pkg.providers = new ProviderInfo[] {provider};
        pkg.signatures = new Signature[] {new Signature(CERT)};
        // Installing the package lets the package manager resolve the authority and the signature
        // that the loader checks.
        shadowOf(context.getPackageManager()).installPackage(pkg);
        Robolectric.buildContentProvider(Fonts.class).create(provider);
        // codes is static and survives between tests, so each test starts again from a single
        // successful row.
        codes = new int[] {0};
    }

    static FontRequest request(String authority, byte[] cert) {
        // The certificate list holds one set with a single certificate.
        return new FontRequest(authority, PACKAGE, "name=Test", Collections.singletonList(Collections.singletonList(cert)));
    }

    @Test
    public void loadedFontIsDeliveredOnTheHandler() throws Exception {
        // The load runs on FontProvider.executor, and get blocks until its FontResult is ready.
        FontResult result = (FontResult) FontProvider.executor
            .submit(new FontLoadCallable("delivered", context, request(AUTHORITY, CERT), Typeface.NORMAL)).get();
        assertEquals(0, result.resultCode);
        assertNotNull(result.typeface);

        Typeface[] got = new Typeface[1];
        ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
            @Override public void onFontRetrieved(Typeface typeface) { got[0] = typeface; }
            @Override public void onFontRetrievalFailed(int reason) { throw new AssertionError(reason); }
        };
        new TypefaceResultDispatcher(new TypefaceCompat.ResourcesCallbackAdapter(callback),
            new Handler(Looper.getMainLooper())).dispatchResult(result);
        // dispatchResult posts to the handler, so the callback has not run until the main looper
        // is idled.
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(result.typeface, got[0]);
    }

    @Test
    public void failureCodeGoesToTheFailureCallback() {
        int[] reason = {0};
        ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
            @Override public void onFontRetrieved(Typeface typeface) { throw new AssertionError(); }
            @Override public void onFontRetrievalFailed(int code) { reason[0] = code; }
        };
        new TypefaceResultDispatcher(new TypefaceCompat.ResourcesCallbackAdapter(callback),
            new Handler(Looper.getMainLooper())).dispatchResult(new FontResult(-2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, reason[0]);
    }

    @Test
    public void resultCodes() {
        // An unknown authority gives -1, a mismatched certificate gives -2, and no rows gives 1.
        // Rows 0, 3, -1 give 3, while rows 0, -2 give -3.
        assertEquals(-1, FontProvider.loadFontFamily("a", context, request("no.such.fonts", CERT), 0).resultCode);
        assertEquals(-2, FontProvider.loadFontFamily("b", context, request(AUTHORITY, new byte[] {9}), 0).resultCode);
        codes = new int[0];
        assertEquals(1, FontProvider.loadFontFamily("c", context, request(AUTHORITY, CERT), 0).resultCode);
        codes = new int[] {0, 3, -1};
        assertEquals(3, FontProvider.loadFontFamily("d", context, request(AUTHORITY, CERT), 0).resultCode);
        codes = new int[] {0, -2};
        assertEquals(-3, FontProvider.loadFontFamily("e", context, request(AUTHORITY, CERT), 0).resultCode);
        // Any throwable becomes -3 in the safe callable.
        assertEquals(-3, new FontLoadSafeCallable("f", null, request(AUTHORITY, CERT), 0).call().resultCode);
    }

    @Test
    public void onlyBuiltTypefacesAreCached() {
        // The first load fails with code 5 and stores nothing. The successful load then caches its
        // typeface under "cached", so the third load returns it with code 0 even though the
        // provider now answers 5.
        codes = new int[] {5};
        assertEquals(5, FontProvider.loadFontFamily("cached", context, request(AUTHORITY, CERT), 0).resultCode);
        codes = new int[] {0};
        Typeface first = FontProvider.loadFontFamily("cached", context, request(AUTHORITY, CERT), 0).typeface;
        codes = new int[] {5};
        FontResult again = FontProvider.loadFontFamily("cached", context, request(AUTHORITY, CERT), 0);
        assertEquals(0, again.resultCode);
        assertSame(first, again.typeface);
    }

    @Test
    public void oneResultReachesEveryWaitingConsumerOnce() {
        List<FontResult> seen = new ArrayList<>();
        Consumer<FontResult> consumer = seen::add;
        // pendingRequests is guarded by FontProvider.lock, so the test holds it while seeding the
        // map.
        synchronized (FontProvider.lock) {
            // The same consumer is listed twice under one key, so one delivery should add two
            // results.
            FontProvider.pendingRequests.put("shared", new ArrayList<>(Arrays.asList(consumer, consumer)));
        }
        FontResult result = new FontResult(-3);
        FontRequestListener listener = new FontRequestListener("shared");
        // The first accept reaches every consumer waiting on "shared". The second adds nothing, so
        // seen holds exactly two entries.
        listener.accept(result);
        listener.accept(result);
        assertEquals(Arrays.asList(result, result), seen);
    }
}
