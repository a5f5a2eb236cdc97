package chatting;

import app.R;

/**
 * The answers of confirm dialogs (dialog.ActionDialog), as menu resources: the item with id
 * positiveButton confirms, the one with negativeButton cancels.
 */
public final class DialogMenus {
  public static final int unblock = R.menu.dialog_unblock;
}
