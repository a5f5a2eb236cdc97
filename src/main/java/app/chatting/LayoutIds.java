/*
 * Each field copies one R.layout id under the name the code uses, so screens and dialogs in other
 * packages can inflate them through this class. Names mix camelCase and the resource's own
 * snake_case; either way the value is the R.layout id on the right. Renaming or removing a layout
 * file means changing its line here, or every user of that name stops compiling.
 */
package app.chatting;

import app.R;

/** Layout resource ids by the names the code uses. */
public final class LayoutIds {
  /**
   * Layouts for dialogs, the drawer and the profile panel.
   */
  public static final int adView = R.layout.view_banner_ad;
  public static final int listDialog = R.layout.list_dialog;
  public static final int listItem = R.layout.list_item;
  public static final int settingsDialog = R.layout.settings_dialog;
  public static final int lottieDialog = R.layout.lottie_dialog;
  public static final int drawer = R.layout.drawer;
  public static final int profile = R.layout.profile;
  public static final int policyDialog = R.layout.policy_dialog;
  public static final int dialog_feedback = R.layout.dialog_feedback;
  public static final int dialog_report = R.layout.dialog_report;
  /**
   * The two permission screens, one asking for a permission and one shown after it is denied.
   */
  public static final int fragment_permission_denied = R.layout.fragment_permission_denied;
  public static final int fragment_permission_request = R.layout.fragment_permission_request;
  /**
   * Screens come with the layout of their list rows: blocked users, avatars, other users, media
   * and media buckets, and rooms.
   */
  public static final int activityBlockedUser = R.layout.activity_blocked_user;
  public static final int itemBlockedUser = R.layout.item_blocked_user;
  public static final int activity_avatar_select = R.layout.activity_avatar_select;
  public static final int item_avatar = R.layout.item_avatar;
  public static final int activity_premium_subscription = R.layout.activity_premium_subscription;
  public static final int dialogPhoneVerify = R.layout.dialog_phone_verify;
  public static final int activityFindOtherUser = R.layout.activity_find_other_user;
  public static final int itemOtherUser = R.layout.item_other_user;
  public static final int activity_bulk_message = R.layout.activity_bulk_message;
  public static final int activityMediaList = R.layout.activity_media_list;
  public static final int itemMedia = R.layout.item_media;
  public static final int activityMediaPick = R.layout.activity_media_pick;
  public static final int itemBucket = R.layout.item_bucket;
  public static final int activityPhotoView = R.layout.activity_photo_view;
  /**
   * Audio playback and recording dialogs.
   */
  public static final int audioDialog = R.layout.audio_dialog;
  public static final int dialogAudioRecord = R.layout.dialog_audio_record;
  public static final int activityRoomList = R.layout.activity_room_list;
  public static final int itemRoom = R.layout.item_room;
  /**
   * Video and voice call screens, then the descriptions shown for the two call kinds.
   */
  public static final int activity_twilio_video = R.layout.activity_twilio_video;
  public static final int activity_twilio_voice = R.layout.activity_twilio_voice;
  public static final int dialog_facetalk_description = R.layout.dialog_facetalk_description;
  public static final int dialog_voicetalk_description = R.layout.dialog_voicetalk_description;
  public static final int layout_attach_view = R.layout.layout_attach_view;
}
