package app.chatting;

import app.R;

/** Menu resource ids by the names the code uses. */
public final class MenuIds {
  public static final int messageMenu = R.menu.menu_copy;
  public static final int roomSelection = R.menu.menu_room_selection;
}
