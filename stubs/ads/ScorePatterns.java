package ads;

import java.util.regex.Pattern;

/** Stand-in: the ad SDK's text patterns: PATTERN separates a text's words. */
public final class ScorePatterns {
    public static final Pattern PATTERN = Pattern.compile("\\s+");
}
