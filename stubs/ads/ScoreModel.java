package ads;

/** Stand-in: the ad SDK's content scorer: a text scores its word count times gads:content_length_weight. */
public final class ScoreModel {
    public int scoreOf(Object text) {
        String trimmed = String.valueOf(text).trim();
        int words = trimmed.isEmpty() ? 0 : ScorePatterns.PATTERN.split(trimmed).length;
        return (int) (((Number) ContentFetchFlags.contentLengthWeight.value()).longValue() * words);
    }
}
