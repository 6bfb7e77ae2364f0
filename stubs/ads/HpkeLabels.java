package ads;

import com.google.crypto.tink.hybrid.internal.HpkeUtil;
import com.google.crypto.tink.subtle.Bytes;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/** Stand-in: the labels of the HPKE key schedule (RFC 9180, 5.1), as in Tink's HpkeUtil. */
public final class HpkeLabels {
    public static final byte[] HPKE_BASE = "HPKE".getBytes(StandardCharsets.UTF_8);
    public static final byte[] LABEL_HPKE_VERSION = "HPKE-v1".getBytes(StandardCharsets.UTF_8);

    /** LabeledExpand's info: I2OSP(length, 2) || "HPKE-v1" || suite id || label || context. */
    public static byte[] label(String label, byte[] context, byte[] suiteId, int length) throws GeneralSecurityException {
        return Bytes.concat(HpkeUtil.intToByteArray(2, length), LABEL_HPKE_VERSION, suiteId, label.getBytes(StandardCharsets.UTF_8), context);
    }
}
