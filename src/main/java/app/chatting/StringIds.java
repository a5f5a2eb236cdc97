/*
 * Gathers string resource ids into one holder, which other code reads as plain int fields. The
 * fields come in two kinds. Blank finals named by hex value get literal numbers in the static
 * block at the end, while named fields copy entries from the generated R.string class through
 * their initializers. Java runs these initializers and the static block in textual order on the
 * class's first use. No assignment reads another field, so that order never changes a value. The
 * hex-named fields are assigned in a block rather than by initializer, so they are not constant
 * expressions and cannot serve as switch case labels.
 */
package app.chatting;

import app.R;

/** String resource ids, each field named after its hexadecimal value. */
public final class StringIds {
  /**
   * Declared without an initializer, so the compiler requires exactly one assignment in the static
   * block below. Leaving that assignment out, or adding a second one, stops the class from
   * compiling. The same rule binds every STRING_ field declared without an initializer here.
   */
  public static final int STRING_7F13004D;
  /**
   * Declaration order sets no value here: each STRING_ field gets its number only from its own
   * line in the static block. A suffix of 0x176 can therefore sit between 0x4D and 0x1E8 without
   * effect.
   */
  public static final int STRING_7F130176;
  public static final int STRING_7F1301E8;
  public static final int STRING_7F130052;
  public static final int STRING_7F130177;
  public static final int STRING_7F1301E9;
  public static final int STRING_7F130053;
  public static final int STRING_7F130178;
  public static final int STRING_7F1301EB;
  public static final int STRING_7F130058;
  public static final int STRING_7F130179;
  public static final int STRING_7F1301EF;
  public static final int STRING_7F13006C;
  public static final int STRING_7F13017A;
  public static final int STRING_7F1301F0;
  public static final int STRING_7F13006D;
  public static final int STRING_7F130184;
  public static final int STRING_7F1301F2;
  public static final int STRING_7F13006E;
  public static final int STRING_7F130187;
  public static final int STRING_7F1301F3;
  public static final int STRING_7F13006F;
  public static final int STRING_7F13018C;
  public static final int STRING_7F1301F4;
  public static final int STRING_7F130070;
  public static final int STRING_7F13018D;
  public static final int STRING_7F1301F5;
  public static final int STRING_7F130071;
  public static final int STRING_7F13018E;
  public static final int STRING_7F1301F6;
  public static final int STRING_7F130073;
  public static final int STRING_7F13018F;
  public static final int STRING_7F1301F8;
  public static final int STRING_7F130077;
  public static final int STRING_7F130190;
  public static final int STRING_7F1301F9;
  public static final int STRING_7F13007B;
  public static final int STRING_7F130191;
  public static final int STRING_7F1301FB;
  public static final int STRING_7F13007E;
  public static final int STRING_7F130192;
  public static final int STRING_7F1301FC;
  public static final int STRING_7F130081;
  public static final int STRING_7F130193;
  public static final int STRING_7F1301FD;
  public static final int STRING_7F130088;
  public static final int STRING_7F13019A;
  public static final int STRING_7F1301FE;
  public static final int STRING_7F130089;
  public static final int STRING_7F13019B;
  public static final int STRING_7F1301FF;
  public static final int STRING_7F130095;
  public static final int STRING_7F13019E;
  public static final int STRING_7F130200;
  public static final int STRING_7F1300CE;
  public static final int STRING_7F1301A2;
  public static final int STRING_7F1300D0;
  public static final int STRING_7F1301A3;
  public static final int STRING_7F1300D1;
  public static final int STRING_7F1301A5;
  public static final int STRING_7F1300D2;
  public static final int STRING_7F1301A6;
  public static final int STRING_7F1300D3;
  public static final int STRING_7F1301AD;
  public static final int STRING_7F1300D4;
  public static final int STRING_7F1301B0;
  public static final int STRING_7F1300D5;
  public static final int STRING_7F1301B1;
  public static final int STRING_7F1300D8;
  public static final int STRING_7F1301B3;
  /**
   * STRING_7F13001B has one of the smallest suffixes yet is declared mid-list. A new blank STRING_
   * field may be placed anywhere in this list, provided a matching assignment is also added to the
   * static block.
   */
  public static final int STRING_7F13001B;
  public static final int STRING_7F1300D9;
  public static final int STRING_7F1301B5;
  public static final int STRING_7F13001C;
  public static final int STRING_7F1300DA;
  public static final int STRING_7F1301B6;
  public static final int STRING_7F13001D;
  public static final int STRING_7F1300DE;
  public static final int STRING_7F1301B7;
  public static final int STRING_7F13001E;
  public static final int STRING_7F1300E2;
  public static final int STRING_7F1301B9;
  public static final int STRING_7F13001F;
  public static final int STRING_7F1300E3;
  public static final int STRING_7F1301C1;
  public static final int STRING_7F130020;
  public static final int STRING_7F1300E4;
  public static final int STRING_7F1301C6;
  public static final int STRING_7F130021;
  public static final int STRING_7F1300E7;
  public static final int STRING_7F1301CC;
  public static final int STRING_7F130022;
  public static final int STRING_7F1300EA;
  public static final int STRING_7F1301CE;
  public static final int STRING_7F130023;
  public static final int STRING_7F1300EB;
  public static final int STRING_7F1301CF;
  public static final int STRING_7F130026;
  public static final int STRING_7F1300EC;
  public static final int STRING_7F1301D0;
  public static final int STRING_7F130027;
  public static final int STRING_7F1300F8;
  public static final int STRING_7F1301D1;
  public static final int STRING_7F130029;
  public static final int STRING_7F1300F9;
  public static final int STRING_7F1301D2;
  public static final int STRING_7F13002A;
  public static final int STRING_7F1300FA;
  public static final int STRING_7F1301D4;
  public static final int STRING_7F13002E;
  public static final int STRING_7F1300FB;
  public static final int STRING_7F1301D5;
  public static final int STRING_7F130032;
  public static final int STRING_7F1300FF;
  public static final int STRING_7F1301D6;
  public static final int STRING_7F130035;
  public static final int STRING_7F130102;
  public static final int STRING_7F1301D7;
  public static final int STRING_7F130036;
  public static final int STRING_7F13010F;
  public static final int STRING_7F1301DD;
  public static final int STRING_7F130038;
  public static final int STRING_7F130111;
  public static final int STRING_7F1301DE;
  public static final int STRING_7F130039;
  public static final int STRING_7F130112;
  public static final int STRING_7F1301DF;
  public static final int STRING_7F13003A;
  public static final int STRING_7F13012B;
  public static final int STRING_7F1301E0;
  public static final int STRING_7F13003D;
  public static final int STRING_7F13016B;
  public static final int STRING_7F1301E1;
  public static final int STRING_7F13003E;
  public static final int STRING_7F13016F;
  public static final int STRING_7F1301E2;
  public static final int STRING_7F130040;
  public static final int STRING_7F130171;
  public static final int STRING_7F1301E3;
  public static final int STRING_7F130048;
  public static final int STRING_7F130173;
  public static final int STRING_7F1301E4;
  public static final int STRING_7F13004A;
  public static final int STRING_7F130174;
  public static final int STRING_7F1301E5;
  public static final int STRING_7F13004B;
  public static final int STRING_7F130175;
  public static final int STRING_7F1301E7;
  /**
   * From here on, each field takes its id from the generated R.string class at class
   * initialization instead of from a literal. If an R.string entry is renamed or removed, the line
   * naming it stops compiling, while the literal STRING_ fields above keep their numbers
   * regardless of R.
   */
  public static final int admobNativeFirstUnitId = R.string.admob_native_first_unit_id;
  public static final int admobNativeSecondUnitId = R.string.admob_native_second_unit_id;
  public static final int admobNativeThirdUnitId = R.string.admob_native_third_unit_id;
  public static final int user_id_suffix = R.string.user_id_suffix;
  public static final int cacheFolderName = R.string.cacheFolderName;
  public static final int minutesAgoFormat = R.string.minutesAgoFormat;
  public static final int hoursAgoFormat = R.string.hoursAgoFormat;
  public static final int confirm = R.string.confirm;
  public static final int cancel = R.string.cancel;
  public static final int payment_activity = R.string.payment_activity;
  public static final int friendAdded = R.string.friendAdded;
  public static final int missingId = R.string.missingId;
  public static final int addFriend = R.string.addFriend;
  public static final int roomLimitReached = R.string.roomLimitReached;
  public static final int queue_suffix = R.string.queue_suffix;
  public static final int USER_SUFFIX = R.string.USER_SUFFIX;
  public static final int update_required_title = R.string.update_required_title;
  public static final int update_required_message = R.string.update_required_message;
  public static final int update = R.string.update;
  public static final int server_error = R.string.server_error;
  public static final int banned_user_description = R.string.banned_user_description;
  public static final int payment_required = R.string.payment_required;
  public static final int notificationTitle = R.string.notificationTitle;
  public static final int stranger_in = R.string.stranger_in;
  public static final int stranger_out = R.string.stranger_out;
  public static final int prefer_gender_success = R.string.prefer_gender_success;
  public static final int prefer_gender_failure = R.string.prefer_gender_failure;
  public static final int audio_message = R.string.audio_message;
  public static final int image_message = R.string.image_message;
  public static final int video_message = R.string.video_message;
  public static final int face_talk_message = R.string.face_talk_message;
  public static final int voice_talk_message = R.string.voice_talk_message;
  public static final int room_allowed = R.string.room_allowed;
  public static final int success_feedback = R.string.success_feedback;
  public static final int insert_content = R.string.insert_content;
  public static final int report_success = R.string.report_success;
  /**
   * The field name differs from the resource it reads: agreePrivatePolicy takes
   * R.string.agree_private_policy. Searching the resources for the field name finds nothing;
   * search for the snake_case name instead.
   */
  public static final int agreePrivatePolicy = R.string.agree_private_policy;
  public static final int termsOfService = R.string.terms_of_service;
  public static final int privacyPolicy = R.string.privacy_policy;
  public static final int permission_write_storage = R.string.permission_write_storage;
  public static final int permission_record_audio = R.string.permission_record_audio;
  public static final int permission_read_video = R.string.permission_read_video;
  public static final int permission_read_image = R.string.permission_read_image;
  public static final int permission_notification = R.string.permission_notification;
  public static final int permission_camera = R.string.permission_camera;
  public static final int permission_request_message = R.string.permission_request_message;
  public static final int app_name = R.string.app_name;
  public static final int blockedUsers = R.string.blockedUsers;
  public static final int select_avatar = R.string.select_avatar;
  public static final int avatar_select_notice = R.string.avatar_select_notice;
  /**
   * ok reads R.string.confirm, the same entry as confirm above, so the two fields always hold the
   * same int. Any comparison against one of them also matches the other.
   */
  public static final int ok = R.string.confirm;
  public static final int premium_subscription = R.string.premium_subscription;
  public static final int billing_unavailable = R.string.billing_unavailable;
  public static final int subscription_active_until = R.string.subscription_active_until;
  public static final int subscription_canceled_until = R.string.subscription_canceled_until;
  public static final int subscription_period = R.string.subscription_period;
  public static final int findOtherUser = R.string.findOtherUser;
  public static final int searchDescription = R.string.searchDescription;
  public static final int bulk_message = R.string.bulk_message;
  public static final int need_bulk_message_point = R.string.need_bulk_message_point;
  public static final int select_all_options = R.string.select_all_options;
  public static final int not_enough_point = R.string.not_enough_point;
  public static final int input_message_content = R.string.input_message_content;
  public static final int success_bulk_message = R.string.success_bulk_message;
  public static final int recommend_mail = R.string.recommend_mail;
  /**
   * From copyComplete on, several camelCase fields read snake_case resources, such as
   * copy_complete, partner_missing_title and file_not_found. The R name cannot be found by
   * searching for the field name.
   */
  public static final int copyComplete = R.string.copy_complete;
  public static final int partnerMissingTitle = R.string.partner_missing_title;
  public static final int partnerMissingMessage = R.string.partner_missing_message;
  public static final int fileNotFound = R.string.file_not_found;
  /**
   * needPermission and permission_denied both take R.string.permissionDenied, so they are equal
   * ints even though their names differ.
   */
  public static final int needPermission = R.string.permissionDenied;
  public static final int permission_denied = R.string.permissionDenied;
  /**
   * Both names here reorder the words of their resources: image_already_viewed reads
   * already_viewed_photo, and timeout_image_description reads image_timeout_description.
   */
  public static final int image_already_viewed = R.string.already_viewed_photo;
  public static final int timeout_image_description = R.string.image_timeout_description;
  public static final int videoSizeLimit = R.string.videoSizeLimit;
  public static final int video = R.string.video;
  public static final int mediaPickTitle = R.string.mediaPickTitle;
  public static final int viewAll = R.string.viewAll;
  public static final int seconds = R.string.seconds;
  public static final int photoLoadFailed = R.string.photoLoadFailed;
  public static final int recordFailed = R.string.recordFailed;
  /**
   * roomListTitle through requestingHeader and availableHeader map camelCase field names onto
   * snake_case resources, for example room_list_title and waiting_acceptance_header.
   */
  public static final int roomListTitle = R.string.room_list_title;
  public static final int noMessageYet = R.string.no_message_yet;
  public static final int waitingAcceptanceHeader = R.string.waiting_acceptance_header;
  public static final int requestingHeader = R.string.requesting_header;
  public static final int availableHeader = R.string.available_header;
  public static final int deleteRoomsConfirm = R.string.delete_rooms_confirm;
  /**
   * delete reads R.string.dialog_delete, not a resource named delete.
   */
  public static final int delete = R.string.dialog_delete;
  public static final int blockUsersConfirm = R.string.block_users_confirm;
  public static final int block = R.string.block;
  public static final int roomStartNotice = R.string.room_start_notice;
  public static final int market_scheme = R.string.market_scheme;
  public static final int connecting = R.string.connecting;
  public static final int reconnecting = R.string.reconnecting;
  public static final int participant_left = R.string.participant_left;
  public static final int leave_title = R.string.leave_title;
  public static final int leave_message = R.string.leave_message;
  public static final int connect_failed = R.string.connect_failed;
  public static final int in_call = R.string.in_call;
  public static final int attach_notice = R.string.attach_notice;
  public static final int face_talk = R.string.face_talk;
  public static final int facetalk_description = R.string.facetalk_description;
  public static final int facetalk_free_description = R.string.facetalk_free_description;
  public static final int file_provider_authority = R.string.file_provider_authority;
  public static final int photo_guide_message = R.string.photo_guide_message;
  public static final int photo_guide_title = R.string.photo_guide_title;
  /**
   * privacy_policy and privacyPolicy read the same R.string.privacy_policy, and terms_of_service
   * and termsOfService read the same R.string.terms_of_service. Each pair therefore holds one
   * shared int.
   */
  public static final int privacy_policy = R.string.privacy_policy;
  public static final int terms_of_service = R.string.terms_of_service;
  public static final int voice_talk = R.string.voice_talk;
  public static final int voicetalk_description = R.string.voicetalk_description;
  public static final int voicetalk_free_description = R.string.voicetalk_free_description;

