/*
 * Masks strings for display by replacing every second digit, ASCII letter or CJK ideograph with
 * '*' while leaving other characters, such as punctuation, in place. maskString does the masking,
 * and joinMasked and appendMaskedIf build new strings around it, skipping null or empty parts.
 */
package util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringMasker {

    /**
     * Every part is optional, so against one character it matches only a digit, an ASCII letter or
     * a character from U+4E00 to U+9FA5.
     */
    public static final Pattern pattern = Pattern.compile("[0-9]*[a-zA-Z]*[\u4e00-\u9fa5]*");

    public static String maskString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // A one-character string becomes "*" whatever the character, even one the pattern would
        // not count.
        if (1 == str.length()) {
            return String.valueOf('*');
        }
        StringBuilder maskedString = new StringBuilder(str.length());
        // index counts only matching characters from 1, so odd positions stay visible. For
        // "a1-b2": a is 1 and kept, 1 is 2 and masked, '-' neither counts nor changes, b is 3 and
        // kept, 2 is 4 and masked, giving "a*-b*".
        int index = 1;
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            Matcher matcher = pattern.matcher(String.valueOf(temp));
            boolean isMatches = matcher.matches();// 判断是否匹配
            if (isMatches) {
                if (index % 2 == 0) {// 对偶数位进行掩码
                    temp = '*';
                }
                index++;
            }
            maskedString.append(temp);
        }

        return maskedString.toString();
    }

    public static String joinMasked(String keywords, String keywords2) {
        // Appends the first string unmasked and the second masked, skipping any null or empty
        // part, so two empty inputs give "" rather than null.
        StringBuilder keystore = new StringBuilder(128 * 4);
        if (!TextUtils.isEmpty(keywords)) {
            keystore.append(keywords);
        }
        if (!TextUtils.isEmpty(keywords2)) {
            keystore.append(maskString(keywords2));
        }
        return keystore.toString();
    }

    /**
     * Returns the text masked or as is depending on shouldMask; null or empty text gives "".
     */
    public static String appendMaskedIf(String text, boolean shouldMask) {
        StringBuilder builder = new StringBuilder(128 * 4);
        if (!TextUtils.isEmpty(text)) {
            if (shouldMask) {
                builder.append(maskString(text));
            } else {
                builder.append(text);
            }
        }
        return builder.toString();
    }

    public static void checkPhone(String label, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        appendMaskedIf(phone, false);
    }

    public static void checkPair(String keywords, String keywords2, String keywords3) {
        if (TextUtils.isEmpty(keywords2) && TextUtils.isEmpty(keywords3)) {
            return;
        }
        joinMasked(keywords2, keywords3);
    }

    public static void checkEmail(String label, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        appendMaskedIf(email, false);
    }
}
