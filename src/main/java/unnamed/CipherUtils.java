/*
 * Encrypts a string's UTF-8 bytes with a cipher that CipherFactory builds from a key and fresh
 * random bytes. It returns those 12 bytes and the ciphertext, both Base64-encoded, as a Pair.
 */
package unnamed;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class CipherUtils {

    public static Pair encrypt(SecretKey secretKey, String str) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // A new 12-byte seed is drawn on every call and returned with the ciphertext.
        byte[] generateSeed = new SecureRandom().generateSeed(12);
        // The mode argument 1 equals Cipher.ENCRYPT_MODE.
        Cipher cipher = CipherFactory.create(1, generateSeed, secretKey);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
        cipherOutputStream.write(str.getBytes("UTF-8"));
        // Closing the stream runs the cipher's final step and writes its last output into the
        // buffer, so the buffer must be read only after close.
        cipherOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output. first holds the seed
        // and second holds the ciphertext.
        return new Pair(Base64.encodeToString(generateSeed, 0), Base64.encodeToString(byteArray, 0));
    }
}
