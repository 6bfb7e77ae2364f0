package ads.text;

import com.google.common.base.CharMatcher;

import java.util.Iterator;

import unnamed.MatcherStrategy;

/** Stand-in: the ad SDK's copy of Guava's Splitter, without trimming, omitting or a limit. */
public final class TextSplitter {
    private final MatcherStrategy strategy;

    private TextSplitter(MatcherStrategy strategy) {
        this.strategy = strategy;
    }

    public static TextSplitter on(CharMatcher separator) {
        return new TextSplitter(new MatcherStrategy(separator));
    }

    public Iterator<String> iterate(CharSequence text) {
        return strategy.iterator(this, text);
    }
}
