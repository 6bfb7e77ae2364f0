/*
 * Config flags for content fetching, each with a key and a default. The two weights default to 1,
 * the fingerprint count and sleep seconds to 10, the minimum content length to 11, and fetching is
 * on.
 */
package ads;

public final class ContentFetchFlags {
    public static final ConfigFlag contentAgeWeight = ConfigFlag.ofLong(1L, "gads:content_age_weight");
    public static final ConfigFlag contentFetchingEnabled = ConfigFlag.ofBoolean("gads:enable_content_fetching", true);
    public static final ConfigFlag fingerprintNumber = ConfigFlag.ofLong(10L, "gads:fingerprint_number");
    public static final ConfigFlag contentLengthWeight = ConfigFlag.ofLong(1L, "gads:content_length_weight");
    public static final ConfigFlag minContentLength = ConfigFlag.ofLong(11L, "gads:min_content_len");
    public static final ConfigFlag sleepSeconds = ConfigFlag.ofLong(10L, "gads:sleep_sec");
}
