/*
 * Each field copies one R.string id under the name the chat presenter uses, so Java and Kotlin
 * callers reach the chat texts by these names. Renaming a string resource means changing its line
 * here too.
 */
package app.chatting;

import app.R;

/** String resource ids by the names the chat presenter uses. */
public final class ChatStrings {
  /**
   * Title and message ids come in pairs that fill one dialog; the image and video send prompts
   * below follow the same shape.
   */
  public static final int notConnectedTitle = R.string.not_connected_title;
  public static final int notConnectedMessage = R.string.not_connected_message;
  public static final int confirm = R.string.confirm;
  public static final int cancel = R.string.cancel;
  public static final int send = R.string.send;
  public static final int block = R.string.block;
  public static final int blockConfirmMessage = R.string.block_confirm_message;
  /**
   * Three size and length notices, shown when a chosen image, video or typed message is refused.
   */
  public static final int imageTooLarge = R.string.image_too_large;
  public static final int videoTooLarge = R.string.video_too_large;
  public static final int messageTooLong = R.string.message_too_long;
  public static final int sendImageTitle = R.string.send_image_title;
  public static final int sendImageMessage = R.string.send_image_message;
  public static final int sendVideoTitle = R.string.send_video_title;
  public static final int sendVideoMessage = R.string.send_video_message;
}
