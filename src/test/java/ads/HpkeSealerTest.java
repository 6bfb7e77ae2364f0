/*
 * Checks that HpkeSealer's output opens with Tink's own HPKE decrypter built from the same X25519
 * key pair. The sealer is given the raw public key in a proto along with KEM, KDF and AEAD pieces.
 * Its ciphertext must decrypt to the message only under the same context info, and it must differ
 * each time because every seal encapsulates a new key.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.HybridDecrypt;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.hybrid.HpkeParameters;
import com.google.crypto.tink.hybrid.HpkePrivateKey;
import com.google.crypto.tink.hybrid.HpkePublicKey;
import com.google.crypto.tink.hybrid.internal.HpkeDecrypt;
import com.google.crypto.tink.hybrid.internal.HpkePrimitiveFactory;
import com.google.crypto.tink.hybrid.internal.HpkeUtil;
import com.google.crypto.tink.subtle.X25519;
import com.google.crypto.tink.util.Bytes;
import com.google.crypto.tink.util.SecretBytes;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HpkeSealerTest {
    private static final byte[] MESSAGE = "signals".getBytes(StandardCharsets.UTF_8);
    /**
     * The context info goes into both encrypt and decrypt, and it must match on both sides for
     * decryption to succeed.
     */
    private static final byte[] INFO = "context".getBytes(StandardCharsets.UTF_8);

    @Test
    public void sealedPayloadOpensWithTinksRecipientUnderTheSameContextOnly() throws Exception {
        byte[] privateKey = X25519.generatePrivateKey();
        byte[] publicKey = X25519.publicFromPrivate(privateKey);
        // The recipient's suite has to match the sealer's pieces: X25519 DHKEM, HKDF-SHA256 and
        // AES-128-GCM. NO_PREFIX lets the recipient take raw sealed bytes with no Tink key prefix
        // in front.
        HpkeParameters parameters = HpkeParameters.builder()
                .setVariant(HpkeParameters.Variant.NO_PREFIX)
                .setKemId(HpkeParameters.KemId.DHKEM_X25519_HKDF_SHA256)
                .setKdfId(HpkeParameters.KdfId.HKDF_SHA256)
                .setAeadId(HpkeParameters.AeadId.AES_128_GCM)
                .build();
        // The recipient is built from the same private key and its derived public key, so only a
        // matching seal can be opened.
        HybridDecrypt recipient = HpkeDecrypt.create(HpkePrivateKey.create(
                HpkePublicKey.create(parameters, Bytes.copyFrom(publicKey), null),
                SecretBytes.copyFrom(privateKey, InsecureSecretKeyAccess.get())));
        // The sealer receives just the public key bytes inside the proto, together with the KEM,
        // the HKDF KDF and an AES-128-GCM AEAD from Tink's factory.
        HpkeSealer sealer = new HpkeSealer(
                com.google.crypto.tink.proto.HpkePublicKey.newBuilder().setPublicKey(ByteString.copyFrom(publicKey)).build(),
                new HpkeKem(), new HkdfKdf(), HpkePrimitiveFactory.createAead(HpkeUtil.AES_128_GCM_AEAD_ID));

        byte[] sealed = sealer.encrypt(MESSAGE, INFO);
        assertArrayEquals(MESSAGE, recipient.decrypt(sealed, INFO));
        // every seal encapsulates afresh
        assertFalse(Arrays.equals(sealed, sealer.encrypt(MESSAGE, INFO)));
        // the context info is bound into the key schedule
        assertThrows(GeneralSecurityException.class, () -> recipient.decrypt(sealed, new byte[0]));
        // a null context is the empty one
        assertArrayEquals(MESSAGE, recipient.decrypt(sealer.encrypt(MESSAGE, null), new byte[0]));
    }
}
