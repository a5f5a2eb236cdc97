package app.chatting;

import app.R;

/** Drawable resource ids by the names the code uses. */
public final class DrawableRes {
  public static final int idleIcon = R.drawable.ic_play;
  public static final int playingIcon = R.drawable.ic_stop;
  public static final int icRecord = R.drawable.ic_record;
  public static final int icStop = R.drawable.ic_stop;
  public static final int icPlay = R.drawable.ic_play;
}
