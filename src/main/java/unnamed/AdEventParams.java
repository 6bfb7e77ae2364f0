/*
 * Collects the shared parameters for ad revenue events into a map: install date, time and version
 * from the attribution data, then the current app version, ad type and unit, feature, source,
 * placement and cost. Callers then add more keys.
 */
package unnamed;

import java.util.HashMap;

public final class AdEventParams extends HashMap<String, Object> {
    public AdEventParams(
            AttributionParams p,
            String version,
            String adtype,
            String adUnit,
            String feature,
            String featureSource,
            String placement,
            double cost
    ) {
        // Dereferences p immediately, so a null AttributionParams fails here with a
        // NullPointerException.
        put("install_date_UTC", p.installDate);
        put("install_time_UTC", p.installTime);
        put("install_version", p.appVersion);
        put("version", version);
        put("smart_ver", 64);
        put("ad_type", adtype);
        put("ad_unit", adUnit);
        put("feature", feature);
        put("feature_source", featureSource);
        put("placement", placement);
        put("cost", cost);
    }
}
