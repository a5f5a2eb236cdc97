/*
 * Each field copies one R.color id under the name the code uses, so a renamed colour resource must
 * be changed here.
 */
package app.chatting;

import app.R;

/** Colour resource ids by the names the code uses. */
public final class ColorRes {
  public static final int dialog_background = R.color.dialog_background;
  /**
   * background and dialog_background hold the same id, so changing that one colour changes both.
   */
  public static final int background = R.color.dialog_background;
  /**
   * Border and background colours come in female and male pairs.
   */
  public static final int femaleBorder = R.color.female_border;
  public static final int maleBorder = R.color.male_border;
  public static final int femaleBackground = R.color.female_background;
  public static final int maleBackground = R.color.male_background;
  public static final int refreshIndicator = R.color.color_swipe_refresh_layout;
  public static final int selectedBackground = R.color.room_selected_background;
  public static final int defaultBackground = R.color.room_default_background;
}
