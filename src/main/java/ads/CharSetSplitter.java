/*
 * A split iterator that finds separators by testing one character at a time against the strategy's
 * matcher.
 */
package ads;

import ads.text.TextSplitter;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;

import unnamed.MatcherStrategy;

public final class CharSetSplitter extends SplitIterator {
    public final MatcherStrategy strategy;

    @Override
    public final int indexOfMatch(int i) {
        CharMatcher predicate = this.strategy.matcher;
        CharSequence sequence = this.text;
        int length = sequence.length();
        Preconditions.checkPositionIndex(i, length);
        while (i < length) {
            if (!predicate.matches(sequence.charAt(i))) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int nextIndex(int i) {
        // A match covers a single character, so the step is one past the matched position.
        return i + 1;
    }

    public CharSetSplitter(MatcherStrategy strategy, TextSplitter splitter, CharSequence text) {
        super(splitter, text);
        this.strategy = strategy;
    }
}
