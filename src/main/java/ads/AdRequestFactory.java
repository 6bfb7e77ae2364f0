/*
 * Combines request info, slot config and context into a request result with default settings and
 * an empty list.
 */
package ads;

import java.util.Collections;

public final class AdRequestFactory {
    public static final AdRequestResult create(AdRequestInfo requestInfo, AdSlotConfig slotConfig, AdContext context) {
        return new AdRequestResult(context, slotConfig, AdRequestDefaults.DEFAULT, Collections.emptyList(), requestInfo);
    }
}
