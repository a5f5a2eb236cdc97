package app.chatting;

import app.R;

/** Layout resource ids by the names the code uses. */
public final class LayoutIds {
  public static final int activityMediaList = R.layout.activity_media_list;
  public static final int itemMedia = R.layout.item_media;
  public static final int activityMediaPick = R.layout.activity_media_pick;
  public static final int itemBucket = R.layout.item_bucket;
  public static final int activityPhotoView = R.layout.activity_photo_view;
  public static final int audioDialog = R.layout.audio_dialog;
  public static final int dialogAudioRecord = R.layout.dialog_audio_record;
}
