/*
 * Holds one fixed int value and the raw ringtone id taken from R.
 */
package app.chatting;

import app.R;

public final class MiscIds {
  public static final int value;

  /** A short ringtone: res/raw/ringtone.wav. */
  public static final int ringtone = R.raw.ringtone;

  static {
    value = 2131886080;
  }
}
