package ads;

/** Stand-in: the ad SDK's copy of ExoPlayer's ParsableByteArray: reads bytes from a position that moves on. */
public final class ByteReader {
    private final byte[] data;
    private int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public void skip(int count) {
        position += count;
    }

    public int nextUnsigned() {
        return data[position++] & 0xFF;
    }
}
