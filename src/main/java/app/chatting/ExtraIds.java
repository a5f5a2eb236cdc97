/*
 * Holds one int value, assigned once when the class initializes.
 */
package app.chatting;

public final class ExtraIds {
  public static final int value;

  static {
    value = 2132017163;
  }
}
