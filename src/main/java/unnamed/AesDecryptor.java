/*
 * Derives an AES key from a password with PBKDF2WithHmacSHA1, using a fixed salt and 1000
 * iterations, then decrypts Base64 text whose bytes carry an IV header followed by
 * AES/CBC/PKCS5Padding ciphertext. Key derivation runs once, in the constructor. decrypt
 * Base64-decodes its input and passes the bytes to decryptBytes. Neither method throws: each logs
 * the error and returns null.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {

    /**
     * Left null if derivation fails in the constructor. Every later cipher.init then throws, and
     * decryption returns null.
     */
    public SecretKeySpec secretKey;
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public AesDecryptor(String password) {
        try {
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            char[] chars = password.toCharArray();
            byte[] salt = Base64.decode("ISZhbiCqZWImZWFlfw==", Base64.NO_WRAP);
            // The last argument is the key length in bits, so the derived key is 32 bytes and
            // AES-256 is used.
            PBEKeySpec spec = new PBEKeySpec(chars, salt, 1000, 256);
            SecretKey tmp = secretKeyFactory.generateSecret(spec);
            byte[] secretKey = tmp.getEncoded();
            this.secretKey = new SecretKeySpec(secretKey, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String decrypt(String dataString) {
        try {
            byte[] bytes = Base64.decode(dataString, Base64.NO_WRAP);
            byte[] decrypted = decryptBytes(bytes);
            // Uses the platform default charset. If decryptBytes returned null, this constructor
            // call throws, and the catch turns that into a null result.
            return new String(decrypted);
        } catch (Exception e) {
            Log.d("InstallTracker", "Error while decrypting: " + e.toString());
        }
        return null;
    }

    // Input layout: little-endian IV length, the IV, then the ciphertext.
    public final byte[] decryptBytes(byte[] data) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(data);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            // Four bytes 10 00 00 00 read little-endian give 16, the length of the IV that
            // follows.
            int ivSize = buf.getInt();
            byte[] iv = new byte[ivSize];
            buf.get(iv);
            // For example, a 52-byte input with a 16-byte IV leaves 52 - 4 - 16 = 32 bytes of
            // ciphertext. A header larger than the data makes this size negative or the reads
            // fail, and the catch below handles that.
            byte[] cipherBytes = new byte[data.length - 4 - ivSize];
            buf.get(cipherBytes);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            // doFinal strips the padding. With a wrong key this usually throws a padding error,
            // which is logged, and the method returns null.
            return cipher.doFinal(cipherBytes);
        } catch (Exception e) {
            Log.d("InstallTracker", "Error while decrypting: " + e.toString());
        }
        return null;
    }
}
