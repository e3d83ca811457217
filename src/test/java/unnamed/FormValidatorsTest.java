/*
 * Plain JUnit with no Robolectric: each validator gets one accepted and one rejected input, and
 * PasswordEncryptor's output is compared with fixed Base64 strings.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account forms' checks and the password encoding sent with login and registration.
 */
public class FormValidatorsTest {

    @Test
    public void phoneValidatorAcceptsMobileNumbersOnly() {
        PhoneValidator validator = new PhoneValidator();
        assertTrue(validator.isMobile("13812345678"));
        // Differs from the accepted number only in its second digit.
        assertFalse(validator.isMobile("12812345678"));
    }

    @Test
    public void idCardValidatorChecksTheCheckCharacter() {
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        // Same first 17 characters as the valid number with a different last character, so only
        // the check character fails.
        assertFalse(IdCardValidator.isValid("110105194912310021"));
    }

    @Test
    public void passwordIsSentAsBase64OfItsBytes() {
        // Standard Base64 with padding: six bytes give eight characters, and two bytes give four
        // ending in "=".
        assertEquals("YWJjMTIz", PasswordEncryptor.encrypt("abc123".getBytes()));
        // Bytes with the sign bit set, as in non-ASCII passwords.
        assertEquals("//4=", PasswordEncryptor.encrypt(new byte[]{(byte) 0xff, (byte) 0xfe}));
    }
}
