/*
 * Static wrapper over one private SharedPreferences file, with a single editor shared by every
 * write. initialize must run before any other call. Until then both fields are null and every
 * getter or setter throws NullPointerException. Each put is written with commit, which saves
 * synchronously on the calling thread.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import common.install.AppContext;

public class Preferences {
   private static SharedPreferences.Editor editor;
   private static SharedPreferences preferences;

   public static boolean getBoolean(String key, boolean defaultValue) {
      return preferences.getBoolean(key, defaultValue);
   }

   public static int getInt(String key, int defaultValue) {
      return preferences.getInt(key, defaultValue);
   }

   public static String getString(String key, String defaultValue) {
      return preferences.getString(key, defaultValue);
   }

   public static void initialize() {
      SharedPreferences sharedPreferences = AppContext.application.getSharedPreferences("com.example.strangerchat", Context.MODE_PRIVATE);
      preferences = sharedPreferences;
      // The editor is created once here and reused, so every write after initialize goes through
      // this one instance.
      editor = sharedPreferences.edit();
   }

   public static void putBoolean(String key, boolean value) {
      editor.putBoolean(key, value);
      editor.commit();
   }

   public static void putInt(String key, int value) {
      editor.putInt(key, value);
      editor.commit();
   }

   public static void putString(String key, String value) {
      editor.putString(key, value);
      editor.commit();
   }

   /**
    * Commits after each key, so removing three keys performs three writes. Passing no keys does
    * nothing.
    */
   public static void removeKeys(String... keys) {
      int count = keys.length;

      for(int index = 0; index < count; ++index) {
         editor.remove(keys[index]);
         editor.commit();
      }

   }
}
