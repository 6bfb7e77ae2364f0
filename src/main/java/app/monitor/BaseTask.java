/*
 * Serves as the parent of network tasks. Its constructor tries to build two TLS contexts, each
 * trusting the certificates in one bundled raw keystore, and then initializes preferences and the
 * SDK core. Subclasses pass one of these contexts to applySslFactory before connecting. A context
 * stays null when the clock is past the fixed cutoff or its loading throws. In that case
 * applySslFactory falls back to the platform default socket factory.
 */
package app.monitor;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import clock.TimeUtils;
import pro.userx.R;
import pro.userx.SdkCore;

public class BaseTask {

    /**
     * Kept so subclasses can read resources and app data after construction, such as the version
     * code read by RequestConfigsTask.
     */
    public final Context appContext;
    /**
     * Built from the api_console keystore and used for the configs request; null when that
     * keystore was not loaded.
     */
    public SSLContext trustedSslContext;
    /**
     * Built from the api_cloud keystore; null when that keystore was not loaded or the cutoff had
     * passed.
     */
    public SSLContext cloudSslContext;

    public BaseTask(final Context appContext) {
        this.appContext = appContext;
        // the bundled certificates are only used until 2021-12-11 (UTC)
        if (TimeUtils.now() <= 1639180800000L) {
            // Declared outside the try so the finally block can close the stream whether loading
            // succeeds or throws; it stays null if opening the resource fails.
            InputStream is = null;
            try {
                is = appContext.getResources().openRawResource(R.raw.api_console);
                final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Reads the entries in the platform default keystore format, supplying no
                // password.
                keyStore.load(is, null);
                final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);

                trustedSslContext = SSLContext.getInstance("TLS");
                // Trust managers come only from the bundled keystore, while the null key managers
                // and random source let the provider pick its defaults.
                trustedSslContext.init(null, tmf.getTrustManagers(), null);

            } catch (final Exception e) {
                // Any failure is only logged, leaving trustedSslContext null so construction still
                // completes.
                Log.e("BaseTask", "Unable to init api_console ssl", e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (final Exception e) {
                    // Errors while closing are only printed; they do not affect a context that was
                    // already built.
                    e.printStackTrace();
                }
            }
        }
        // Repeats the same steps for the cloud keystore independently of the first, so one context
        // can be built while the other fails.
        if (TimeUtils.now() <= 1639180800000L) {
            InputStream is = null;
            try {
                is = appContext.getResources().openRawResource(R.raw.api_cloud);
                final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(is, null);
                final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);

                cloudSslContext = SSLContext.getInstance("TLS");
                cloudSslContext.init(null, tmf.getTrustManagers(), null);

            } catch (final Exception e) {
                Log.e("BaseTask", "Unable to init api_cloud ssl", e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after both TLS attempts whatever their outcome, so preferences are ready before a
        // subclass sends its first request.
        UserxPrefs.init(appContext);
        SdkCore.init(appContext);
    }

    /**
     * Acts only on HTTPS connections; a plain HTTP connection is left untouched and only logged.
     * For HTTPS, a null context makes it use the platform default socket factory instead of
     * failing, so callers may pass a context that could not be built.
     */
    public static void applySslFactory(HttpURLConnection connection, SSLContext sslContext) {
        final String TAG = "BaseTask";
        final String warningMsg;
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection secureConnection = (HttpsURLConnection) connection;
            SSLSocketFactory socketFactory = null;
            if (sslContext == null) {
                UserXLog.logWarningTagged(TAG, "SSLContext is null! Using default SSL socket factory!");
                socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

            } else {
                warningMsg = "Initialized secured SSL socket factory";
                UserXLog.logWarningTagged(TAG, warningMsg);
                socketFactory = sslContext.getSocketFactory();
            }
            secureConnection.setSSLSocketFactory(socketFactory);
        } else {
            warningMsg = "Using http connection!";
            UserXLog.logWarningTagged(TAG, warningMsg);
        }
    }
}
