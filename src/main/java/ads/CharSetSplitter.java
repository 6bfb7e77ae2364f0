package ads;

import ads.text.TextSplitter;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;

import unnamed.MatcherStrategy;

public final class CharSetSplitter extends SplitIterator {
    public final MatcherStrategy scanner;

    @Override
    public final int indexOfMatch(int i) {
        CharMatcher predicate = (CharMatcher) this.scanner.matcher;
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
        return i + 1;
    }

    public CharSetSplitter(MatcherStrategy strategy, TextSplitter splitter, CharSequence charSequence) {
        super(splitter, charSequence);
        this.scanner = strategy;
    }
}
