package unnamed;

import ads.CharSetSplitter;
import ads.text.TextSplitter;

import com.google.common.base.CharMatcher;

import java.util.Iterator;

/** Stand-in: the ad SDK's copy of the strategy of Guava's Splitter.on(CharMatcher): it splits where its matcher matches. */
public final class MatcherStrategy {
    public final CharMatcher matcher;

    public MatcherStrategy(CharMatcher matcher) {
        this.matcher = matcher;
    }

    public Iterator<String> iterator(TextSplitter splitter, CharSequence text) {
        return new CharSetSplitter(this, splitter, text);
    }
}
