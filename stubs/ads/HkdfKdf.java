package ads;

import com.google.common.hash.Hashing;
import com.google.common.primitives.Bytes;
import com.google.crypto.tink.hybrid.internal.HpkeUtil;

/** Stand-in: the ad SDK's copy of Tink's HKDF-SHA256 (RFC 5869), its HMAC from Guava. */
public final class HkdfKdf {
    public byte[] getKdfId() {
        return HpkeUtil.HKDF_SHA256_KDF_ID;
    }

    public byte[] extract(byte[] ikm, byte[] salt) {
        // An empty salt stands for HashLen zero bytes.
        return hmac(salt.length == 0 ? new byte[32] : salt, ikm);
    }

    /**
     * RFC 5869 caps length at 255 blocks and Tink throws beyond it; this stub does not check.
     */
    public byte[] expand(int length, byte[] prk, byte[] info) {
        byte[] out = new byte[length];
        byte[] block = new byte[0];
        for (int pos = 0, i = 1; pos < length; pos += block.length, i++) {
            block = hmac(prk, Bytes.concat(block, info, new byte[] {(byte) i}));
            System.arraycopy(block, 0, out, pos, Math.min(block.length, length - pos));
        }
        return out;
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        return Hashing.hmacSha256(key).hashBytes(data).asBytes();
    }
}
