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
    * throw. DEFAULT behaves like LIGHT.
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
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            break;
         case DARK:
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            break;
         default:
            break;
      }
   }
}
