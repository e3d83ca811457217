/*
 * Turns password bytes into text by passing them to Base64.encode.
 */
package unnamed;

/**
 * Encodes a password for the login and account requests: the Base64 text of its bytes.
 */
public class PasswordEncryptor {

    public static String encrypt(byte[] password) {
        return Base64.encode(password);
    }
}
