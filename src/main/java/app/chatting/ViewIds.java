/*
 * Collects view ids in one holder, exposed as public static final int fields for lookups
 * elsewhere. Hex-named fields are blank finals that get literal values in the static block at the
 * end, while the named fields copy entries from the generated R.id class through their
 * initializers. Java runs those initializers and then the static block, in textual order, on the
 * class's first use. No assignment reads another field, so this order never changes a value.
 * Because the hex-named fields are assigned in a static block rather than by initializer, they are
 * not constant expressions and cannot be switch case labels or annotation values.
 */
package app.chatting;

import app.R;

/** View resource ids, each field named after its hexadecimal value. */
public final class ViewIds {
  /**
   * Declared without an initializer, so the compiler requires exactly one assignment in the static
   * block. Leaving it out or assigning twice is a compile error, and the same holds for every
   * other ID_ field declared this way.
   */
  public static final int ID_7F0A009D;
  /**
   * Declaration order sets no value: each ID_ field gets its number only from its own line in the
   * static block. A low suffix such as 0x9D therefore sits beside 0x190 and 0x1D6 without effect.
   */
  public static final int ID_7F0A0190;
  public static final int ID_7F0A01D6;
  public static final int ID_7F0A0234;
  public static final int ID_7F0A0337;
  public static final int ID_7F0A0374;
  public static final int ID_7F0A009E;
  public static final int ID_7F0A0191;
  public static final int ID_7F0A01D7;
  public static final int ID_7F0A0273;
  public static final int ID_7F0A0338;
  public static final int ID_7F0A0376;
  public static final int ID_7F0A009F;
  public static final int ID_7F0A0192;
  public static final int ID_7F0A01D8;
  public static final int ID_7F0A0284;
  public static final int ID_7F0A0339;
  public static final int ID_7F0A0377;
  public static final int ID_7F0A00A1;
  public static final int ID_7F0A0193;
  public static final int ID_7F0A01D9;
  public static final int ID_7F0A0289;
  public static final int ID_7F0A033A;
  public static final int ID_7F0A0378;
  public static final int ID_7F0A00A2;
  public static final int ID_7F0A0194;
  public static final int ID_7F0A01DB;
  public static final int ID_7F0A028A;
  public static final int ID_7F0A033B;
  public static final int ID_7F0A037A;
  public static final int ID_7F0A00A3;
  public static final int ID_7F0A0195;
  public static final int ID_7F0A01DC;
  public static final int ID_7F0A028E;
  public static final int ID_7F0A033C;
  public static final int ID_7F0A037B;
  public static final int ID_7F0A00A4;
  public static final int ID_7F0A0196;
  public static final int ID_7F0A01DE;
  public static final int ID_7F0A028F;
  public static final int ID_7F0A033D;
  public static final int ID_7F0A037C;
  public static final int ID_7F0A00A5;
  public static final int ID_7F0A0197;
  public static final int ID_7F0A01DF;
  public static final int ID_7F0A0290;
  public static final int ID_7F0A0340;
  public static final int ID_7F0A037D;
  public static final int ID_7F0A00A6;
  public static final int ID_7F0A0198;
  public static final int ID_7F0A01E0;
  public static final int ID_7F0A0291;
  public static final int ID_7F0A0341;
  public static final int ID_7F0A037E;
  public static final int ID_7F0A00A7;
  public static final int ID_7F0A0199;
  public static final int ID_7F0A01E1;
  public static final int ID_7F0A0292;
  public static final int ID_7F0A0342;
  public static final int ID_7F0A037F;
  public static final int ID_7F0A00A8;
  public static final int ID_7F0A019A;
  public static final int ID_7F0A01E2;
  public static final int ID_7F0A0293;
  public static final int ID_7F0A0343;
  public static final int ID_7F0A0380;
  public static final int ID_7F0A00A9;
  public static final int ID_7F0A019B;
  public static final int ID_7F0A01E3;
  public static final int ID_7F0A0294;
  public static final int ID_7F0A0344;
  public static final int ID_7F0A0382;
  public static final int ID_7F0A00AA;
  public static final int ID_7F0A019C;
  public static final int ID_7F0A01E4;
  public static final int ID_7F0A0295;
  public static final int ID_7F0A0345;
  public static final int ID_7F0A0384;
  public static final int ID_7F0A00B8;
  public static final int ID_7F0A019D;
  public static final int ID_7F0A01E5;
  public static final int ID_7F0A0296;
  public static final int ID_7F0A0346;
  public static final int ID_7F0A0385;
  public static final int ID_7F0A00BB;
  public static final int ID_7F0A019E;
  public static final int ID_7F0A01E6;
  public static final int ID_7F0A0297;
  public static final int ID_7F0A0347;
  public static final int ID_7F0A0386;
  public static final int ID_7F0A00BC;
  public static final int ID_7F0A019F;
  public static final int ID_7F0A01E7;
  public static final int ID_7F0A0298;
  public static final int ID_7F0A0349;
  public static final int ID_7F0A0387;
  public static final int ID_7F0A00BD;
  public static final int ID_7F0A01A0;
  public static final int ID_7F0A01E8;
  public static final int ID_7F0A029A;
  public static final int ID_7F0A034A;
  public static final int ID_7F0A0388;
  public static final int ID_7F0A00BE;
  public static final int ID_7F0A01A1;
  public static final int ID_7F0A01E9;
  public static final int ID_7F0A02A1;
  public static final int ID_7F0A034B;
  public static final int ID_7F0A0389;
  public static final int ID_7F0A00BF;
  public static final int ID_7F0A01A2;
  public static final int ID_7F0A01EA;
  public static final int ID_7F0A02A2;
  public static final int ID_7F0A034D;
  public static final int ID_7F0A038A;
  public static final int ID_7F0A00C0;
  public static final int ID_7F0A01A3;
  public static final int ID_7F0A01EB;
  public static final int ID_7F0A02A3;
  public static final int ID_7F0A034E;
  public static final int ID_7F0A038B;
  public static final int ID_7F0A00C1;
  public static final int ID_7F0A01A4;
  public static final int ID_7F0A01EC;
  public static final int ID_7F0A02AE;
  public static final int ID_7F0A034F;
  public static final int ID_7F0A038C;
  public static final int ID_7F0A00F2;
  public static final int ID_7F0A01A5;
  public static final int ID_7F0A01ED;
  public static final int ID_7F0A02D4;
  public static final int ID_7F0A0350;
  public static final int ID_7F0A0398;
  public static final int ID_7F0A00FE;
  public static final int ID_7F0A01A6;
  public static final int ID_7F0A01EE;
  public static final int ID_7F0A02D5;
  public static final int ID_7F0A0351;
  public static final int ID_7F0A039E;
  public static final int ID_7F0A0106;
  public static final int ID_7F0A01A7;
  public static final int ID_7F0A01EF;
  public static final int ID_7F0A02D6;
  public static final int ID_7F0A0352;
  public static final int ID_7F0A03B1;
  public static final int ID_7F0A0107;
  public static final int ID_7F0A01A8;
  public static final int ID_7F0A01F0;
  public static final int ID_7F0A0305;
  public static final int ID_7F0A0354;
  public static final int ID_7F0A0108;
  public static final int ID_7F0A01A9;
  public static final int ID_7F0A01F1;
  public static final int ID_7F0A0306;
  public static final int ID_7F0A0355;
  /**
   * ID_7F0A0046 carries one of the smallest suffixes yet is declared far down the list. A new
   * blank ID_ field can go anywhere in this list, provided its assignment is added to the static
   * block.
   */
  public static final int ID_7F0A0046;
  public static final int ID_7F0A0109;
  public static final int ID_7F0A01AA;
  public static final int ID_7F0A01F2;
  public static final int ID_7F0A0307;
  public static final int ID_7F0A0356;
  public static final int ID_7F0A0047;
  public static final int ID_7F0A010A;
  public static final int ID_7F0A01AB;
  public static final int ID_7F0A01F3;
  public static final int ID_7F0A0308;
  public static final int ID_7F0A0358;
  public static final int ID_7F0A0051;
  public static final int ID_7F0A010B;
  public static final int ID_7F0A01AC;
  public static final int ID_7F0A01F4;
  public static final int ID_7F0A0309;
  public static final int ID_7F0A0359;
  public static final int ID_7F0A0052;
  public static final int ID_7F0A010C;
  public static final int ID_7F0A01AD;
  public static final int ID_7F0A01F5;
  public static final int ID_7F0A0318;
  public static final int ID_7F0A035A;
  public static final int ID_7F0A0054;
  public static final int ID_7F0A010D;
  public static final int ID_7F0A01AE;
  public static final int ID_7F0A01F6;
  public static final int ID_7F0A0320;
  public static final int ID_7F0A035B;
  public static final int ID_7F0A005B;
  public static final int ID_7F0A010E;
  public static final int ID_7F0A01AF;
  public static final int ID_7F0A01F8;
  public static final int ID_7F0A0321;
  public static final int ID_7F0A035C;
  public static final int ID_7F0A005C;
  public static final int ID_7F0A010F;
  public static final int ID_7F0A01B0;
  public static final int ID_7F0A01F9;
  public static final int ID_7F0A0322;
  public static final int ID_7F0A035D;
  public static final int ID_7F0A005D;
  public static final int ID_7F0A0110;
  public static final int ID_7F0A01B1;
  public static final int ID_7F0A01FA;
  public static final int ID_7F0A0323;
  public static final int ID_7F0A0360;
  public static final int ID_7F0A005E;
  public static final int ID_7F0A014D;
  public static final int ID_7F0A01BF;
  public static final int ID_7F0A01FB;
  public static final int ID_7F0A0324;
  public static final int ID_7F0A0361;
  public static final int ID_7F0A005F;
  public static final int ID_7F0A014E;
  public static final int ID_7F0A01C0;
  public static final int ID_7F0A01FC;
  public static final int ID_7F0A0325;
  public static final int ID_7F0A0362;
  public static final int ID_7F0A0061;
  public static final int ID_7F0A0169;
  public static final int ID_7F0A01C1;
  public static final int ID_7F0A01FE;
  public static final int ID_7F0A0327;
  public static final int ID_7F0A0364;
  public static final int ID_7F0A0062;
  public static final int ID_7F0A016A;
  public static final int ID_7F0A01C2;
  public static final int ID_7F0A01FF;
  public static final int ID_7F0A0328;
  public static final int ID_7F0A0365;
  public static final int ID_7F0A0065;
  public static final int ID_7F0A0182;
  public static final int ID_7F0A01C3;
  public static final int ID_7F0A0201;
  public static final int ID_7F0A0329;
  public static final int ID_7F0A0366;
  public static final int ID_7F0A0066;
  public static final int ID_7F0A0183;
  public static final int ID_7F0A01C4;
  public static final int ID_7F0A0202;
  public static final int ID_7F0A032A;
  public static final int ID_7F0A0367;
  public static final int ID_7F0A006B;
  public static final int ID_7F0A0184;
  public static final int ID_7F0A01C5;
  public static final int ID_7F0A0204;
  public static final int ID_7F0A032B;
  public static final int ID_7F0A0368;
  public static final int ID_7F0A007A;
  public static final int ID_7F0A0185;
  public static final int ID_7F0A01C6;
  public static final int ID_7F0A020D;
  public static final int ID_7F0A032C;
  public static final int ID_7F0A0369;
  public static final int ID_7F0A0093;
  public static final int ID_7F0A0186;
  public static final int ID_7F0A01C8;
  public static final int ID_7F0A020E;
  public static final int ID_7F0A032D;
  public static final int ID_7F0A036A;
  public static final int ID_7F0A0094;
  public static final int ID_7F0A0187;
  public static final int ID_7F0A01CA;
  public static final int ID_7F0A020F;
  public static final int ID_7F0A032E;
  public static final int ID_7F0A036B;
  public static final int ID_7F0A0095;
  public static final int ID_7F0A0188;
  public static final int ID_7F0A01CE;
  public static final int ID_7F0A0210;
  public static final int ID_7F0A032F;
  public static final int ID_7F0A036C;
  public static final int ID_7F0A0096;
  public static final int ID_7F0A0189;
  public static final int ID_7F0A01CF;
  public static final int ID_7F0A0211;
  public static final int ID_7F0A0330;
  public static final int ID_7F0A036D;
  public static final int ID_7F0A0097;
  public static final int ID_7F0A018A;
  public static final int ID_7F0A01D0;
  public static final int ID_7F0A0212;
  public static final int ID_7F0A0331;
  public static final int ID_7F0A036E;
  public static final int ID_7F0A0098;
  public static final int ID_7F0A018B;
  public static final int ID_7F0A01D1;
  public static final int ID_7F0A0213;
  public static final int ID_7F0A0332;
  public static final int ID_7F0A036F;
  public static final int ID_7F0A0099;
  public static final int ID_7F0A018C;
  public static final int ID_7F0A01D2;
  public static final int ID_7F0A0214;
  public static final int ID_7F0A0333;
  public static final int ID_7F0A0370;
  public static final int ID_7F0A009A;
  public static final int ID_7F0A018D;
  public static final int ID_7F0A01D3;
  public static final int ID_7F0A0215;
  public static final int ID_7F0A0334;
  public static final int ID_7F0A0371;
  public static final int ID_7F0A009B;
  public static final int ID_7F0A018E;
  public static final int ID_7F0A01D4;
  public static final int ID_7F0A0217;
  public static final int ID_7F0A0335;
  public static final int ID_7F0A0372;
  public static final int ID_7F0A009C;
  public static final int ID_7F0A018F;
  public static final int ID_7F0A01D5;
  public static final int ID_7F0A0218;
  public static final int ID_7F0A0336;
  public static final int ID_7F0A0373;
  /**
   * From here, the fields take their ids from the generated R.id class at class initialization. If
   * an R.id entry is renamed or removed, the line naming it stops compiling, while the literal ID_
   * fields above keep their numbers regardless of R.
   */
  public static final int admobView = R.id.admobView;
  public static final int titleText = R.id.titleText;
  public static final int subtitleText = R.id.subtitleText;
  public static final int listView = R.id.listView;
  public static final int doNotAskCheckBox = R.id.doNotAskCheckBox;
  /**
   * confirmButton, confirm_button, btn_confirm, buttonConfirm and positiveButton each name a
   * different R.id entry. Swapping one for another targets a different view id, so use the one
   * whose name matches the layout.
   */
  public static final int confirmButton = R.id.confirmButton;
  public static final int lottieAnimationView = R.id.lottieAnimationView;
  public static final int fragmentContainer = R.id.fragmentContainer;
  public static final int header = R.id.header;
  public static final int content = R.id.content;
  public static final int navigation = R.id.navigation;
  public static final int toolbar = R.id.toolbar;
  public static final int leftIcon = R.id.leftIcon;
  public static final int centerIcon = R.id.centerIcon;
  public static final int rightIcon = R.id.rightIcon;
  /**
   * adView reads R.id.adView, a different entry from admobView at the top of this list.
   */
  public static final int adView = R.id.adView;
  public static final int attachView = R.id.attachView;
  public static final int submitButton = R.id.submitButton;
  public static final int backButton = R.id.backButton;
  public static final int divider = R.id.divider;
  public static final int searchInput = R.id.searchInput;
  public static final int clearButton = R.id.clearButton;
  public static final int emptyIcon = R.id.emptyIcon;
  public static final int loadingPanel = R.id.loadingPanel;
  public static final int filterBar = R.id.filterBar;
  public static final int emptyPanel = R.id.emptyPanel;
  public static final int errorPanel = R.id.errorPanel;
  public static final int contentPanel = R.id.contentPanel;
  public static final int tabBar = R.id.tabBar;
  public static final int footer = R.id.footer;
  /**
   * list reads R.id.list, separate from listView and recyclerView, so each names its own view id.
   */
  public static final int list = R.id.list;
  public static final int animation = R.id.animation;
  public static final int progress = R.id.progress;
  public static final int ticker = R.id.ticker;
  public static final int infoPanel = R.id.infoPanel;
  public static final int loader = R.id.loader;
  public static final int spinner = R.id.spinner;
  /**
   * title and subtitle read different R.id entries from titleText and subtitleText, so the two
   * pairs are distinct ids.
   */
  public static final int title = R.id.title;
  public static final int subtitle = R.id.subtitle;
  public static final int policyText = R.id.policyText;
  public static final int editTextFeedback = R.id.editTextFeedback;
  public static final int confirm_button = R.id.confirm_button;
  public static final int cancel_button = R.id.cancel_button;
  public static final int report_type_group = R.id.report_type_group;
  public static final int reason_edittext = R.id.reason_edittext;
  public static final int option_one = R.id.option_one;
  public static final int option_two = R.id.option_two;
  public static final int option_three = R.id.option_three;
  public static final int option_four = R.id.option_four;
  public static final int option_five = R.id.option_five;
  public static final int buttonReport = R.id.buttonReport;
  public static final int btn_open_settings = R.id.btn_open_settings;
  public static final int tv_permission_list = R.id.tv_permission_list;
  public static final int btn_confirm = R.id.btn_confirm;
  public static final int tv_permission_message = R.id.tv_permission_message;
  public static final int positiveButton = R.id.positiveButton;
  public static final int recyclerView = R.id.recyclerView;
  public static final int nickname = R.id.nickname;
  public static final int country = R.id.country;
  public static final int avatar = R.id.avatar;
  public static final int avatar_recycler_view = R.id.avatar_recycler_view;
  public static final int avatar_image_view = R.id.avatar_image_view;
  public static final int text_benefit_description = R.id.text_benefit_description;
  public static final int text_expiry_date = R.id.text_expiry_date;
  public static final int text_price = R.id.text_price;
  public static final int progress_price = R.id.progress_price;
  public static final int button_subscribe = R.id.button_subscribe;
  public static final int layout_manage_subscription = R.id.layout_manage_subscription;
  public static final int editTextPhoneNumber = R.id.editTextPhoneNumber;
  public static final int buttonSendCode = R.id.buttonSendCode;
  public static final int editTextVerifyCode = R.id.editTextVerifyCode;
  public static final int buttonVerify = R.id.buttonVerify;
  public static final int textViewTimer = R.id.textViewTimer;
  public static final int editTextNickname = R.id.editTextNickname;
  public static final int floatingActionButton = R.id.floatingActionButton;
  public static final int linearLayoutSearchDescription = R.id.linearLayoutSearchDescription;
  public static final int textViewSearchDescription = R.id.textViewSearchDescription;
  public static final int textViewCountry = R.id.textViewCountry;
  public static final int textViewSignedAt = R.id.textViewSignedAt;
  public static final int textViewNickname = R.id.textViewNickname;
  public static final int imageViewAvatar = R.id.imageViewAvatar;
  public static final int actionSendMail = R.id.actionSendMail;
  public static final int actionAddRoom = R.id.actionAddRoom;
  public static final int radio_male = R.id.radio_male;
  public static final int radio_female = R.id.radio_female;
  public static final int radio_count_10 = R.id.radio_count_10;
  public static final int radio_count_30 = R.id.radio_count_30;
  public static final int radio_count_50 = R.id.radio_count_50;
  public static final int radio_target_all = R.id.radio_target_all;
  public static final int radio_target_other = R.id.radio_target_other;
  public static final int segmented_gender = R.id.segmented_gender;
  public static final int segmented_count = R.id.segmented_count;
  public static final int segmented_target = R.id.segmented_target;
  public static final int button_send = R.id.button_send;
  public static final int text_view_required_point = R.id.text_view_required_point;
  public static final int edit_text_message = R.id.edit_text_message;
  public static final int balloon_disconnect = R.id.balloon_disconnect;
  public static final int textViewDisconnect = R.id.textViewDisconnect;
  public static final int layoutOtherText = R.id.layoutOtherText;
  public static final int textViewMessageOther = R.id.textViewMessageOther;
  public static final int textViewOtherTextReceivedAt = R.id.textViewOtherTextReceivedAt;
  public static final int layoutMeImage = R.id.layoutMeImage;
  public static final int imageViewMessageMe = R.id.imageViewMessageMe;
  public static final int textViewGifMark = R.id.textViewGifMark;
  public static final int imageViewImageReadCheck = R.id.imageViewImageReadCheck;
  public static final int textViewImageSentAt = R.id.textViewImageSentAt;
  public static final int imageViewImageError = R.id.imageViewImageError;
  public static final int balloon_me_audio = R.id.balloon_me_audio;
  public static final int textViewAudioMessageMe = R.id.textViewAudioMessageMe;
  public static final int imageViewAudioReadCheck = R.id.imageViewAudioReadCheck;
  public static final int textViewAudioSentAt = R.id.textViewAudioSentAt;
  public static final int imageViewAudioError = R.id.imageViewAudioError;
  public static final int layoutMeFaceTalk = R.id.layoutMeFaceTalk;
  public static final int textViewFaceTalkMe = R.id.textViewFaceTalkMe;
  public static final int imageViewFaceTalkReadCheck = R.id.imageViewFaceTalkReadCheck;
  public static final int textViewFaceTalkSentAt = R.id.textViewFaceTalkSentAt;
  public static final int imageViewFaceTalkError = R.id.imageViewFaceTalkError;
  public static final int balloon_other_image = R.id.balloon_other_image;
  public static final int imageViewMessageOther = R.id.imageViewMessageOther;
  public static final int textViewOtherImageReceivedAt = R.id.textViewOtherImageReceivedAt;
  public static final int textViewOtherImageGifMark = R.id.textViewOtherImageGifMark;
  public static final int imageViewReportOtherImage = R.id.imageViewReportOtherImage;
  public static final int balloon_other_image_timeout = R.id.balloon_other_image_timeout;
  public static final int imageViewMessageOtherTimeout = R.id.imageViewMessageOtherTimeout;
  public static final int textViewOtherImageTimeoutReceivedAt = R.id.textViewOtherImageTimeoutReceivedAt;
  public static final int textViewTimeoutImageDescription = R.id.textViewTimeoutImageDescription;
  public static final int textViewOtherImageTimeoutGifMark = R.id.textViewOtherImageTimeoutGifMark;
  public static final int imageViewReportOtherImageTimeout = R.id.imageViewReportOtherImageTimeout;
  public static final int layoutOtherVideo = R.id.layoutOtherVideo;
  public static final int imageViewVideoMessageOther = R.id.imageViewVideoMessageOther;
  public static final int textViewOtherVideoReceivedAt = R.id.textViewOtherVideoReceivedAt;
  public static final int imageViewReportOtherVideo = R.id.imageViewReportOtherVideo;
  public static final int balloon_other_audio = R.id.balloon_other_audio;
  public static final int textViewAudioMessageOther = R.id.textViewAudioMessageOther;
  public static final int textViewOtherAudioReceivedAt = R.id.textViewOtherAudioReceivedAt;
  public static final int balloon_other_face_talk = R.id.balloon_other_face_talk;
  public static final int textViewFaceTalkOther = R.id.textViewFaceTalkOther;
  public static final int layoutOtherVoiceTalk = R.id.layoutOtherVoiceTalk;
  public static final int textViewVoiceTalkOther = R.id.textViewVoiceTalkOther;
  /**
   * menuCopy takes R.id.action_copy, so the field name does not appear in the resources; search
   * for action_copy instead.
   */
  public static final int menuCopy = R.id.action_copy;
  public static final int thumbnail = R.id.thumbnail;
  public static final int videoInfo = R.id.videoInfo;
  public static final int badge = R.id.badge;
  public static final int progressBar = R.id.progressBar;
  public static final int albumName = R.id.albumName;
  public static final int albumCount = R.id.albumCount;
  public static final int countdownText = R.id.countdownText;
  public static final int photoView = R.id.photoView;
  public static final int playButton = R.id.playButton;
  public static final int closeButton = R.id.closeButton;
  public static final int timeTicker = R.id.timeTicker;
  public static final int buttonConfirm = R.id.buttonConfirm;
  public static final int buttonRecord = R.id.buttonRecord;
  public static final int textGuide = R.id.textGuide;
  public static final int tickerTimer = R.id.tickerTimer;
  public static final int buttonCancel = R.id.buttonCancel;
  public static final int roomRecyclerView = R.id.roomRecyclerView;
  public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
  public static final int emptyTextView = R.id.emptyTextView;
  public static final int headerLayout = R.id.headerLayout;
  public static final int headerTextView = R.id.headerTextView;
  public static final int nicknameTextView = R.id.nicknameTextView;
  public static final int lastMessageTextView = R.id.lastMessageTextView;
  public static final int lastSentAtTextView = R.id.lastSentAtTextView;
  public static final int newMessageImageView = R.id.newMessageImageView;
  public static final int avatarImageView = R.id.avatarImageView;
  public static final int itemLayout = R.id.itemLayout;
  public static final int actionSelectAll = R.id.actionSelectAll;
  public static final int actionDelete = R.id.actionDelete;
  public static final int actionBlock = R.id.actionBlock;
  /**
   * messageInput takes R.id.editTextMessage, another field whose name differs from its resource.
   */
  public static final int messageInput = R.id.editTextMessage;
  public static final int root_layout = R.id.root_layout;
  public static final int local_video_view = R.id.local_video_view;
  public static final int remote_video_layout = R.id.remote_video_layout;
  public static final int remote_video_view = R.id.remote_video_view;
  public static final int status_message = R.id.status_message;
  public static final int user_label = R.id.user_label;
  public static final int controls_layout = R.id.controls_layout;
  public static final int resize_button = R.id.resize_button;
  public static final int switch_camera_button = R.id.switch_camera_button;
  public static final int video_button = R.id.video_button;
  public static final int audio_button = R.id.audio_button;
  public static final int leave_button = R.id.leave_button;
  public static final int attach_audio = R.id.attach_audio;
  public static final int attach_call = R.id.attach_call;
  public static final int attach_gallery = R.id.attach_gallery;
  public static final int attach_photo = R.id.attach_photo;
  public static final int attach_photo_with_guide = R.id.attach_photo_with_guide;
  public static final int attach_row_bottom = R.id.attach_row_bottom;
  public static final int attach_row_top = R.id.attach_row_top;
  public static final int attach_video = R.id.attach_video;
  /**
   * button_cancel, cancel_button and buttonCancel read three differently named R.id entries and so
   * are separate ids.
   */
  public static final int button_cancel = R.id.button_cancel;
  public static final int button_close_notice = R.id.button_close_notice;
  public static final int button_start = R.id.button_start;
  public static final int layout_notice = R.id.layout_notice;
  public static final int layout_point = R.id.layout_point;
  public static final int switch_audio = R.id.switch_audio;
  public static final int switch_video = R.id.switch_video;
  public static final int text_facetalk_description = R.id.text_facetalk_description;
  public static final int text_insufficient_point = R.id.text_insufficient_point;
  public static final int text_notice_description = R.id.text_notice_description;
  public static final int text_point = R.id.text_point;
  public static final int text_voicetalk_description = R.id.text_voicetalk_description;
  /**
   * Adding a named view id means adding a line here that reads it from R.id. No change is needed
   * in the static block, which assigns only the blank ID_ finals.
   */
  public static final int textViewOtherFaceTalkReceivedAt = R.id.textViewOtherFaceTalkReceivedAt;
  public static final int textViewOtherVoiceTalkReceivedAt = R.id.textViewOtherVoiceTalkReceivedAt;

