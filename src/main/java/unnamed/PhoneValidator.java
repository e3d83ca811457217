/*
 * Holds compiled patterns and checks whole strings against them; every check returns false for
 * null. isValidPhone accepts mobile numbers only, while isPhoneNumber and isValid also accept
 * landlines.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Checks for the phone, postal code and password inputs of the account and order forms.
 */
public class PhoneValidator {

    // Same rules as LoginActivity's phoneRegex and pwdRegex.
    private static final Pattern MOBILE = Pattern.compile("^1[35789]\\d{9}$");
    /**
     * A 0, then two or three digits, an optional hyphen, then 7 or 8 digits: 010-12345678 and
     * 01012345678 both match.
     */
    private static final Pattern LANDLINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final Pattern POSTAL_CODE = Pattern.compile("^\\d{6}$");
    /**
     * The two lookaheads reject strings that are all digits or all letters, so "abc123" passes
     * while "123456" and "abcdef" fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");

    /**
     * An 11-digit mobile number.
     */
    public boolean isMobile(String phone) {
        // The number must be 1, then 3, 5, 7, 8 or 9, then nine more digits: 13912345678 passes
        // and 12912345678 fails.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public boolean isValidPhone(String phone) {
        return isMobile(phone);
    }

    /**
     * A contact number: a mobile number or a landline with its area code, e.g. 010-12345678.
     */
    public boolean isPhoneNumber(String phone) {
        return isMobile(phone) || (phone != null && LANDLINE.matcher(phone).matches());
    }

    public boolean isValid(String phone) {
        return isPhoneNumber(phone);
    }

    public boolean isValidPostalCode(String postalCode) {
        return postalCode != null && POSTAL_CODE.matcher(postalCode).matches();
    }

    /**
     * 6 to 20 letters and digits, with at least one of each.
     */
    public boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
