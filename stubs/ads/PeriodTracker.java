package ads;

import com.google.common.collect.ImmutableList;

/** Stand-in: the ad SDK's copy of ExoPlayer's media period queue; the last period is the one loading. */
public final class PeriodTracker {
    public ImmutableList<PeriodKey> periods = ImmutableList.of();
}
