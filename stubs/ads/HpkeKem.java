package ads;

import com.google.crypto.tink.hybrid.internal.HpkeKdf;
import com.google.crypto.tink.hybrid.internal.HpkePrimitiveFactory;
import com.google.crypto.tink.hybrid.internal.HpkeUtil;
import com.google.crypto.tink.subtle.Bytes;
import com.google.crypto.tink.subtle.X25519;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/** Stand-in: the ad SDK's copy of Tink's DHKEM(X25519, HKDF-SHA256) (RFC 9180), on Tink's public X25519 and HPKE KDF. */
public final class HpkeKem {
    private final HpkeKdf kdf = HpkePrimitiveFactory.createKdf(HpkeUtil.HKDF_SHA256_KDF_ID);

    public byte[] getKemId() {
        return HpkeUtil.X25519_HKDF_SHA256_KEM_ID;
    }

    /** Encap with a fresh ephemeral key: first is the shared secret, second the encapsulated key. */
    public KeyPairResult encapsulate(byte[] recipientPublicKey) throws GeneralSecurityException {
        byte[] ephemeral = X25519.generatePrivateKey();
        byte[] encap = X25519.publicFromPrivate(ephemeral);
        byte[] dh = X25519.computeSharedSecret(ephemeral, recipientPublicKey);
        byte[] suiteId = Bytes.concat("KEM".getBytes(StandardCharsets.UTF_8), getKemId());
        byte[] secret = kdf.extractAndExpand(HpkeUtil.EMPTY_SALT, dh, "eae_prk", Bytes.concat(encap, recipientPublicKey), "shared_secret", suiteId, 32);
        return new KeyPairResult(secret, encap);
    }
}
