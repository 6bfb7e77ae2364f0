package ads;

import com.google.crypto.tink.hybrid.internal.HpkePrimitiveFactory;

import java.security.GeneralSecurityException;

/** Stand-in: the ad SDK's HPKE AEAD, handing on to Tink's for the given AEAD id. */
public final class HpkeAead {
    private final com.google.crypto.tink.hybrid.internal.HpkeAead aead;

    public HpkeAead(byte[] aeadId) throws GeneralSecurityException {
        this.aead = HpkePrimitiveFactory.createAead(aeadId);
    }

    public byte[] getAeadId() throws GeneralSecurityException {
        return aead.getAeadId();
    }

    public int getKeyLength() {
        return aead.getKeyLength();
    }

    public byte[] encrypt(byte[] key, byte[] nonce, byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return aead.seal(key, nonce, plaintext, associatedData);
    }
}