  static {
    // Literal values for the hex-named fields. Worked check: 0x7F0A0000 is 2131361792, and 0x9D is
    // 157, so 2131361792 + 157 = 2131361949, matching ID_7F0A009D. Every value here lies between
    // 0x7F0A0000 and 0x7F0AFFFF, so only the low 16 bits differ from one field to the next. All
    // values stay below Integer.MAX_VALUE, 2147483647, so none wraps negative.
    ID_7F0A009D = 2131361949;

    // 0x190 is 400, so 2131361792 + 400 = 2131362192.
    ID_7F0A0190 = 2131362192;

    // 0x1D6 is 470, giving 2131362262.
    ID_7F0A01D6 = 2131362262;

    // 0x234 = 2 × 256 + 3 × 16 + 4 = 564, and 2131361792 + 564 = 2131362356.
    ID_7F0A0234 = 2131362356;

    // 0x337 = 823; adding it to 2131361792 gives 2131362615.
    ID_7F0A0337 = 2131362615;

    // 0x374 = 884, so the value is 2131362676.
    ID_7F0A0374 = 2131362676;

    // Adjacent suffixes give adjacent values: 0x9E is one more than 0x9D, and 2131361950 is one
    // more than 2131361949.
    ID_7F0A009E = 2131361950;

    ID_7F0A0191 = 2131362193;

    ID_7F0A01D7 = 2131362263;

    // 0x273 = 627, and 2131361792 + 627 = 2131362419.
    ID_7F0A0273 = 2131362419;

    ID_7F0A0338 = 2131362616;

    ID_7F0A0376 = 2131362678;

    ID_7F0A009F = 2131361951;

    ID_7F0A0192 = 2131362194;

    ID_7F0A01D8 = 2131362264;

    // 0x284 = 644, giving 2131362436.
    ID_7F0A0284 = 2131362436;

    ID_7F0A0339 = 2131362617;

    ID_7F0A0377 = 2131362679;

    // Nothing here checks that a name and its literal agree, so a new line needs the arithmetic
    // done by hand: 0xA1 = 161, and 2131361792 + 161 = 2131361953.
    ID_7F0A00A1 = 2131361953;

    ID_7F0A0193 = 2131362195;

    ID_7F0A01D9 = 2131362265;

    ID_7F0A0289 = 2131362441;

    ID_7F0A033A = 2131362618;

    ID_7F0A0378 = 2131362680;

    ID_7F0A00A2 = 2131361954;

    ID_7F0A0194 = 2131362196;

    ID_7F0A01DB = 2131362267;

    ID_7F0A028A = 2131362442;

    ID_7F0A033B = 2131362619;

    ID_7F0A037A = 2131362682;

    ID_7F0A00A3 = 2131361955;

    ID_7F0A0195 = 2131362197;

    ID_7F0A01DC = 2131362268;

    ID_7F0A028E = 2131362446;

    ID_7F0A033C = 2131362620;

    ID_7F0A037B = 2131362683;

    ID_7F0A00A4 = 2131361956;

    ID_7F0A0196 = 2131362198;

    ID_7F0A01DE = 2131362270;

    ID_7F0A028F = 2131362447;

    ID_7F0A033D = 2131362621;

    ID_7F0A037C = 2131362684;

    ID_7F0A00A5 = 2131361957;

    ID_7F0A0197 = 2131362199;

    ID_7F0A01DF = 2131362271;

    ID_7F0A0290 = 2131362448;

    // 0x340 = 832, so 2131361792 + 832 = 2131362624.
    ID_7F0A0340 = 2131362624;

    ID_7F0A037D = 2131362685;

    ID_7F0A00A6 = 2131361958;

    ID_7F0A0198 = 2131362200;

    ID_7F0A01E0 = 2131362272;

    ID_7F0A0291 = 2131362449;

    ID_7F0A0341 = 2131362625;

    ID_7F0A037E = 2131362686;

    ID_7F0A00A7 = 2131361959;

    ID_7F0A0199 = 2131362201;

    ID_7F0A01E1 = 2131362273;

    ID_7F0A0292 = 2131362450;

    ID_7F0A0342 = 2131362626;

    ID_7F0A037F = 2131362687;

    ID_7F0A00A8 = 2131361960;

    ID_7F0A019A = 2131362202;

    ID_7F0A01E2 = 2131362274;

    ID_7F0A0293 = 2131362451;

    ID_7F0A0343 = 2131362627;

    ID_7F0A0380 = 2131362688;

    ID_7F0A00A9 = 2131361961;

    ID_7F0A019B = 2131362203;

    ID_7F0A01E3 = 2131362275;

    ID_7F0A0294 = 2131362452;

    ID_7F0A0344 = 2131362628;

    ID_7F0A0382 = 2131362690;

    ID_7F0A00AA = 2131361962;

    ID_7F0A019C = 2131362204;

    ID_7F0A01E4 = 2131362276;

    ID_7F0A0295 = 2131362453;

    ID_7F0A0345 = 2131362629;

    ID_7F0A0384 = 2131362692;

    // 0xB8 = 184, and 2131361792 + 184 = 2131361976.
    ID_7F0A00B8 = 2131361976;

    ID_7F0A019D = 2131362205;

    ID_7F0A01E5 = 2131362277;

    ID_7F0A0296 = 2131362454;

    ID_7F0A0346 = 2131362630;

    ID_7F0A0385 = 2131362693;

    ID_7F0A00BB = 2131361979;

    ID_7F0A019E = 2131362206;

    ID_7F0A01E6 = 2131362278;

    ID_7F0A0297 = 2131362455;

    ID_7F0A0347 = 2131362631;

    ID_7F0A0386 = 2131362694;

    ID_7F0A00BC = 2131361980;

    ID_7F0A019F = 2131362207;

    ID_7F0A01E7 = 2131362279;

    ID_7F0A0298 = 2131362456;

    ID_7F0A0349 = 2131362633;

    ID_7F0A0387 = 2131362695;

    ID_7F0A00BD = 2131361981;

    // 0x1A0 = 416, and 2131361792 + 416 = 2131362208.
    ID_7F0A01A0 = 2131362208;

    ID_7F0A01E8 = 2131362280;

    // 0x29A = 666, giving 2131362458.
    ID_7F0A029A = 2131362458;

    ID_7F0A034A = 2131362634;

    // 0x388 = 904 gives 2131362696.
    ID_7F0A0388 = 2131362696;

    ID_7F0A00BE = 2131361982;

    ID_7F0A01A1 = 2131362209;

    ID_7F0A01E9 = 2131362281;

    // 0x2A1 = 673, so the value is 2131362465.
    ID_7F0A02A1 = 2131362465;

    ID_7F0A034B = 2131362635;

    ID_7F0A0389 = 2131362697;

    ID_7F0A00BF = 2131361983;

    ID_7F0A01A2 = 2131362210;

    ID_7F0A01EA = 2131362282;

    ID_7F0A02A2 = 2131362466;

    ID_7F0A034D = 2131362637;

    ID_7F0A038A = 2131362698;

    ID_7F0A00C0 = 2131361984;

    ID_7F0A01A3 = 2131362211;

    ID_7F0A01EB = 2131362283;

    ID_7F0A02A3 = 2131362467;

    ID_7F0A034E = 2131362638;

    ID_7F0A038B = 2131362699;

    ID_7F0A00C1 = 2131361985;

    ID_7F0A01A4 = 2131362212;

    ID_7F0A01EC = 2131362284;

    // 0x2AE = 686, so 2131361792 + 686 = 2131362478.
    ID_7F0A02AE = 2131362478;

    ID_7F0A034F = 2131362639;

    ID_7F0A038C = 2131362700;

    // 0xF2 = 242, giving 2131362034.
    ID_7F0A00F2 = 2131362034;

    ID_7F0A01A5 = 2131362213;

    ID_7F0A01ED = 2131362285;

    ID_7F0A02D4 = 2131362516;

    ID_7F0A0350 = 2131362640;

    // 0x398 = 920, and 2131361792 + 920 = 2131362712.
    ID_7F0A0398 = 2131362712;

    // 0xFE = 254 yields 2131362046, two below the 2131362048 that a suffix of 0x100 would produce.
    ID_7F0A00FE = 2131362046;

    ID_7F0A01A6 = 2131362214;

    ID_7F0A01EE = 2131362286;

    // 0x2D5 = 725 gives 2131362517.
    ID_7F0A02D5 = 2131362517;

    ID_7F0A0351 = 2131362641;

    ID_7F0A039E = 2131362718;

    // 0x106 = 256 + 6 = 262, and 2131361792 + 262 = 2131362054.
    ID_7F0A0106 = 2131362054;

    ID_7F0A01A7 = 2131362215;

    ID_7F0A01EF = 2131362287;

    ID_7F0A02D6 = 2131362518;

    ID_7F0A0352 = 2131362642;

    // 0x3B1 = 3 × 256 + 11 × 16 + 1 = 945, and 2131361792 + 945 = 2131362737, the largest value
    // assigned in this block.
    ID_7F0A03B1 = 2131362737;

    ID_7F0A0107 = 2131362055;

    ID_7F0A01A8 = 2131362216;

    ID_7F0A01F0 = 2131362288;

    // 0x305 = 773, giving 2131362565.
    ID_7F0A0305 = 2131362565;

    ID_7F0A0354 = 2131362644;

    ID_7F0A0108 = 2131362056;

    ID_7F0A01A9 = 2131362217;

    ID_7F0A01F1 = 2131362289;

    ID_7F0A0306 = 2131362566;

    ID_7F0A0355 = 2131362645;

    // 0x46 = 70, and 2131361792 + 70 = 2131361862, the smallest value in this block.
    ID_7F0A0046 = 2131361862;

    ID_7F0A0109 = 2131362057;

    ID_7F0A01AA = 2131362218;

    ID_7F0A01F2 = 2131362290;

    ID_7F0A0307 = 2131362567;

    ID_7F0A0356 = 2131362646;

    ID_7F0A0047 = 2131361863;

    ID_7F0A010A = 2131362058;

    ID_7F0A01AB = 2131362219;

    ID_7F0A01F3 = 2131362291;

    ID_7F0A0308 = 2131362568;

    ID_7F0A0358 = 2131362648;

    // 0x51 = 81 gives 2131361873.
    ID_7F0A0051 = 2131361873;

    ID_7F0A010B = 2131362059;

    ID_7F0A01AC = 2131362220;

    ID_7F0A01F4 = 2131362292;

    ID_7F0A0309 = 2131362569;

    ID_7F0A0359 = 2131362649;

    ID_7F0A0052 = 2131361874;

    ID_7F0A010C = 2131362060;

    ID_7F0A01AD = 2131362221;

    ID_7F0A01F5 = 2131362293;

    // 0x318 = 792, and 2131361792 + 792 = 2131362584.
    ID_7F0A0318 = 2131362584;

    ID_7F0A035A = 2131362650;

    ID_7F0A0054 = 2131361876;

    ID_7F0A010D = 2131362061;

    ID_7F0A01AE = 2131362222;

    ID_7F0A01F6 = 2131362294;

    // 0x320 = 800, so the value is 2131362592.
    ID_7F0A0320 = 2131362592;

    ID_7F0A035B = 2131362651;

    // 0x5B = 91 gives 2131361883.
    ID_7F0A005B = 2131361883;

    ID_7F0A010E = 2131362062;

    ID_7F0A01AF = 2131362223;

    ID_7F0A01F8 = 2131362296;

    ID_7F0A0321 = 2131362593;

    ID_7F0A035C = 2131362652;

    ID_7F0A005C = 2131361884;

    ID_7F0A010F = 2131362063;

    ID_7F0A01B0 = 2131362224;

    ID_7F0A01F9 = 2131362297;

    ID_7F0A0322 = 2131362594;

    ID_7F0A035D = 2131362653;

    ID_7F0A005D = 2131361885;

    // 0x110 = 272, so the value is 2131362064.
    ID_7F0A0110 = 2131362064;

    ID_7F0A01B1 = 2131362225;

    ID_7F0A01FA = 2131362298;

    ID_7F0A0323 = 2131362595;

    ID_7F0A0360 = 2131362656;

    ID_7F0A005E = 2131361886;

    // 0x14D = 333, and 2131361792 + 333 = 2131362125.
    ID_7F0A014D = 2131362125;

    // 0x1BF = 447, giving 2131362239.
    ID_7F0A01BF = 2131362239;

    ID_7F0A01FB = 2131362299;

    ID_7F0A0324 = 2131362596;

    ID_7F0A0361 = 2131362657;

    ID_7F0A005F = 2131361887;

    ID_7F0A014E = 2131362126;

    ID_7F0A01C0 = 2131362240;

    ID_7F0A01FC = 2131362300;

    ID_7F0A0325 = 2131362597;

    ID_7F0A0362 = 2131362658;

    ID_7F0A0061 = 2131361889;

    // 0x169 = 361 gives 2131362153.
    ID_7F0A0169 = 2131362153;

    ID_7F0A01C1 = 2131362241;

    ID_7F0A01FE = 2131362302;

    ID_7F0A0327 = 2131362599;

    ID_7F0A0364 = 2131362660;

    ID_7F0A0062 = 2131361890;

    ID_7F0A016A = 2131362154;

    ID_7F0A01C2 = 2131362242;

    ID_7F0A01FF = 2131362303;

    ID_7F0A0328 = 2131362600;

    ID_7F0A0365 = 2131362661;

    ID_7F0A0065 = 2131361893;

    // 0x182 = 386, so 2131361792 + 386 = 2131362178.
    ID_7F0A0182 = 2131362178;

    ID_7F0A01C3 = 2131362243;

    // 0x201 = 513, and 2131361792 + 513 = 2131362305.
    ID_7F0A0201 = 2131362305;

    ID_7F0A0329 = 2131362601;

    ID_7F0A0366 = 2131362662;

    ID_7F0A0066 = 2131361894;

    ID_7F0A0183 = 2131362179;

    ID_7F0A01C4 = 2131362244;

    ID_7F0A0202 = 2131362306;

    ID_7F0A032A = 2131362602;

    ID_7F0A0367 = 2131362663;

    ID_7F0A006B = 2131361899;

    ID_7F0A0184 = 2131362180;

    ID_7F0A01C5 = 2131362245;

    ID_7F0A0204 = 2131362308;

    ID_7F0A032B = 2131362603;

    ID_7F0A0368 = 2131362664;

    // 0x7A = 122, so 2131361792 + 122 = 2131361914.
    ID_7F0A007A = 2131361914;

    ID_7F0A0185 = 2131362181;

    ID_7F0A01C6 = 2131362246;

    // 0x20D = 525 gives 2131362317.
    ID_7F0A020D = 2131362317;

    ID_7F0A032C = 2131362604;

    ID_7F0A0369 = 2131362665;

    // 0x93 = 147, giving 2131361939.
    ID_7F0A0093 = 2131361939;

    ID_7F0A0186 = 2131362182;

    ID_7F0A01C8 = 2131362248;

    ID_7F0A020E = 2131362318;

    ID_7F0A032D = 2131362605;

    // 0x36A = 874, and 2131361792 + 874 = 2131362666.
    ID_7F0A036A = 2131362666;

    ID_7F0A0094 = 2131361940;

    ID_7F0A0187 = 2131362183;

    ID_7F0A01CA = 2131362250;

    ID_7F0A020F = 2131362319;

    ID_7F0A032E = 2131362606;

    ID_7F0A036B = 2131362667;

    ID_7F0A0095 = 2131361941;

    ID_7F0A0188 = 2131362184;

    // 0x1CE = 462 gives 2131362254.
    ID_7F0A01CE = 2131362254;

    ID_7F0A0210 = 2131362320;

    // 0x32F = 815, so the value is 2131362607.
    ID_7F0A032F = 2131362607;

    ID_7F0A036C = 2131362668;

    ID_7F0A0096 = 2131361942;

    ID_7F0A0189 = 2131362185;

    ID_7F0A01CF = 2131362255;

    ID_7F0A0211 = 2131362321;

    ID_7F0A0330 = 2131362608;

    ID_7F0A036D = 2131362669;

    ID_7F0A0097 = 2131361943;

    ID_7F0A018A = 2131362186;

    ID_7F0A01D0 = 2131362256;

    ID_7F0A0212 = 2131362322;

    ID_7F0A0331 = 2131362609;

    ID_7F0A036E = 2131362670;

    ID_7F0A0098 = 2131361944;

    ID_7F0A018B = 2131362187;

    ID_7F0A01D1 = 2131362257;

    ID_7F0A0213 = 2131362323;

    ID_7F0A0332 = 2131362610;

    ID_7F0A036F = 2131362671;

    ID_7F0A0099 = 2131361945;

    ID_7F0A018C = 2131362188;

    ID_7F0A01D2 = 2131362258;

    ID_7F0A0214 = 2131362324;

    ID_7F0A0333 = 2131362611;

    ID_7F0A0370 = 2131362672;

    ID_7F0A009A = 2131361946;

    ID_7F0A018D = 2131362189;

    ID_7F0A01D3 = 2131362259;

    ID_7F0A0215 = 2131362325;

    ID_7F0A0334 = 2131362612;

    ID_7F0A0371 = 2131362673;

    ID_7F0A009B = 2131361947;

    ID_7F0A018E = 2131362190;

    ID_7F0A01D4 = 2131362260;

    // 0x217 = 535 gives 2131362327.
    ID_7F0A0217 = 2131362327;

    ID_7F0A0335 = 2131362613;

    ID_7F0A0372 = 2131362674;

    ID_7F0A009C = 2131361948;

    ID_7F0A018F = 2131362191;

    ID_7F0A01D5 = 2131362261;

    ID_7F0A0218 = 2131362328;

    // 0x336 = 822, and 2131361792 + 822 = 2131362614.
    ID_7F0A0336 = 2131362614;

    // Last assignment: 0x373 = 883, and 2131361792 + 883 = 2131362675. A blank ID_ field declared
    // above without a line in this block makes the class fail to compile, so new fields need an
    // entry here too.
    ID_7F0A0373 = 2131362675;
  }
}
