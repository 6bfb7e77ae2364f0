package ads;

/** Stand-in: the ad SDK's copy of ExoPlayer's Allocation, the memory a ChunkNode is given; only named. */
public final class MemoryBlock {
}
