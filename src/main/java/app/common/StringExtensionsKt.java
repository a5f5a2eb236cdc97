/*
 * Provides string helpers: a phone-number pattern check and a null fallback.
 */
package app.common;

import java.util.regex.Pattern;

public final class StringExtensionsKt {
   private static Pattern phonePattern;

   static {
      // Anchored pattern: 01, then 0, 1 or 6-9, then 7 or 8 digits. "01012345678" matches and
      // "0121234567" does not.
      phonePattern = Pattern.compile("^01(?:0|1|[6-9])(\\d{7}|\\d{8})$");
   }

   public static final boolean isValidPhoneNumber(String text) {
      return phonePattern.matcher(text).find();
   }

   public static final String orDefault(String text, String defaultStr) {
      String result;
      if (text == null) {
         result = defaultStr;
      } else {
         result = text;
      }

      return result;
   }
}
