/*
 * Validates an ID number in three stages and returns false at the first failure: the format by
 * regular expression, the birth date by strict parsing, then the weighted check character.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks an 18-digit resident ID number: 17 digits, a real birth date at digits 7 to 14, and the
 * check character (0-9 or X) computed from the first 17 digits.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idNumber) {
        if (idNumber == null || !idNumber.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a month of 13, or a day past the month's end, instead of rolling
        // it over into the next month.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idNumber.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight, the products are summed, and
        // the sum modulo 11 indexes CHECK_CODES. For example, a sum of 189 gives 189 % 11 = 2,
        // which requires X. A lowercase x passes through toUpperCase.
        return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
