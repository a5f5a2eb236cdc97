package core;

import app.R;

/** Colour resource ids by the names the code uses. */
public final class ColorIds {
  public static final int femaleBorder = R.color.female_border;
  public static final int defaultBorder = R.color.male_border;
  public static final int femaleBackground = R.color.female_background;
  public static final int defaultBackground = R.color.male_background;
}
