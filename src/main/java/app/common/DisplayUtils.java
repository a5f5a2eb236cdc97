package app.common;

import android.util.TypedValue;

import java.text.NumberFormat;

import common.install.AppContext;

public final class DisplayUtils {
   public static final DisplayUtils INSTANCE;

   private DisplayUtils() {
   }

   /**
    * 2 dp on a density-2.0 display gives 4 px.
    */
   public static float dpToPx(float dp) {
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.INSTANCE.getApplication().getResources().getDisplayMetrics());
   }

   /**
    * dpToPx(float) rounded to whole pixels, for sizes and offsets that take an int.
    */
   public static int dpToPx(int dp) {
      return Math.round(dpToPx((float) dp));
   }

   /**
    * Groups digits by the default locale: 12000 gives "12,000" in English.
    */
   public static String formatNumber(int number) {
      return NumberFormat.getInstance().format(number);
   }

   static {
      INSTANCE = new DisplayUtils();
   }
}
