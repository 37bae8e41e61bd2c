/*
 * Both methods test whether the whole string matches one of Android's built-in phone or email
 * patterns.
 */
package com.lanmedor.Helpers;

public class ValidationHelper {
    public static boolean isValidMobile(String mobile) {

        // matches() requires the entire input to fit the pattern, not just a substring.
        return android.util.Patterns.PHONE.matcher(mobile).matches();

    }

    /*Validating Email*/
    public static boolean isValidMail(String email2) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email2).matches();
    }

}
