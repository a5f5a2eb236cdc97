/*
 * Lists the theme choices that ThemeUtils stores by name; DEFAULT is applied like LIGHT.
 */
package app.common;

public enum ThemeMode {
   LIGHT,
   DARK,
   DEFAULT
}
