/*
 * Formats dates and locale codes for display, using string resources and the default locale.
 */
package app.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.chatting.StringIds;

import common.install.AppContext;

public class TextFormatUtils {
   /**
    * Minutes are truncated: 59 min 59 s shows as 59 minutes, and 90 minutes becomes 1 hour. From
    * 24 hours on, it shows a yy.MM.dd HH:mm stamp. A future date gives a negative count, which is
    * clamped to 0 minutes.
    */
   public static String formatTimeAgo(Date date) {
      String result;
      if (date == null) {
         result = "";
      } else {
         long now = (new Date()).getTime();
         long then = date.getTime();
         long elapsed = (now - then) / 1000L / 60L;
         if (elapsed < 60L) {
            result = String.format(AppContext.application.getString(StringIds.minutesAgoFormat), Math.max(elapsed, 0L));
         } else {
            elapsed /= 60L;
            if (elapsed < 24L) {
               result = String.format(AppContext.application.getString(StringIds.hoursAgoFormat), elapsed);
            } else {
               result = (new SimpleDateFormat("yy.MM.dd HH:mm")).format(date);
            }
         }
      }

      return result;
   }

   public static String getCountryName(String countryCode) {
      String result;
      if (StringUtils.isAnyEmpty(countryCode)) {
         result = "";
      } else {
         // The name comes out in the default locale's language.
         result = (new Locale("", countryCode)).getDisplayCountry();
      }

      return result;
   }

   /**
    * Unlike getCountryName, there is no empty check; the code goes straight into a Locale.
    */
   public static String getLanguageName(String languageCode) {
      return (new Locale(languageCode)).getDisplayLanguage();
   }
}
