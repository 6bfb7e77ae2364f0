package ads;

import ads.text.TextSplitter;

import com.google.common.collect.AbstractIterator;

/** Stand-in: the ad SDK's copy of Guava's splitting iterator: the parts between separators, empty ones too. */
public abstract class SplitIterator extends AbstractIterator<String> {
    public final CharSequence text;
    private int offset;

    /**
     * The splitter is ignored, so parts are never trimmed and have no limit, unlike Guava's
     * iterator, which takes both from its Splitter.
     */
    protected SplitIterator(TextSplitter splitter, CharSequence text) {
        this.text = text;
    }

    /** The index of the next separator at or after start, or -1. */
    public abstract int indexOfMatch(int start);

    /** The index just past the separator at separatorStart. */
    public abstract int nextIndex(int separatorStart);

    @Override
    protected String computeNext() {
        if (offset == -1) {
            return endOfData();
        }
        int start = offset;
        int separator = indexOfMatch(offset);
        int end = separator == -1 ? text.length() : separator;
        offset = separator == -1 ? -1 : nextIndex(separator);
        return text.subSequence(start, end).toString();
    }
}
