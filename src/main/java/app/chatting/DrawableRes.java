/*
 * Each field copies one R.drawable id under the name its code uses, so a renamed drawable must be
 * changed here.
 */
package app.chatting;

import app.R;

/** Drawable resource ids by the names the code uses. */
public final class DrawableRes {
  /**
   * idleIcon and icPlay hold the same id, as do playingIcon and icStop.
   */
  public static final int idleIcon = R.drawable.ic_play;
  public static final int playingIcon = R.drawable.ic_stop;
  public static final int icRecord = R.drawable.ic_record;
  public static final int icStop = R.drawable.ic_stop;
  public static final int icPlay = R.drawable.ic_play;
  /**
   * On and off icon pairs for the audio and video toggles, then the front and back camera icons.
   */
  public static final int audio_on = R.drawable.audio_on;
  public static final int audio_off = R.drawable.audio_off;
  public static final int video_on = R.drawable.video_on;
  public static final int video_off = R.drawable.video_off;
  public static final int camera_front = R.drawable.camera_front;
  public static final int camera_back = R.drawable.camera_back;
}
