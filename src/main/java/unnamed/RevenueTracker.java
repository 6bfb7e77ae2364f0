/*
 * Records ad revenue in several analytics destinations: the Analytics event log, Singular custom
 * revenue, Yandex Metrica revenue, and a persisted list of app actions held by AttributionTracker.
 * trackAdPaid and trackAdOpened are the entry points. Each one builds a parameter map with
 * buildEventParams, may record a paid action through trackPaidAction, logs its own event and may
 * report to Yandex. They split the work on SmartManager.enabled: trackAdPaid records the action
 * and Yandex revenue only when the flag is set, and trackAdOpened only when it is clear. The
 * AttributionTracker singleton is the shared state, and it is locked while its stored actions are
 * changed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.singular.sdk.Singular;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONObject;
import org.fentavik.SmartManager;
import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import analytics.Analytics;

public final class RevenueTracker extends Analytics {
    /**
     * Starts from AdEventParams, adds currency, payout and conversion action, then lets the
     * attribution data add its core, UTM and token parameters. Later puts override earlier ones
     * with the same key.
     */
    public static AdEventParams buildEventParams(
            Context ctx,
            AttributionParams ap,
            String adtype,
            String adUnit,
            String feature,
            String featureSource,
            String placement,
            double cost
    ) {
        // The version code is a long, so it is stored as its decimal string, not as a number.
        String version = Long.valueOf(AttributionTracker.getVersionCode(ctx)).toString();
        AdEventParams params = new AdEventParams(ap, version, adtype, adUnit, feature, featureSource, placement, cost);
        params.put("currency", ap.getCurrency());
        params.put("payout", ap.payout);
        params.put("conversionAction", ap.conversionAction);
        ap.putCoreParams(params);
        ap.putUtmParams(params);
        ap.putTokenParams(params);
        return params;
    }

    /**
     * Logs the PaidAction event and the Singular revenue before taking the lock. Only the stored
     * action list and its counter are updated under it.
     */
    public static void trackPaidAction(
            Context ctx,
            AdEventParams eventParams,
            String adtype,
            String format,
            long adunitId,
            double rpm,
            double cost,
            String currency,
            String feature,
            String featureSource,
            String placement
    ) {
        Analytics.logEvent(ctx, "PaidAction", eventParams);
        Singular.customRevenue("PaidAction", currency, cost, eventParams);
        AttributionTracker attributionTracker = AttributionTracker.getInstance(ctx);
        // Locks on the singleton so that concurrent calls cannot interleave the load, append,
        // count and save steps, which would lose records or reuse action numbers.
        synchronized (attributionTracker) {
            attributionTracker.loadInstallInfo(false);
            RegisterActionsRequest registeredActions = attributionTracker.loadAppActions();
            Log.d("TR@CK_Attribution", "Creating action no." + registeredActions.actionsCount);
            ArrayList<ActionRecord> actions = registeredActions.actions;
            // Current time converted to UTC
            of.DateTime now = new of.DateTime();
            DateTimeZone utcZone = DateTimeZone.UTC;
            Chronology utcChronology = DateTimeUtils.getChronology(now.chronology.withZone(utcZone));
            // The DateTime is rebuilt only when the UTC chronology differs from the current one.
            // The instant in millis is kept, so only the displayed wall-clock time changes to UTC.
            if (utcChronology != now.chronology) {
                long millis = now.millis;
                now = new of.DateTime(millis, utcChronology);
            }
            String logTime = now.toString("yyyy-MM-dd HH:mm:ss");
            // The post-increment gives this record the current count, for example 5, and leaves 6
            // in the saved object for the next action.
            ActionRecord record = new ActionRecord(logTime, adtype, rpm, cost, format, adunitId, registeredActions.actionsCount++, feature, featureSource, placement);
            actions.add(record);
            attributionTracker.saveAppActions(registeredActions);
            AttributionParams installInfo = attributionTracker.installInfo;
            // The action is saved either way. It is only sent when install info with a tid is
            // available, so unsent actions stay stored.
            if ((installInfo != null) && installInfo.hasTid()) {
                Log.d("TR@CK_Attribution", "Trying to send app actions");
                attributionTracker.sendPendingAppActions(ctx, registeredActions);
            } else {
                Log.d("TR@CK_Attribution", "Install info is not loaded yet - skip app action send");
            }
        }
    }

    /**
     * Handles a paid-event report for an ad, where the value arrives in micros of the ad's
     * currency.
     */
    public static void trackAdPaid(
            Context ctx,
            String adUnit,
            AdValue paidInfo,
            String adtype,
            String feature,
            String featureSource,
            String placement
    ) {
        AttributionTracker attributionTracker = AttributionTracker.getInstance(ctx);
        AttributionParams ap = attributionTracker.loadInstallInfo(true);
        // Converts micros to currency units: 1,500,000 micros gives a cost of 1.5 and an rpm of
        // 1500.
        double cost = paidInfo.getValueMicros() / 1000000D;
        double rpm = cost * 1000;
        AdEventParams eventParams = buildEventParams(ctx, ap, adtype, adUnit, feature, featureSource, placement, cost);
        if (SmartManager.enabled) {
            // adUnit must have the form format/number, for example "banner/42". A missing part
            // throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
            // NumberFormatException.
            String[] adUnitParams = adUnit.split("/");
            String format = adUnitParams[0];
            long adunitId = Long.parseLong(adUnitParams[1]);
            trackPaidAction(ctx, eventParams, adtype, format, adunitId, rpm, cost, paidInfo.getCurrencyCode(), feature, featureSource, placement);
        }
        // These puts change the same map already passed to trackPaidAction. The AdPaid event gets
        // the ad's own currency code in place of the attribution currency set by buildEventParams.
        eventParams.put("currency", paidInfo.getCurrencyCode());
        eventParams.put("precisionType", paidInfo.getPrecisionType());
        Analytics.logEvent(ctx, "AdPaid", eventParams);
        if (SmartManager.enabled) {
            reportYandexRevenue(adUnit, rpm, cost, paidInfo.getCurrencyCode(), ap.getCountry(), ap.getNetwork(), ap.getSource(), ap.subId);
        }
        // Flushes Yandex events. Catching NoClassDefFoundError as well keeps ad tracking working
        // when the Metrica classes are absent at runtime.
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception ignored) {}
    }

    /**
     * Maps a signed millisecond offset to a label: negative values are "adv", positive ones
     * "wait". Each bound is exclusive, so -250 gives "adv 100-300ms", -100 gives "-100 - 100ms",
     * and 100 gives "wait <300ms".
     */
    public static String describeTimingBucket(long timingTo) {
        if (timingTo < -5000) return "adv >5s";
        if (timingTo < -3000) return "adv 3-5s";
        if (timingTo < -2000) return "adv 2-3s";
        if (timingTo < -1000) return "adv 1-2s";
        if (timingTo < -600) return "adv 0.6-1s";
        if (timingTo < -300) return "adv 300-600ms";
        if (timingTo < -100) return "adv 100-300ms";
        if (timingTo < 100) return "-100 - 100ms";
        if (timingTo < 300) return "wait <300ms";
        if (timingTo < 600) return "wait 300-600ms";
        if (timingTo < 1000) return "wait 0.6-1s";
        if (timingTo < 2000) return "wait 1-2s";
        if (timingTo < 3000) return "wait 2-3s";
        if (timingTo < 5000) return "wait 3-5s";
        return "wait >5s";
    }

    /**
     * Estimates revenue from the eCPM when an ad opens, because no paid value is available on this
     * path.
     */
    public static void trackAdOpened(
            final Context ctx,
            final String adUnit,
            final String format,
            final long adunitIdFromMediator,
            double ecpm,
            String adtype,
            String feature,
            String featureSource,
            String placement,
            AttributionParams ap
    ) {
        // eCPM is per thousand impressions, so an eCPM of 2.0 gives a cost of 0.002 per
        // impression.
        double cost = ecpm / 1000D;
        AdEventParams eventParams = buildEventParams(ctx, ap, adtype, adUnit, feature, featureSource, placement, cost);
        if (!SmartManager.enabled) {
            trackPaidAction(ctx, eventParams, adtype, format, adunitIdFromMediator, ecpm, cost, ap.getCurrency(), feature, featureSource, placement);
        }
        eventParams.put("RPM", ecpm);
        // The event name carries the currency, for example "AdOpened_USD", so each currency gets
        // its own event.
        Analytics.logEvent(ctx, "AdOpened_" + ap.getCurrency(), eventParams);
        if (!SmartManager.enabled) {
            reportYandexRevenue(adUnit, ecpm, cost, ap.getCurrency(), ap.getCountry(), ap.getNetwork(), ap.getSource(), ap.subId);
        }
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception ignored) {}
    }

    /**
     * Sends one revenue item to Yandex Metrica. The cost goes in micros, and the other attribution
     * fields go in a JSON payload string.
     */
    public static void reportYandexRevenue(
            String adunit,
            double rpm,
            double cost,
            String currencyCode,
            String country,
            String network,
            String source,
            String sub
    ) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("adUnit", adunit);
            payload.put("RPM", rpm);
            payload.put("cost", cost);
            payload.put("currency", currencyCode);
            payload.put("country", country);
            payload.put("network", network);
            payload.put("source", source);
            payload.put("sub", sub);
            // An unknown currency code throws IllegalArgumentException and a null one throws
            // NullPointerException. Both are caught below, so the revenue is only logged as an
            // error.
            Currency currency = Currency.getInstance(currencyCode);
            // Rounds to whole micros: a cost of 0.0015 becomes 1500.
            long microscost = Math.round(cost * 1000000);
            YandexMetrica.reportRevenue(
                    Revenue.newBuilderWithMicros(microscost, currency)
                            .withQuantity(1)
                            .withProductID(adunit)
                            .withPayload(payload.toString())
                            .build()
            );
        } catch (Exception e) {
            Log.d("TR@CK_Events", "logYandexPurchase error: " + e.getMessage());
        }
    }
}
