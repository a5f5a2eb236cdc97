package app.common;

import android.util.TypedValue;

import common.install.AppContext;

public final class DisplayUtils {
   public static final DisplayUtils INSTANCE;

   private DisplayUtils() {
   }

   /**
    * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 2 dp on a density-2.0 display gives 4 px.
    */
   public final float dpToPx(float dp) {
      return TypedValue.applyDimension(1, dp, AppContext.INSTANCE.getApplication().getResources().getDisplayMetrics());
   }

   static {
      DisplayUtils instance = new DisplayUtils();
      INSTANCE = instance;
   }
}
