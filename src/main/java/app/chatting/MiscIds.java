package app.chatting;

public final class MiscIds {
  /**
   * Assigned in the static block, so this is not a compile-time constant and cannot be a case
   * label.
   */
  public static final int value;

  static {
    value = 2131886080;
  }
}
