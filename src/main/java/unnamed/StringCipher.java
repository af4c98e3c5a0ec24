package unnamed;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Two-way string transformation in which decrypt reverses encrypt and may throw the JCE padding
 * and block-size exceptions.
 */
public interface StringCipher {
    String encrypt(String plainTarget);

    String decrypt(String encryptedTarget) throws BadPaddingException, IllegalBlockSizeException;
}
