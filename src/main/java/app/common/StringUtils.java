/*
 * Provides string checks built on TextUtils.isEmpty, which treats null and "" alike.
 */
package app.common;

import android.text.TextUtils;

public abstract class StringUtils {
   /**
    * Returns false when any value is null or empty. Otherwise each value is compared with the
    * first, so ("a","a","b") gives false and ("a","a") gives true.
    */
   public static boolean allEqual(String... values) {
      boolean notEqual = false;
      boolean result = notEqual;
      if (!isAnyEmpty(values)) {
         String first = values[0];
         int count = values.length;
         int index = 0;

         while(true) {
            result = true;
            if (index >= count) {
               break;
            }

            if (!first.equals(values[index])) {
               result = notEqual;
               break;
            }

            ++index;
         }
      }

      return result;
   }

   /**
    * Only null and "" become ""; a string of spaces is returned unchanged.
    */
   public static String emptyIfBlank(String value) {
      String result;
      if (isAnyEmpty(value)) {
         result = "";
      } else {
         result = value;
      }

      return result;
   }

   /**
    * Stops at the first null or empty value and returns true. With no values at all the loop never
    * runs and the result is false.
    */
   public static boolean isAnyEmpty(String... values) {
      int count = values.length;
      int index = 0;

      while(true) {
         boolean result;
         if (index < count) {
            if (!TextUtils.isEmpty(values[index])) {
               ++index;
               continue;
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }
}
