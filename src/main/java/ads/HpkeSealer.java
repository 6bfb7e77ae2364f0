/*
 * Encrypts one message with HPKE in base mode for a fixed recipient public key. Each encrypt call
 * encapsulates a fresh shared secret with the KEM, runs the key schedule through the KDF to get an
 * AEAD key and base nonce, and seals the plaintext with the AEAD. The caller's associated-data
 * argument goes into the key schedule as the info value, while the AEAD itself gets empty
 * associated data. The output is the encapsulated key followed by the ciphertext.
 */
package ads;

import com.google.crypto.tink.HybridEncrypt;
import com.google.crypto.tink.hybrid.internal.HpkeAead;
import com.google.crypto.tink.hybrid.internal.HpkeUtil;
import com.google.crypto.tink.proto.HpkePublicKey;
import com.google.crypto.tink.subtle.Bytes;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class HpkeSealer implements HybridEncrypt {
    public static final byte[] EMPTY_AD = new byte[0];
    public final HpkePublicKey recipientKeys;
    public final HpkeKem kemSuite;
    public final HkdfKdf kdf;
    public final HpkeAead aead;

    public HpkeSealer(HpkePublicKey recipientKeys, HpkeKem kemSuite, HkdfKdf kdf, HpkeAead aead) {
        this.recipientKeys = recipientKeys;
        this.kemSuite = kemSuite;
        this.kdf = kdf;
        this.aead = aead;
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] aad) throws GeneralSecurityException {
        // A null aad is treated as empty so it can still be concatenated into the info hash below.
        if (aad == null) {
            aad = new byte[0];
        }
        // By the casts below, first holds the shared secret and second the encapsulated key that
        // the recipient needs.
        KeyPairResult result = kemSuite.encapsulate(recipientKeys.getPublicKey().toByteArray());
        byte[] encap = (byte[]) result.second;
        byte[] sharedSecret = (byte[]) result.first;
        byte[] kemId = kemSuite.getKemId();
        byte[] kdfId = kdf.getKdfId();
        byte[] aeadId = aead.getAeadId();
        // This suite identifier is built from the KEM, KDF and AEAD ids and prefixes every labeled
        // extract and expand below.
        byte[] hpkeId = Bytes.concat(HpkeLabels.HPKE_BASE, kemId, kdfId, aeadId);
        byte[] hpkeSalt = HpkeUtil.EMPTY_SALT;
        byte[] dummyPskId = HpkeContext.PLACEHOLDER_PSK_ID;
        byte[] pskId = Bytes.concat(HpkeLabels.LABEL_HPKE_VERSION, hpkeId, "psk_id_hash".getBytes(StandardCharsets.UTF_8), dummyPskId);
        byte[] pskIdHash = kdf.extract(pskId, hpkeSalt);
        // The aad is hashed here as the HPKE info, which binds it to the derived key and nonce
        // rather than passing it to the AEAD.
        byte[] infoHash = kdf.extract(Bytes.concat(HpkeLabels.LABEL_HPKE_VERSION, hpkeId, "info_hash".getBytes(StandardCharsets.UTF_8), aad), hpkeSalt);
        byte[] keyScheduleContext = Bytes.concat(HpkeUtil.BASE_MODE, pskIdHash, infoHash);
        byte[] secretLabel = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] secretSalt = kdf.extract(Bytes.concat(HpkeLabels.LABEL_HPKE_VERSION, hpkeId, secretLabel, dummyPskId), sharedSecret);
        int aeadKeyLength = aead.getKeyLength();
        byte[] aeadKeyLabel = HpkeLabels.label("key", keyScheduleContext, hpkeId, aeadKeyLength);
        byte[] aeadKey = kdf.expand(aeadKeyLength, secretSalt, aeadKeyLabel);
        // Twelve bytes is also the width the sequence number is fitted to before the XOR below.
        int nonceLength = 12;
        byte[] nonceLabel = HpkeLabels.label("base_nonce", keyScheduleContext, hpkeId, nonceLength);
        byte[] baseNonce = kdf.expand(nonceLength, secretSalt, nonceLabel);
        // The maximum is 2^96 - 1, the largest sequence number that fits in the 12-byte nonce.
        HpkeContext hpkeContext = new HpkeContext(encap, aeadKey, baseNonce, BigInteger.ONE.shiftLeft(96).subtract(BigInteger.ONE), aead);
        byte[] nextNonce;
        synchronized (hpkeContext) {
            byte[] xorSequence;
            // toByteArray is big-endian two's complement, so its length varies: 1 gives [0x01],
            // padded on the left to eleven zero bytes then 0x01; 2^95 gives 13 bytes whose leading
            // 0x00 sign byte is dropped.
            byte[] seq = hpkeContext.sequenceNumber.toByteArray();
            if (seq.length == 12) {
                xorSequence = seq;
            } else if (seq.length > 12 + 1) {
                throw new GeneralSecurityException("integer too large");
            } else if (seq.length == 12 + 1) {
                if (seq[0] != 0) {
                    throw new GeneralSecurityException("integer too large");
                }
                xorSequence = Arrays.copyOfRange(seq, 1, 13);
            } else {
                xorSequence = new byte[12];
                System.arraycopy(seq, 0, xorSequence, 12 - seq.length, seq.length);
            }
            nextNonce = Bytes.xor(baseNonce, xorSequence);
            // The limit is checked after the nonce is computed, so a sequence number at or past
            // the maximum throws instead of being used, and the counter is incremented only when
            // the check passes.
            if (hpkeContext.sequenceNumber.compareTo(hpkeContext.maxSequenceNumber) >= 0) {
                throw new GeneralSecurityException("message limit reached");
            }
            hpkeContext.sequenceNumber = hpkeContext.sequenceNumber.add(BigInteger.ONE);
        }
        // The encapsulated key is prepended so the recipient can rebuild the shared secret before
        // opening the ciphertext.
        return Bytes.concat(encap, hpkeContext.aead.seal(aeadKey, nextNonce, plaintext, EMPTY_AD));
    }
}
