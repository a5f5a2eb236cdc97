package app.common;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeUtils {
   // Applies the default argument selected by the bit mask.
   public static void applyTheme$default(ThemeMode mode, int mask, Object marker) {
      if ((mask & 1) != 0) {
         mode = null;
      }

      applyTheme(mode);
   }

   /**
    * Null reads the saved mode, defaulting to LIGHT, and an unknown saved name makes valueOf
    * throw. 1 is MODE_NIGHT_NO and 2 is MODE_NIGHT_YES, so DEFAULT behaves like LIGHT.
    */
   public static final void applyTheme(ThemeMode mode) {
      ThemeMode theme;
      if (mode == null) {
         String saved = Preferences.getString("theme.mode", ThemeMode.LIGHT.name());
         theme = ThemeMode.valueOf(saved);
      } else {
         theme = mode;
      }

      switch (theme) {
         case DEFAULT:
         case LIGHT:
            AppCompatDelegate.setDefaultNightMode(1);
            break;
         case DARK:
            AppCompatDelegate.setDefaultNightMode(2);
            break;
         default:
            break;
      }
   }
}
