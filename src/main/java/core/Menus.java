package core;

import app.R;

/** Menu resource ids by the names the code uses. */
public final class Menus {
  public static final int otherUser = R.menu.menu_other_user;
}
