package ads;

import java.util.List;

/** Stand-in: the ad SDK's assembled ad request: its context, slot, defaults, extra parts and the request. */
public final class AdRequestResult {
    public final AdContext context;
    public final AdSlotConfig slotConfig;
    public final AdRequestDefaults defaults;
    public final List parts;
    public final AdRequestInfo requestInfo;

    public AdRequestResult(AdContext context, AdSlotConfig slotConfig, AdRequestDefaults defaults, List parts, AdRequestInfo requestInfo) {
        this.context = context;
        this.slotConfig = slotConfig;
        this.defaults = defaults;
        this.parts = parts;
        this.requestInfo = requestInfo;
    }
}