  static {
    // Literal values for the hex-named fields. Worked check: 0x7F130000 is 2131951616, and 0x4D is
    // 77, so 2131951616 + 77 = 2131951693, matching STRING_7F13004D. Every value in this block
    // lies between 0x7F130000 and 0x7F13FFFF, so only the low 16 bits vary. All values stay below
    // Integer.MAX_VALUE, 2147483647, so none wraps negative.
    STRING_7F13004D = 2131951693;

    // 0x176 is 374, and 2131951616 + 374 = 2131951990, the value assigned here.
    STRING_7F130176 = 2131951990;

    // 0x1E8 is 488, giving 2131951616 + 488 = 2131952104.
    STRING_7F1301E8 = 2131952104;

    STRING_7F130052 = 2131951698;

    STRING_7F130177 = 2131951991;

    STRING_7F1301E9 = 2131952105;

    STRING_7F130053 = 2131951699;

    STRING_7F130178 = 2131951992;

    // Nothing here checks that a name and its literal agree, so a new line needs the arithmetic
    // done by hand: 0x1EB = 491, and 2131951616 + 491 = 2131952107.
    STRING_7F1301EB = 2131952107;

    STRING_7F130058 = 2131951704;

    STRING_7F130179 = 2131951993;

    STRING_7F1301EF = 2131952111;

    STRING_7F13006C = 2131951724;

    STRING_7F13017A = 2131951994;

    STRING_7F1301F0 = 2131952112;

    STRING_7F13006D = 2131951725;

    STRING_7F130184 = 2131952004;

    STRING_7F1301F2 = 2131952114;

    STRING_7F13006E = 2131951726;

    STRING_7F130187 = 2131952007;

    STRING_7F1301F3 = 2131952115;

    STRING_7F13006F = 2131951727;

    STRING_7F13018C = 2131952012;

    STRING_7F1301F4 = 2131952116;

    STRING_7F130070 = 2131951728;

    STRING_7F13018D = 2131952013;

    STRING_7F1301F5 = 2131952117;

    STRING_7F130071 = 2131951729;

    STRING_7F13018E = 2131952014;

    STRING_7F1301F6 = 2131952118;

    STRING_7F130073 = 2131951731;

    STRING_7F13018F = 2131952015;

    STRING_7F1301F8 = 2131952120;

    STRING_7F130077 = 2131951735;

    STRING_7F130190 = 2131952016;

    STRING_7F1301F9 = 2131952121;

    STRING_7F13007B = 2131951739;

    STRING_7F130191 = 2131952017;

    STRING_7F1301FB = 2131952123;

    STRING_7F13007E = 2131951742;

    STRING_7F130192 = 2131952018;

    STRING_7F1301FC = 2131952124;

    STRING_7F130081 = 2131951745;

    STRING_7F130193 = 2131952019;

    STRING_7F1301FD = 2131952125;

    STRING_7F130088 = 2131951752;

    // 0x19A = 410, so 2131951616 + 410 = 2131952026.
    STRING_7F13019A = 2131952026;

    STRING_7F1301FE = 2131952126;

    STRING_7F130089 = 2131951753;

    STRING_7F13019B = 2131952027;

    STRING_7F1301FF = 2131952127;

    // 0x95 = 149, giving 2131951765.
    STRING_7F130095 = 2131951765;

    STRING_7F13019E = 2131952030;

    // The suffix reaches a third hex digit here: 0x200 = 2 × 256 = 512, and 2131951616 + 512 =
    // 2131952128, the largest value in this block.
    STRING_7F130200 = 2131952128;

    // 0xCE = 206, so 2131951616 + 206 = 2131951822.
    STRING_7F1300CE = 2131951822;

    STRING_7F1301A2 = 2131952034;

    STRING_7F1300D0 = 2131951824;

    STRING_7F1301A3 = 2131952035;

    STRING_7F1300D1 = 2131951825;

    STRING_7F1301A5 = 2131952037;

    STRING_7F1300D2 = 2131951826;

    STRING_7F1301A6 = 2131952038;

    STRING_7F1300D3 = 2131951827;

    STRING_7F1301AD = 2131952045;

    STRING_7F1300D4 = 2131951828;

    STRING_7F1301B0 = 2131952048;

    STRING_7F1300D5 = 2131951829;

    STRING_7F1301B1 = 2131952049;

    STRING_7F1300D8 = 2131951832;

    STRING_7F1301B3 = 2131952051;

    // 0x1B = 27, and 2131951616 + 27 = 2131951643, the smallest value in this block.
    STRING_7F13001B = 2131951643;

    STRING_7F1300D9 = 2131951833;

    STRING_7F1301B5 = 2131952053;

    STRING_7F13001C = 2131951644;

    STRING_7F1300DA = 2131951834;

    STRING_7F1301B6 = 2131952054;

    STRING_7F13001D = 2131951645;

    STRING_7F1300DE = 2131951838;

    STRING_7F1301B7 = 2131952055;

    STRING_7F13001E = 2131951646;

    STRING_7F1300E2 = 2131951842;

    STRING_7F1301B9 = 2131952057;

    STRING_7F13001F = 2131951647;

    STRING_7F1300E3 = 2131951843;

    STRING_7F1301C1 = 2131952065;

    STRING_7F130020 = 2131951648;

    STRING_7F1300E4 = 2131951844;

    STRING_7F1301C6 = 2131952070;

    STRING_7F130021 = 2131951649;

    STRING_7F1300E7 = 2131951847;

    STRING_7F1301CC = 2131952076;

    STRING_7F130022 = 2131951650;

    STRING_7F1300EA = 2131951850;

    STRING_7F1301CE = 2131952078;

    STRING_7F130023 = 2131951651;

    STRING_7F1300EB = 2131951851;

    STRING_7F1301CF = 2131952079;

    STRING_7F130026 = 2131951654;

    STRING_7F1300EC = 2131951852;

    STRING_7F1301D0 = 2131952080;

    STRING_7F130027 = 2131951655;

    STRING_7F1300F8 = 2131951864;

    STRING_7F1301D1 = 2131952081;

    STRING_7F130029 = 2131951657;

    STRING_7F1300F9 = 2131951865;

    STRING_7F1301D2 = 2131952082;

    STRING_7F13002A = 2131951658;

    STRING_7F1300FA = 2131951866;

    STRING_7F1301D4 = 2131952084;

    STRING_7F13002E = 2131951662;

    STRING_7F1300FB = 2131951867;

    STRING_7F1301D5 = 2131952085;

    STRING_7F130032 = 2131951666;

    // 0xFF = 255 gives 2131951871. A suffix of 0x100 would give 2131951872, so each step in the
    // suffix is exactly one step in the value.
    STRING_7F1300FF = 2131951871;

    STRING_7F1301D6 = 2131952086;

    STRING_7F130035 = 2131951669;

    // 0x102 = 256 + 2 = 258, and 2131951616 + 258 = 2131951874.
    STRING_7F130102 = 2131951874;

    STRING_7F1301D7 = 2131952087;

    STRING_7F130036 = 2131951670;

    STRING_7F13010F = 2131951887;

    STRING_7F1301DD = 2131952093;

    STRING_7F130038 = 2131951672;

    STRING_7F130111 = 2131951889;

    STRING_7F1301DE = 2131952094;

    STRING_7F130039 = 2131951673;

    STRING_7F130112 = 2131951890;

    STRING_7F1301DF = 2131952095;

    STRING_7F13003A = 2131951674;

    // 0x12B = 256 + 2 × 16 + 11 = 299, and 2131951616 + 299 = 2131951915.
    STRING_7F13012B = 2131951915;

    STRING_7F1301E0 = 2131952096;

    STRING_7F13003D = 2131951677;

    // 0x16B = 363, giving 2131951979.
    STRING_7F13016B = 2131951979;

    STRING_7F1301E1 = 2131952097;

    STRING_7F13003E = 2131951678;

    STRING_7F13016F = 2131951983;

    STRING_7F1301E2 = 2131952098;

    STRING_7F130040 = 2131951680;

    STRING_7F130171 = 2131951985;

    STRING_7F1301E3 = 2131952099;

    STRING_7F130048 = 2131951688;

    STRING_7F130173 = 2131951987;

    STRING_7F1301E4 = 2131952100;

    STRING_7F13004A = 2131951690;

    STRING_7F130174 = 2131951988;

    STRING_7F1301E5 = 2131952101;

    STRING_7F13004B = 2131951691;

    STRING_7F130175 = 2131951989;

    // Last assignment: 0x1E7 = 487, and 2131951616 + 487 = 2131952103. A blank STRING_ field
    // declared above without a line in this block makes the class fail to compile, so every new
    // one needs an entry here too.
    STRING_7F1301E7 = 2131952103;
  }
}
