package ads;

import com.google.crypto.tink.hybrid.internal.HpkeAead;

import java.math.BigInteger;

/** Stand-in: the ad SDK's HPKE sender context: its AEAD and message counter, which starts at 0. */
public final class HpkeContext {
    public static final byte[] PLACEHOLDER_PSK_ID = new byte[0];
    public final BigInteger maxSequenceNumber;
    public final HpkeAead aead;
    public BigInteger sequenceNumber = BigInteger.ZERO;

    /** The encapsulated key, AEAD key and base nonce stay with the caller. */
    public HpkeContext(byte[] encap, byte[] key, byte[] baseNonce, BigInteger maxSequenceNumber, HpkeAead aead) {
        this.maxSequenceNumber = maxSequenceNumber;
        this.aead = aead;
    }
}
