/*
 * A linked-list node for a 65536-long offset span, with a next link and an owner.
 */
package ads;

import com.google.common.base.Preconditions;

public final class ChunkNode {
    public long endOffset;
    public ChunkNode next;
    public MemoryBlock owner;
    public long startOffset;

    public ChunkNode(long startOffset) {
        Preconditions.checkState(this.owner == null);
        this.startOffset = startOffset;
        // The span width is fixed. For example, start 131072 gives end 196608.
        this.endOffset = startOffset + 65536L;
    }
}
