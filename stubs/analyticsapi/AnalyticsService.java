package analyticsapi;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/** Stand-in: the measurement SDK's service interface, as analytics.service implements it. */
public interface AnalyticsService {
    void setUserId(String id);

    void logEvent(String origin, String name, Bundle params);

    int getMaxUserProperties(String origin);

    long getCurrentTimeMillis();

    String getAppInstanceId();

    String getGmpAppId();

    String getCachedAppInstanceId();

    String getCurrentScreenName();

    void resetAnalyticsData(String origin);

    List getConditionalUserProperties(String origin, String namePrefix);

    Map getUserProperties(String origin, String namePrefix, boolean includeInternal);

    void setDefaultEventParameters(Bundle params);

    void setConditionalUserProperty(String origin, String name, Bundle params);
}
