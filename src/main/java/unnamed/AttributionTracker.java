/*
 * Gathers install attribution from the install referrer string and keeps it in the "attribution"
 * SharedPreferences. It reports the install, the conversion and queued app actions to a tracking
 * server through the Retrofit AdApi. registerInstallIfNeeded is the entry point: without a stored
 * record or an advertising ID it connects the InstallReferrerClient, whose ReferrerStateListener
 * calls parseInstallReferrer, which stores a new record and comes back to registerInstallIfNeeded.
 * With a tid present it sends the install, then the conversion once ConversionActionTriggered is
 * set, then any queued actions. Each of the tracker's own instance methods runs under its monitor;
 * the install and conversion response handlers run on the main thread without it.
 */
package unnamed;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.dallario.R;
import org.fentavik.SmartManager;
import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AttributionTracker {

    /**
     * Filled lazily by getInstance; handleConversionTrigger reaches the tracker only through it.
     */
    public static AttributionTracker instance;

    /**
     * Built by the first registerInstallIfNeeded that needs the referrer and reused afterwards;
     * ReferrerStateListener reads the referrer details through this same client and ends its
     * connection after parsing.
     */
    public InstallReferrerClient referrerClient;

    /**
     * Cached ad unit config. It is set when the referrer's ad_params decrypt and parse, or by
     * loadAdParams from the stored AdParams value. Once it is non-null, loadAdParams returns it
     * without reading preferences.
     */
    public AdUnitConfig adParams = null;
    /**
     * Cached install record, null until loadInstallInfo parses the stored InstallInfo or
     * parseInstallReferrer builds a new one. Empty fallbacks from loadInstallInfo(true) are not
     * stored here, so checking this field after loadInstallInfo(false) tells whether a record
     * exists.
     */
    public AttributionParams installInfo = null;

    /**
     * True from the moment sendPendingAppActions enqueues a batch until its response succeeds or
     * onFinalFailure runs; while it is set, further calls return without sending.
     */
    public boolean actionsSending = false;
    /**
     * Counts started sends only to number them in the log; nothing resets it.
     */
    public long sendRequestCount = 0;

    public SharedPreferences prefs;

    public AdApi api;

    /** The application context, for the version code and the ANDROID_ID. */
    public final Context appContext;

    public AttributionTracker(Context context) {

        // Keys kept in this file are InstallInfo, ParsedParams, referrer, AdParams, AppActions and
        // the InstallRegistered, ConversionActionTriggered and ConversionRegistered flags.
        prefs = context.getSharedPreferences("attribution", Context.MODE_PRIVATE);

        appContext = context.getApplicationContext();

        // Gson normally throws on NaN or infinite doubles; this instance writes them out instead.
        // It is used only by the Retrofit converter below, while the rest of the class parses with
        // default Gson instances.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeSpecialFloatingPointValues();
        Gson gson = builder.create();

        // The tracker's base URL is a setting; it must end in "/".
        String baseUrl = context.getString(R.string.tracker_base_url);

        OkHttpClient client = new OkHttpClient();

        // Built-in converters first, then the added ones, then the platform defaults. Callbacks
        // run on the main thread, as the Android platform delivers them, because the retries post
        // to the calling thread's Looper.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(new yf.BuiltInConverters())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(ContextCompat.getMainExecutor(appContext))
                .build();

        // Every AdApi method called on api is dispatched to Retrofit's dynamic proxy.
        api = retrofit.create(AdApi.class);
    }

    /**
     * Reads the install record as loadInstallInfo(true) gives it, so an impression before any
     * referrer is parsed finds no conversion action. The conversion is marked as triggered only
     * for the "ShowInterstitial" action with at least one counted conversion.
     */
    public static void handleConversionTrigger(Context context, int conversionsCount) {

        // Creates the tracker on first use; the context passed in matters only then.
        AttributionTracker at = AttributionTracker.getInstance(context);

        synchronized (at) {

            String conversionAction = at.loadInstallInfo(true).conversionAction;

            // An empty action string is treated the same as a missing one.
            if (conversionAction == null || conversionAction.length() <= 0) {
                conversionAction = null;
            }

            if (conversionsCount > 0 && "ShowInterstitial".equals(conversionAction)) {

                // Re-entering the monitor already held above does not block, because Java monitors
                // are reentrant, and registerConversionIfNeeded synchronizes on the same tracker.
                synchronized (at) {
                    // commit writes the flag before registerConversionIfNeeded runs, and that
                    // method returns at once unless this flag is true.
                    at.prefs.edit().putBoolean("ConversionActionTriggered", true).commit();
                    at.registerConversionIfNeeded(context);
                }
            }
        }
    }

    /**
     * Returns the cached record if there is one, otherwise parses the stored InstallInfo JSON and
     * caches the result. When nothing usable is stored, createIfEmpty chooses between a fresh
     * uncached AttributionParams and null; callers that check the installInfo field afterwards
     * pass false.
     */
    public final synchronized AttributionParams loadInstallInfo(boolean createIfEmpty) {

        if (installInfo != null) {
            return installInfo;
        }

        String installInfoJson = prefs.getString("InstallInfo", null);

        if (installInfoJson == null || installInfoJson.isEmpty()) {
            Log.d("TR@CK_Attribution", "loadInstallInfo(): install info is empty");
            if (createIfEmpty) {
                return new AttributionParams();
            }
            return null;
        }

        try {
            Gson gson = new Gson();
            installInfo = gson.fromJson(installInfoJson, AttributionParams.class);

            // Records stored without an app version come back as 0 and get the current version
            // code. For example, a stored JSON lacking appVersion yields
            // getVersionCode(appContext) in memory, but the value is not written back.
            if (installInfo.appVersion == 0) {
                installInfo.appVersion = getVersionCode(appContext);
            }

            if (installInfo != null || !createIfEmpty) {
                return installInfo;
            }

            return new AttributionParams();
        } catch (Exception e) {
            Log.d("TR@CK_Attribution", "Error during install info load: " + e.getMessage());
            if (createIfEmpty) {
                return new AttributionParams();
            }
            return null;
        }
    }

    /**
     * Sends one batch of queued actions at a time. The batch is removed from storage only after
     * the server answers with error code 0, and anything stored meanwhile goes out in a following
     * request.
     */
    public final void sendPendingAppActions(final Context context, final RegisterActionsRequest pendingRequest) {

        synchronized (this) {

            // A call made while a batch is in flight is dropped, not queued. Only actions already
            // saved under AppActions are picked up again by the success path below.
            if (actionsSending) {

                Log.d(
                        "TR@CK_Attribution",
                        "Tried to send pending app actions ("
                                + pendingRequest.actions.size() + ") but sending is already active");

                return;
            }

            actionsSending = true;
            sendRequestCount++;

            Log.d("TR@CK_Attribution", "Send pending app actions. Request #" + sendRequestCount + " (" + pendingRequest.actions.size() + ")");

            // Version fields are stamped on every send and every retry, so each request carries
            // the version running when it was sent.
            pendingRequest.currentAppVersion = getVersionCode(context);
            pendingRequest.currentSmartVersion = 64L;

            AttributionRetryCallback<ResponseBody> cb = new AttributionRetryCallback<ResponseBody>(context, "sendAppActions") {

                // Holds the batch last sent. resendRequest replaces it, and the success path
                // removes exactly these actions from storage.
                RegisterActionsRequest request = pendingRequest;

                @Override
                public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Runs on the main thread through the Retrofit callback executor, so it takes
                    // the tracker's monitor itself before touching storage or actionsSending.
                    synchronized (AttributionTracker.this) {

                        if (response.body() == null) {
                            String msg = "App actions registration error - no response";
                            Log.d("TR@CK_Attribution", msg);
                            handleFailure(call, msg);
                            return;
                        }

                        String responseStr = null;
                        RegisterActionsRequest newRequest;
                        try {
                            responseStr = response.body().string();
                            Gson gson = new Gson();
                            // A body that Gson reads as null, such as an empty string, counts as
                            // an invalid response; any parsed errorCode other than 0 counts as a
                            // server error.
                            ErrorInfo errorInfo = gson.fromJson(responseStr, ErrorInfo.class);
                            if (errorInfo == null) {
                                String msg = "App actions registration invalid response: " + responseStr;
                                Log.d("TR@CK_Attribution", msg);
                                handleFailure(call, msg);
                                return;
                            } else if (errorInfo.errorCode != 0) {
                                String msg = "App actions registration error #" + errorInfo.errorCode + ": " + errorInfo.errorMessage;
                                Log.d("TR@CK_Attribution", msg);
                                handleFailure(call, msg);
                                return;
                            }

                            logMessage("App actions registration done (" + request.actions.size() + ")");

                            // The store is read again because actions may have been saved while
                            // the request was in flight.
                            newRequest = loadAppActions();

                            // Walking backwards keeps the indexes of unvisited entries valid while
                            // removing. Example: with [a, b, c] stored after sending [a, b], only
                            // [c] is left; matching uses the actions' equals.
                            for (int i = newRequest.actions.size() - 1; i >= 0; i--) {
                                if (request.actions.contains(newRequest.actions.get(i))) {
                                    newRequest.actions.remove(i);
                                }
                            }

                            saveAppActions(newRequest);
                        } catch (Exception e) {
                            String msg = "Error during app actions response processing: " + e.getMessage() + ", response: " + (responseStr == null ? "<empty>" : responseStr);
                            Log.d("TR@CK_Attribution", msg);
                            handleFailure(call, msg);
                            return;
                        }

                        // Cleared before the recursive call, which would otherwise see the flag
                        // still set and return without sending.
                        AttributionTracker.this.actionsSending = false;

                        if (newRequest.actions.size() > 0) {
                            logMessage("Send pending app actions recursively (" + newRequest.actions.size() + ")");
                            sendPendingAppActions(context, newRequest);
                        }
                    }
                }

                @Override
                public final void resendRequest() {

                    synchronized (AttributionTracker.this) {
                        // A retry sends whatever is stored now, not the batch first sent, and
                        // replaces request so the success path later removes this newer set.
                        request = loadAppActions();
                        request.currentAppVersion = getVersionCode(context);
                        request.currentSmartVersion = 64L;
                        logMessage("Retry send pending app actions (" + request.actions.size() + ")");
                        // Passing this reuses the same callback object and, with it, its attempts
                        // count.
                        api.registerActions(request).enqueue(this);
                    }
                }

                @Override
                public final void onFinalFailure(String errorMessage) {
                    logMessage("App actions registration failed: " + errorMessage);
                    // Clearing the flag lets a later call try again; the unsent actions stay in
                    // AppActions.
                    actionsSending = false;
                }
            };

            api.registerActions(pendingRequest).enqueue(cb);
        }
    }

    /**
     * Builds a new install record from the device and the referrer string, and persists it with
     * the parsed key-value map and any ad params. It then starts install registration and reports
     * attribution. ReferrerStateListener calls it while holding the tracker's monitor, and each
     * synchronized call made from here re-enters that monitor.
     */
    public final synchronized void parseInstallReferrer(
            final Context context, final String referrer, final of.DateTime installBeginTime, final long installBeginTimeSeconds, final long referrerClickTimeSeconds) {

        pf.AbstractDateTime installInstant = installBeginTime;

        // InstallRefReceived is logged and flushed before parsing, so it goes out even if parsing
        // throws below.
        Analytics.logEvent(context, "InstallRefReceived", "launch", SmartManager.getLaunchNo(context));

        Analytics.flush();

        try {
            // All writes go into this editor, and commit is the last step of the try block. When
            // any step throws, none of them reach storage, not even the raw referrer, although
            // installInfo in memory has already been replaced.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("referrer", referrer);

            String[] entries = referrer.split("&");

            // Each parse creates a new record with a new random installId, replacing any cached
            // one.
            installInfo = new AttributionParams();
            installInfo.installId = UUID.randomUUID().toString();

            installInfo.testDevice = !SmartManager.releaseVersion;

            installInfo.installReferrer = referrer;

            try {
                // If reading ANDROID_ID throws, the error is reported and parsing goes on with
                // androidId left unset.
                installInfo.androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
            } catch (Exception e) {
                Analytics.reportError(context, "AndroidIdGetError", "error", e.getMessage(), "stackTrace", Arrays.toString(e.getStackTrace()), "launch", SmartManager.getLaunchNo(context));
            }

            installInfo.apiLevel = android.os.Build.VERSION.SDK_INT;
            installInfo.osRelease = android.os.Build.VERSION.RELEASE;
            installInfo.osIncremental = android.os.Build.VERSION.INCREMENTAL;
            installInfo.osBuildNumber = android.os.Build.DISPLAY;
            // SECURITY_PATCH exists only from API 23 (M), so older devices leave securityPatch
            // unset.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                installInfo.securityPatch = android.os.Build.VERSION.SECURITY_PATCH;
            }
            installInfo.deviceBrand = android.os.Build.BRAND;
            installInfo.deviceModel = android.os.Build.MODEL;
            // From API 24 (N) the first entry of the user's locale list is used, and earlier
            // versions use the default locale. A language key in the referrer overrides this value
            // later in the loop.
            installInfo.language = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault()).getLanguage();
            installInfo.languageIso3 = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault()).getISO3Language();
            installInfo.referrerClickTimeSeconds = referrerClickTimeSeconds;
            installInfo.installBeginTimeSeconds = installBeginTimeSeconds;
            // Raw offset in milliseconds, without daylight saving; for example 3600000 for UTC+1.
            installInfo.tzRawOffset = TimeZone.getDefault().getRawOffset();

            // Install date and time are formatted in the UTC zone
            DateTimeZone utcZone = DateTimeZone.UTC;
            // The chronology is compared with the input's own so that the instant is reused when
            // it is already in UTC. Example: an install begun at 23:30 at UTC-2 is stored with the
            // next day's date and a time of 01:30:00.
            Chronology dateChronology = DateTimeUtils.getChronology(installBeginTime.chronology.withZone(utcZone));
            installInfo.installDate = (dateChronology == installBeginTime.chronology ? installInstant : new of.DateTime(installBeginTime.millis, dateChronology)).toString("yyyy-MM-dd");
            Chronology timeChronology = DateTimeUtils.getChronology(installBeginTime.chronology.withZone(utcZone));
            installInfo.installTime = (timeChronology != installBeginTime.chronology ? new of.DateTime(installBeginTime.millis, timeChronology) : installInstant).toString("yyyy-MM-dd HH:mm:ss");
            installInfo.packageName = context.getPackageName();
            installInfo.appVersion = getVersionCode(context);
            installInfo.smartVersion = 64L;

            // Keeps every key seen, recognized or not, except ad_params, and is saved as JSON
            // under ParsedParams.
            Map<String, String> parsedParams = new Hashtable<>();

            for (String entry : entries) {
                // Skips an empty piece from a leading, trailing or doubled & and any bare token
                // without =.
                if (entry.isEmpty() || !entry.contains("=")) {
                    continue;
                }
                // The limit of 2 keeps later = signs in the value: clickid=a=b gives key clickid
                // and value a=b.
                String[] keyValue = entry.split("=", 2);
                String keyParam = keyValue[0];
                String valueParam = keyValue[1];
                // Keys not listed fall through without touching installInfo. A repeated key
                // overwrites the earlier value, both here and in parsedParams. Values such as tid
                // and the ids are stored as received, while city, the tokens and the other
                // decodeUrl cases go through AttributionParams.decodeUrl.
                switch (keyParam) {
                    case "tid": {
                        installInfo.tid = valueParam;
                        break;
                    }
                    case "payout": {
                        installInfo.payout = valueParam;
                        break;
                    }
                    case "currency": {
                        installInfo.currency = valueParam;
                        break;
                    }
                    case "country": {
                        installInfo.country = valueParam;
                        break;
                    }
                    case "city": {
                        installInfo.city = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "user": {
                        installInfo.user = valueParam;
                        break;
                    }
                    case "affiliate_user": {
                        installInfo.affiliateUser = valueParam;
                        break;
                    }
                    case "campaignid": {
                        installInfo.campaignId = valueParam;
                        break;
                    }
                    case "landerid": {
                        installInfo.landerId = valueParam;
                        break;
                    }
                    case "offerid": {
                        installInfo.offerId = valueParam;
                        break;
                    }
                    case "network": {
                        installInfo.network = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "isp": {
                        installInfo.isp = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "source": {
                        installInfo.source = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "sub": {
                        installInfo.subId = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "language": {
                        installInfo.language = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "clickid": {
                        installInfo.clickId = valueParam;
                        break;
                    }
                    case "externalid": {
                        installInfo.externalId = valueParam;
                        break;
                    }
                    case "campaign_path": {
                        installInfo.campaignPath = valueParam;
                        break;
                    }
                    case "browser": {
                        installInfo.browser = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "browserversion": {
                        installInfo.browserVersion = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "os": {
                        installInfo.os = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "osversion": {
                        installInfo.osVersion = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "device": {
                        installInfo.deviceType = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    // Referrer brand and model replace the Build values assigned above.
                    case "brand": {
                        installInfo.deviceBrand = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "model": {
                        installInfo.deviceModel = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "size": {
                        installInfo.screenResolution = valueParam;
                        break;
                    }
                    case "diagonal": {
                        installInfo.screenDiagonal = valueParam;
                        break;
                    }
                    case "token1": {
                        installInfo.token1 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token2": {
                        installInfo.token2 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token3": {
                        installInfo.token3 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token4": {
                        installInfo.token4 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token5": {
                        installInfo.token5 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token6": {
                        installInfo.token6 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token7": {
                        installInfo.token7 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token8": {
                        installInfo.token8 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token9": {
                        installInfo.token9 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token10": {
                        installInfo.token10 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token11": {
                        installInfo.token11 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token12": {
                        installInfo.token12 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token13": {
                        installInfo.token13 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token14": {
                        installInfo.token14 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "token15": {
                        installInfo.token15 = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "utm_source": {
                        installInfo.utmSource = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "utm_medium": {
                        installInfo.utmMedium = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "utm_campaign": {
                        installInfo.utmCampaign = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "utm_term": {
                        installInfo.utmTerm = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "utm_content": {
                        installInfo.utmContent = AttributionParams.decodeUrl(valueParam);
                        break;
                    }
                    case "conversion_action": {
                        // This raw value later decides, in handleConversionTrigger and
                        // registerConversionIfNeeded, whether a conversion is ever sent.
                        installInfo.conversionAction = valueParam;
                        break;
                    }
                    case "ad_params": {
                        Log.d("TR@CK_Attribution", "Raw ad params " + valueParam);
                        // Restore standard base64 from its URL-safe form and pad it to a multiple of four
                        String urlDecoded = valueParam.replace('-', '+').replace('_', '/');
                        // Example: a 10-character value gives 3 - 13 % 4 = 2, so %02d formats 00
                        // and == is appended to reach 12; a length already divisible by 4 gives 0
                        // and nothing is added.
                        int padding = 3 - (urlDecoded.length() + 3) % 4;
                        if (padding > 0) {
                            String p = String.format("%0" + padding + "d", 0);
                            urlDecoded += p.replace("0", "=");
                        }
                        Log.d("TR@CK_Attribution", "Urldecoded ad params " + urlDecoded);
                        // Only JsonSyntaxException failures are caught below. Any other failure here reaches
                        // the outer catch and aborts the whole referrer parse.
                        String adParamsStr = new AesDecryptor("YOUR_AD_PARAMS_KEY").decrypt(urlDecoded);
                        Log.d("TR@CK_Attribution", "Read ad params " + adParamsStr);
                        Gson gson = new Gson();
                        try {
                            adParams = gson.fromJson(adParamsStr, AdUnitConfig.class);
                        } catch (JsonSyntaxException e) {
                            Log.d("TR@CK_Attribution", "Ad params parse exception: " + e.getMessage());
                            adParams = null;
                        }
                        // Only params that parsed to a non-null object are stored under AdParams.
                        // A failed parse leaves adParams null, so sendAdSettings after parsing
                        // falls back to loadAdParams.
                        if (adParams != null) {
                            editor.putString("AdParams", adParamsStr);
                        }
                        break;
                    }
                }
                // ad_params is left out of this log line and of parsedParams.
                if (!keyParam.equals("ad_params")) {
                    Log.d("TR@CK_Attribution", "Parsed  " + keyParam + " = " + valueParam);
                    parsedParams.put(keyParam, valueParam);
                }
            }

            // Without an advertising ID, gaidFilled stays false. registerInstallIfNeeded then
            // reconnects to the referrer service, and applyInstallInfoFromServer can fill the ID
            // in later.
            AdIdInfo adIdInfo = AdIdProvider.get();
            if (adIdInfo.available) {
                installInfo.gaid = adIdInfo.adId;
                installInfo.gaidFilled = true;
            }

            editor.putString("InstallInfo", new Gson().toJson(installInfo));
            editor.putString("ParsedParams", new Gson().toJson(parsedParams));
            editor.commit();
        } catch (Exception e) {
            Analytics.reportError(context, "InstallRefParseError", "error", e.getMessage(), "stackTrace", Arrays.toString(e.getStackTrace()), "launch", SmartManager.getLaunchNo(context));

            return;
        }

        Analytics.reportEvent(context, "InstallRefParsed", "launch", SmartManager.getLaunchNo(context), "hasTid", installInfo.hasTid());

        // Runs registration again now that installInfo is set; with a tid and an advertising ID it
        // sends the install at once.
        registerInstallIfNeeded(context);

        AnalyticsReporter.setUserProperties(context);
        AnalyticsReporter.sendAttribution(context, installInfo);
        AnalyticsReporter.sendAdSettings(context, adParams == null ? loadAdParams() : adParams);

        Analytics.flush();
    }

    /**
     * Sends the conversion once, and only after ConversionActionTriggered is set. A record lacking
     * a tid or a conversion action is marked registered without a request and never tried again.
     * ConversionRegistered is set only by the server's success response, so each call before that
     * response arrives enqueues another request.
     */
    public final synchronized void registerConversionIfNeeded(final Context context) {

        if (prefs.getBoolean("ConversionRegistered", false)) {
            Log.d("TR@CK_Attribution", "Conversion is already registered or permanent skip enabled");
            return;
        }

        boolean hasTid;

        if (!prefs.getBoolean("ConversionActionTriggered", false)) {
            return;
        }

        // false leaves installInfo null when nothing is stored, which the next check reads.
        loadInstallInfo(false);

        if (installInfo == null) {
            return;
        }

        hasTid = installInfo.hasTid();
        String conversionAction = installInfo.conversionAction;
        if (conversionAction == null || conversionAction.length() <= 0) {
            conversionAction = null;
        }

        if (hasTid && conversionAction != null) {
            sendConversion(context);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // apply updates the in-memory value at once and writes to disk in the background.
            editor.putBoolean("ConversionRegistered", true).apply();
        }
    }

    /**
     * Returns the stored action queue, or an empty request when nothing parsable is stored, with
     * every install field overwritten from the current install record. Stored copies of those
     * fields are replaced, so only the action data comes from AppActions.
     */
    public final synchronized RegisterActionsRequest loadAppActions() {

        String actionsJson = prefs.getString("AppActions", null);

        RegisterActionsRequest actions = null;
        if (actionsJson != null && !actionsJson.isEmpty()) {

            try {
                Gson gson = new Gson();
                actions = gson.fromJson(actionsJson, RegisterActionsRequest.class);
            } catch (Exception e) {
                // A broken stored value is replaced by an empty request below
            }
        }

        if (actions == null) {
            actions = new RegisterActionsRequest();
        }

        // With no stored record this is a fresh AttributionParams, so the request carries its
        // empty defaults.
        AttributionParams installInfo = loadInstallInfo(true);

        actions.installId = installInfo.installId;
        actions.testDevice = installInfo.testDevice;
        actions.gaid = installInfo.gaid;
        actions.gaidFilled = installInfo.gaidFilled;
        actions.androidId = installInfo.androidId;
        actions.apiLevel = installInfo.apiLevel;
        actions.osRelease = installInfo.osRelease;
        actions.osIncremental = installInfo.osIncremental;
        actions.osBuildNumber = installInfo.osBuildNumber;
        actions.securityPatch = installInfo.securityPatch;
        actions.referrerClickTimeSeconds = installInfo.referrerClickTimeSeconds;
        actions.installBeginTimeSeconds = installInfo.installBeginTimeSeconds;
        actions.tzRawOffset = installInfo.tzRawOffset;
        actions.installDate = installInfo.installDate;
        actions.installTime = installInfo.installTime;
        actions.packageName = installInfo.packageName;
        actions.appVersion = installInfo.appVersion;
        actions.smartVersion = installInfo.smartVersion;
        actions.tid = installInfo.tid;
        actions.currency = installInfo.currency;
        actions.payout = installInfo.payout;
        actions.conversionAction = installInfo.conversionAction;
        actions.language = installInfo.language;
        actions.languageIso3 = installInfo.languageIso3;
        actions.country = installInfo.country;
        actions.city = installInfo.city;
        actions.network = installInfo.network;
        actions.source = installInfo.source;
        actions.subId = installInfo.subId;
        actions.clickId = installInfo.clickId;
        actions.externalId = installInfo.externalId;
        actions.user = installInfo.user;
        actions.affiliateUser = installInfo.affiliateUser;
        actions.campaignId = installInfo.campaignId;
        actions.landerId = installInfo.landerId;
        actions.offerId = installInfo.offerId;
        actions.campaignPath = installInfo.campaignPath;
        actions.isp = installInfo.isp;
        actions.browser = installInfo.browser;
        actions.browserVersion = installInfo.browserVersion;
        actions.os = installInfo.os;
        actions.osVersion = installInfo.osVersion;
        actions.language = installInfo.language;
        actions.deviceType = installInfo.deviceType;
        actions.deviceBrand = installInfo.deviceBrand;
        actions.deviceModel = installInfo.deviceModel;
        actions.screenResolution = installInfo.screenResolution;
        actions.screenDiagonal = installInfo.screenDiagonal;
        actions.utmSource = installInfo.utmSource;
        actions.utmMedium = installInfo.utmMedium;
        actions.utmCampaign = installInfo.utmCampaign;
        actions.utmTerm = installInfo.utmTerm;
        actions.utmContent = installInfo.utmContent;
        actions.token1 = installInfo.token1;
        actions.token2 = installInfo.token2;
        actions.token3 = installInfo.token3;
        actions.token4 = installInfo.token4;
        actions.token5 = installInfo.token5;
        actions.token6 = installInfo.token6;
        actions.token7 = installInfo.token7;
        actions.token8 = installInfo.token8;
        actions.token9 = installInfo.token9;
        actions.token10 = installInfo.token10;
        actions.token11 = installInfo.token11;
        actions.token12 = installInfo.token12;
        actions.token13 = installInfo.token13;
        actions.token14 = installInfo.token14;
        actions.token15 = installInfo.token15;

        actions.installReferrer = installInfo.installReferrer;

        return actions;
    }

    /**
     * Replaces the whole stored queue with this request's JSON and commits synchronously.
     */
    public final synchronized void saveAppActions(RegisterActionsRequest actions) {

        String actionsJson;
        Gson gson = new Gson();
        actionsJson = gson.toJson(actions);

        Log.d("TR@CK_Attribution", "Saving actions " + actionsJson);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AppActions", actionsJson);
        editor.commit();
    }

    /**
     * Never returns null. When nothing is stored, or parsing fails with JsonSyntaxException, an empty AdUnitConfig
     * is cached and returned. Params stored later are not read until adParams is reassigned.
     */
    public final synchronized AdUnitConfig loadAdParams() {

        if (adParams != null) {
            return adParams;
        }

        String adParamsJson = prefs.getString("AdParams", null);

        if (adParamsJson == null || adParamsJson.isEmpty()) {
            return adParams = new AdUnitConfig();
        }

        Gson gson = new Gson();
        try {
            adParams = gson.fromJson(adParamsJson, AdUnitConfig.class);
        } catch (JsonSyntaxException e) {
            adParams = new AdUnitConfig();
            Log.d("TR@CK_Attribution", "Ad params parse exception: " + e.getMessage());
        }
        return adParams;
    }

    /**
     * Chooses the next registration step from the stored flag and the install record: fetch the
     * referrer, send the install, or mark the install done.
     */
    public final synchronized void registerInstallIfNeeded(final Context context) {

        // Even when the install is done, a pending conversion still gets its chance.
        if (prefs.getBoolean("InstallRegistered", false)) {
            Log.d("TR@CK_Attribution", "Install is already registered or permanent skip enabled");
            logEmptyListener();
            registerConversionIfNeeded(context);
            return;
        }

        loadInstallInfo(false);

        // A record without an advertising ID also goes back to the referrer service, but
        // ReferrerStateListener parses only while installInfo is still null.
        if (installInfo == null || !installInfo.gaidFilled) {

            Log.d("TR@CK_Attribution", "Empty install info, connecting to GP...");

            if (referrerClient == null) {
                // One client is built and kept for later connection attempts.
                referrerClient = InstallReferrerClient.newBuilder(context).build();
            }

            referrerClient.startConnection(new ReferrerStateListener(this, this, context));
        } else {

            logEmptyListener();

            // Without a tid the install is marked registered and never sent.
            if (installInfo.hasTid()) {
                sendInstall(context);
                // Called right after enqueuing the install, before its response; the conversion
                // still waits for ConversionActionTriggered.
                registerConversionIfNeeded(context);

                // Actions queued before the install record existed are sent now, with their
                // install fields filled in by loadAppActions.
                RegisterActionsRequest actions = loadAppActions();
                if (actions.actions.size() > 0) {
                    Log.d("TR@CK_Attribution", "Trying to send app actions accumulated before install info was ready");
                    sendPendingAppActions(context, actions);
                }
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("InstallRegistered", true).apply();
            }
        }
    }

    /**
     * When an advertising ID is available, writes it into a stored record that lacks one and runs
     * registration again. It does nothing while no record is stored, because parseInstallReferrer
     * fills the ID itself.
     */
    public final synchronized void applyInstallInfoFromServer(Context context) {

        AdIdInfo adIdInfo = AdIdProvider.get();
        if (adIdInfo.available) {

            loadInstallInfo(false);

            if (installInfo != null && !installInfo.gaidFilled) {
                SharedPreferences.Editor editor = prefs.edit();
                installInfo.gaid = adIdInfo.adId;
                installInfo.gaidFilled = true;
                editor.putString("InstallInfo", new Gson().toJson(installInfo));
                editor.commit();

                registerInstallIfNeeded(context);
            }
        }
    }

    /**
     * Posts the install record with the current action count. Success sets InstallRegistered, and
     * when the record has no conversion action it also marks the conversion triggered and
     * registered.
     */
    public final synchronized void sendInstall(final Context context) {

        RegisterActionsRequest actions = loadAppActions();
        installInfo.actionsCount = actions.actionsCount;

        AttributionRetryCallback<ResponseBody> cb = new AttributionRetryCallback<ResponseBody>(context, "sendInstall") {

            // Runs on the main thread through the Retrofit callback executor and does not take the
            // tracker's monitor.
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A missing body is only logged here; handleFailure is not called for it.
                if (response.body() == null) {
                    Log.d("TR@CK_Attribution", "Install registration error - no response");
                    return;
                }

                String responseStr = null;
                try {
                    responseStr = response.body().string();
                    Gson gson = new Gson();
                    ErrorInfo errorInfo = gson.fromJson(responseStr, ErrorInfo.class);
                    if (errorInfo == null) {
                        String msg = "Install registration invalid response: " + responseStr;
                        Log.d("TR@CK_Attribution", msg);
                        handleFailure(call, msg);
                        return;
                    } else if (errorInfo.errorCode != 0) {
                        String msg = "Install registration error #" + errorInfo.errorCode + ": " + errorInfo.errorMessage;
                        Log.d("TR@CK_Attribution", msg);
                        handleFailure(call, msg);
                        return;
                    }
                    Log.d("TR@CK_Attribution", "Install registration done " + responseStr);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("InstallRegistered", true).apply();
                    {
                        String conversionAction = installInfo.conversionAction;
                        if (conversionAction == null || conversionAction.length() <= 0) {
                            conversionAction = null;
                        }

                        // An install with no conversion action is itself the tracked event. The
                        // conversion flags are set here, and InstallTracked is reported with the
                        // callback's attempts count.
                        if (conversionAction == null) {
                            editor.putBoolean("ConversionActionTriggered", true).apply();
                            editor.putBoolean("ConversionRegistered", true).apply();
                            Analytics.reportEvent(context, "InstallTracked", "launch", SmartManager.getLaunchNo(context), "retryCount", attempts);
                        }
                    }
                } catch (Exception e) {
                    String msg = "Error during install registration response processing: " + e.getMessage() + ", response: " + (responseStr == null ? "<empty>" : responseStr);
                    Log.d("TR@CK_Attribution", msg);
                    handleFailure(call, msg);
                }
            }

            @Override
            public final void resendRequest() {

                // A retry sends the cached installInfo with a refreshed action count.
                synchronized (AttributionTracker.this) {
                    RegisterActionsRequest actions = loadAppActions();
                    installInfo.actionsCount = actions.actionsCount;
                    logMessage("Retry send install");
                    api.sendInstall(installInfo).enqueue(this);
                }
            }

            @Override
            public final void onFinalFailure(String errorMessage) {
                Log.d("TR@CK_Attribution", "Install registration failed: " + errorMessage);
            }
        };

        api.sendInstall(installInfo).enqueue(cb);
    }

    /**
     * Posts the same install record to the conversion endpoint; only a success response sets
     * ConversionRegistered and reports InstallTracked.
     */
    public final synchronized void sendConversion(final Context context) {

        RegisterActionsRequest actions = loadAppActions();
        installInfo.actionsCount = actions.actionsCount;

        AttributionRetryCallback<ResponseBody> cb = new AttributionRetryCallback<ResponseBody>(context, "sendConversion") {

            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // As in sendInstall, a missing body is only logged and handleFailure is not
                // called.
                if (response.body() == null) {
                    Log.d("TR@CK_Attribution", "Conversion registration error - no response");
                    return;
                }

                String responseStr = null;
                try {
                    responseStr = response.body().string();
                    Gson gson = new Gson();
                    ErrorInfo errorInfo = gson.fromJson(responseStr, ErrorInfo.class);
                    if (errorInfo == null) {
                        Log.d("TR@CK_Attribution", "Conversion registration invalid response: " + responseStr);
                        handleFailure(call, "Install action registration invalid response: " + responseStr);
                        return;
                    } else if (errorInfo.errorCode != 0) {
                        Log.d("TR@CK_Attribution", "Conversion registration error #" + errorInfo.errorCode + ": " + errorInfo.errorMessage);
                        handleFailure(call, "Install action registration error #" + errorInfo.errorCode + ": " + errorInfo.errorMessage);
                        return;
                    }
                    Log.d("TR@CK_Attribution", "Conversion registration done " + responseStr);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ConversionRegistered", true).apply();
                    Analytics.reportEvent(context, "InstallTracked", "launch", SmartManager.getLaunchNo(context), "retryCount", attempts);
                } catch (Exception e) {
                    String msg = "Error during conversion registration response processing: " + e.getMessage() + ", response: " + (responseStr == null ? "<empty>" : responseStr);
                    Log.d("TR@CK_Attribution", msg);
                    handleFailure(call, msg);
                }
            }

            @Override
            public final void resendRequest() {

                synchronized (AttributionTracker.this) {
                    RegisterActionsRequest actions = loadAppActions();
                    installInfo.actionsCount = actions.actionsCount;
                    logMessage("Retry send conversion");
                    api.sendConversion(installInfo).enqueue(this);
                }
            }

            @Override
            public final void onFinalFailure(String errorMessage) {
                Log.d("TR@CK_Attribution", "Conversion registration failed: " + errorMessage);
            }
        };

        api.sendConversion(installInfo).enqueue(cb);
    }

    /**
     * Lazily creates the single tracker. The first caller's context builds it, and contexts from
     * later calls are ignored.
     */
    public static AttributionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AttributionTracker(context);
        }
        return instance;
    }

    public static void logEmptyListener() {
        Log.d("TR@CK_Attribution", "InstallReferrerListener is empty during notification call");
    }

    /**
     * Returns getLongVersionCode on API 28 (P) and later, which also carries versionCodeMajor in
     * its upper 32 bits, and the int versionCode before that.
     */
    @SuppressLint("NewApi")
    public static long getVersionCode(Context context) {

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pInfo.getLongVersionCode();
            }
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        // 0 means the package was not found, which loadInstallInfo treats as a missing version.
        return 0;
    }
}
