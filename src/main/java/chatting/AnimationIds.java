package chatting;

import app.R;

/** Animation resource ids by the names the code uses. */
public final class AnimationIds {
  public static final int countdown = R.anim.countdown;
}
