/*
 * Checks input: phone numbers, search text, email addresses and numeric codes. It also applies the
 * same digit-stripping phone normalisation as StringUtil. Every method expects a non-null string.
 */
package com.example.oyecuba.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtil {
    public static boolean isPhoneNumberValid(String number) {
        // Only the length and the first character are checked; isPhone adds the digits-only test.
        return number.length() == 8 && number.charAt(0) == '5';
    }

    public static boolean isFieldValidSearchPhone(String number) {
        // Only the length is checked, which must be 3 to 8 characters.
        return number.length() >=3 && number.length() <= 8;
    }

    public static boolean isPhone(String texto) {
        return isPhoneNumberValid(texto) && TextUtils.isDigitsOnly(texto);
    }

    public static String transformPhoneNumber(String numero){
        StringBuilder sbNumber = new StringBuilder(numero);
        int strSize = sbNumber.length();
        for (int j = strSize - 1; j != -1; j--) {
            if (!Character.isDigit(sbNumber.charAt(j))) {
                sbNumber.deleteCharAt(j);
            }
        }
        numero = sbNumber.toString();
        if(numero.length()>8)
            //nacional
            return numero.substring(numero.length() - 8);
        return numero;
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z0-9]{1,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    public static boolean isNautaAccount(String email){
        String mEmail = email.toLowerCase();
        // The address is lowercased first, so the suffix match ignores case.
        return mEmail.endsWith("@nauta.com.cu") || mEmail.endsWith("@nauta.co.cu");
    }

    public static boolean isCodeFormatValid(String code){
        for (int i = 0; i < code.length(); i++) {
            char character = code.charAt(i);
            // 48 to 57 are the codes for '0' to '9', so only ASCII digits pass. An empty code also
            // passes, so isCodeLengthValid has to be checked as well.
            if( character < 48 || character > 57)
                return false;
        }
        return true;
    }

    public static boolean isCodeLengthValid(String code) {
        return code.length() == 4;
    }
}
