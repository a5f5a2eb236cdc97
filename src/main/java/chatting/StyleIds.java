package chatting;

import app.R;

/** Style resource ids by the names the code uses. */
public final class StyleIds {
  public static final int theme = R.style.AppTheme;
}
