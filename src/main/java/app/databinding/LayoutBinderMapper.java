/*
 * Resolves an inflated layout's root view to its androidx data binding object. getDataBinder turns
 * an R.layout id into a local number from 1 to 94 through layoutIds, uses that number to pick one
 * of two lookup methods, and the chosen method matches the root view's tag string against the
 * resource folders the layout exists in, such as layout or layout-large, to build the binding
 * class for that variant. getLayoutId works the other way, from a tag string to an R.layout id,
 * and convertBrIdToString names bindable variable ids. The tables are static, filled in static
 * initializers and afterwards only read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;

import app.databinding2.ActivityChangedPassLargeBinding;
import app.databinding2.ActivityEditUserListBinding;
import app.databinding2.ActivityEditUserListLargeBinding;
import app.databinding2.ActivityIntroductionLayoutBinding;
import app.databinding2.ActivityIntroductionLayoutLargeBinding;
import app.databinding2.ActivityRankingBinding;
import app.databinding2.ActivityRecoverPassBinding;
import app.databinding2.ActivityRecoverPassLargeBinding;
import app.databinding2.ActivityReportIssueBinding;
import app.databinding2.ActivityScoreDetailBinding;
import app.databinding2.ActivityScoreDetailLargeBinding;
import app.databinding2.ActivitySettingsLanguageBinding2;
import app.databinding2.ActivitySignUpBinding;
import app.databinding2.CatalogCarouselItemLayoutBinding;
import app.databinding2.CustomBottomListsDialogBinding;
import app.databinding2.CustomBottomSheetDialogBinding2;
import app.databinding2.DeviceListEmptyItemLayoutBinding;
import app.databinding2.DeviceListItemLayoutBinding;
import app.databinding2.DialogFilterSuggestPurchaseBinding;
import app.databinding2.DialogMenuFilterChallengeBinding;
import app.databinding2.DialogSelectCoverBinding;
import app.databinding2.FloatingListViewBinding;
import app.databinding2.FragmentActiveChallengesBinding;
import app.databinding2.FragmentAddChallengeBinding;
import app.databinding2.FragmentBadgesBinding;
import app.databinding2.FragmentBannerChallengeActiveBinding;
import app.databinding2.FragmentBookshelfBinding;
import app.databinding2.FragmentCatalogBinding;
import app.databinding2.BannerViewPagerBinding;
import app.databinding2.CatalogBannerItemBinding;
import app.databinding2.FragmentChallengesMainBinding;
import app.databinding2.FragmentChildRssLayoutBinding;
import app.databinding2.FragmentDatePickerDialogBinding;
import app.databinding2.FragmentDeactivateBinding;
import app.databinding2.FragmentDeactivateLargeBinding;
import app.databinding2.FragmentFavoritesBinding;
import app.databinding2.FragmentFollowedAuthorsDetailBinding;
import app.databinding2.FragmentFollowedUserListsBinding;
import app.databinding2.FragmentGamificationBinding;
import app.databinding2.FragmentHistoryChallengesBinding;
import app.databinding2.HoldsLoadingBinding;
import app.databinding2.FragmentInvitationsBinding;
import app.databinding2.FragmentInvitationsLargeBinding;
import app.databinding2.FragmentMainItemBinding;
import app.databinding2.FragmentMoreBinding;
import app.databinding2.FragmentNotificationBinding;
import app.databinding2.FragmentNotificationInfoBinding;
import app.databinding2.FragmentOtkWebViewBinding;
import app.databinding2.FragmentOwnUserListsBinding;
import app.databinding2.FragmentPromotionalCodeBinding;
import app.databinding2.FragmentPurchaseSuggestBinding;
import app.databinding2.FragmentRankingBinding;
import app.databinding2.FragmentResumeRankingBinding;
import app.databinding2.FragmentSearchWordBinding;
import app.databinding2.FragmentSettingsBinding;
import app.databinding2.FragmentSettingsAddReminderBinding;
import app.databinding2.FragmentSettingsBookshelvesBinding;
import app.databinding2.FragmentSettingsHoldsBinding;
import app.databinding2.FragmentSettingsRecommendationsBinding;
import app.databinding2.FragmentSettingsReminderBinding;
import app.databinding2.FragmentSettingsScreenBinding;
import app.databinding2.FragmentUserAccountBinding;
import app.databinding2.FragmentUserAccountLargeBinding;
import app.databinding2.FragmentUserListDetailBinding;
import app.databinding2.FragmentUserListsBinding;
import app.databinding2.FragmentVisualizationBinding;
import app.databinding2.FragmentWebviewExternalBinding;
import app.databinding2.FrameRankingMonthViewBinding;
import app.databinding2.GamificationInformationPointBinding;
import app.databinding2.GamificationRankingItemsBinding;
import app.databinding2.GamificationRankingItemsLargeBinding;
import app.databinding2.HistoryFragmentBinding;
import app.databinding2.ItemAccountMenuBinding;
import app.databinding2.ItemActiveChallengeBinding;
import app.databinding2.ItemBadgeBinding;
import app.databinding2.ItemBadgesGroupBinding;
import app.databinding2.BookshelfItemBinding;
import app.databinding2.ItemChallengeBinding;
import app.databinding2.ItemChallengeCardViewBinding;
import app.databinding2.ItemCustomBottomListsDialogBinding;
import app.databinding2.ItemCustomBottomSheetDialogBinding;
import app.databinding2.ItemFollowedAuthorBinding;
import app.databinding2.ItemFollowedAuthorResultBinding;
import app.databinding2.ItemHistoryBinding;
import app.databinding2.HistoryItemBinding;
import app.databinding2.ItemHoldBinding;
import app.databinding2.ItemInvitationsBinding;
import app.databinding2.BookCoverBinding;
import app.databinding2.ItemRecordAdapterBinding2;
import app.databinding2.ItemScoreDetailBinding2;
import app.databinding2.ItemVisualizationBinding;
import app.databinding2.LayoutCustomProgressDialogBinding;
import app.databinding2.LayoutNubeplayerBinding;
import app.databinding2.LayoutSettingsReminderRowBinding;
import app.databinding2.ListItemPurchaseSuggestBinding;
import app.databinding2.NotificationListItemLayoutBinding;
import app.databinding2.FragmentChallengesMainLargeBinding;
import app.databinding2.ItemScoreDetailLargeBinding;
import app.databinding2.ItemChallengeLargeBinding;
import app.databinding2.PaginationListBinding;
import app.databinding2.AddChallengeBinding;
import app.databinding2.FragmentSettingsAddReminderLargeBinding;
import app.databinding2.FragmentSettingsLargeBinding;
import app.databinding2.FragmentSettingsSw600Binding;
import app.databinding2.FragmentSettingsSw720Binding;
import app.databinding2.FragmentMoreLargeBinding;
import app.databinding2.FragmentSettingsReminderLargeBinding;
import app.databinding2.FragmentPromotionalCodeLargeBinding;
import app.databinding2.ItemHoldLargeBinding;
import app.databinding2.SearchWordItemLayoutBinding;
import app.databinding2.UserListsItemBinding;
import app.databinding2.ViewEmptyListsBinding;
import app.databinding2.EmptyMessageBinding;
import app.databinding2.ViewSleepingBinding;
import app.databinding2.ViewSleepingBindingLayoutBinding;
import app.databinding2.BookshelfItemBinding4;
import app.databinding2.BookshelfItemBinding2;
import app.databinding2.BookshelfItemBinding3;
import app.databinding2.ChangePassBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields, so every lookup reads the static tables and separate instances answer
 * alike. Adding a layout touches four places that must agree: a LAYOUT_ constant, its layoutIds
 * entry, a case in the lookup method for its group, and one InnerLayoutIdLookup tag per resource
 * folder that defines the layout. Without the layoutIds entry, getDataBinder returns null for that
 * layout. Without the case, the lookup method falls through its switch and returns null. Without a
 * matching tag check, the case throws IllegalArgumentException.
 */
public class LayoutBinderMapper extends DataBinderMapper {

  /**
   * Local ids run from 1 to 94 with no gaps. None is 0 because SparseIntArray.get returns 0 for an
   * absent key, and getDataBinder treats any value not above 0 as a layout this mapper does not
   * handle. The value also picks the lookup method: ids 1 to 50 go to internalGetViewDataBinding0
   * and ids 51 to 94 go to internalGetViewDataBinding1, so a constant and its case must sit in the
   * same group.
   */
  private static final int LAYOUT_ACTIVITYCHANGEDPASS = 1;

  /**
   * Its case accepts two tags, one for the layout folder and one for layout-large, and builds a
   * different binding class for each.
   */
  private static final int LAYOUT_ACTIVITYEDITUSERLIST = 2;

  private static final int LAYOUT_ACTIVITYINTRODUCTIONLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYRANKING = 4;

  private static final int LAYOUT_ACTIVITYRECOVERPASS = 5;

  private static final int LAYOUT_ACTIVITYREPORTISSUE = 6;

  private static final int LAYOUT_ACTIVITYSCOREDETAIL = 7;

  /**
   * Bound by ActivitySettingsLanguageBinding2. The case for this id is the only place that ties
   * that class to activity_settings_language, so renaming either side means editing the case.
   */
  private static final int LAYOUT_ACTIVITYSETTINGSLANGUAGE = 8;

  private static final int LAYOUT_ACTIVITYSIGNUP = 9;

  private static final int LAYOUT_CATALOGCAROUSELITEMLAYOUT = 10;

  private static final int LAYOUT_CUSTOMBOTTOMLISTSDIALOG = 11;

  /**
   * Bound by CustomBottomSheetDialogBinding2, which is a different class from
   * ItemCustomBottomSheetDialogBinding, the class used for item_custom_bottom_sheet_dialog at id
   * 73.
   */
  private static final int LAYOUT_CUSTOMBOTTOMSHEETDIALOG = 12;

  private static final int LAYOUT_DEVICELISTEMPTYITEMLAYOUT = 13;

  private static final int LAYOUT_DEVICELISTITEMLAYOUT = 14;

  private static final int LAYOUT_DIALOGFILTERSUGGESTPURCHASE = 15;

  private static final int LAYOUT_DIALOGMENUFILTERCHALLENGE = 16;

  private static final int LAYOUT_DIALOGSELECTCOVER = 17;

  private static final int LAYOUT_FLOATINGLISTVIEW = 18;

  private static final int LAYOUT_FRAGMENTACTIVECHALLENGES = 19;

  /**
   * fragment_add_challenge builds AddChallengeBinding for its layout-large tag and
   * FragmentAddChallengeBinding for its default tag, so the class names do not show which folder
   * each one serves.
   */
  private static final int LAYOUT_FRAGMENTADDCHALLENGE = 20;

  private static final int LAYOUT_FRAGMENTBADGES = 21;

  private static final int LAYOUT_FRAGMENTBANNERCHALLENGEACTIVE = 22;

  private static final int LAYOUT_FRAGMENTBOOKSHELF = 23;

  private static final int LAYOUT_FRAGMENTCATALOG = 24;

  /**
   * The layout is fragment_catalog_banner, but its binding class is BannerViewPagerBinding. Only
   * the case below links the two.
   */
  private static final int LAYOUT_FRAGMENTCATALOGBANNER = 25;

  /**
   * Kept apart from fragment_catalog_banner at id 25: the banner item layout has its own tag and
   * builds CatalogBannerItemBinding.
   */
  private static final int LAYOUT_FRAGMENTCATALOGBANNERITEM = 26;

  private static final int LAYOUT_FRAGMENTCHALLENGESMAIN = 27;

  private static final int LAYOUT_FRAGMENTCHILDRSSLAYOUT = 28;

  private static final int LAYOUT_FRAGMENTDATEPICKERDIALOG = 29;

  private static final int LAYOUT_FRAGMENTDEACTIVATE = 30;

  private static final int LAYOUT_FRAGMENTFAVORITES = 31;

  private static final int LAYOUT_FRAGMENTFOLLOWEDAUTHORSDETAIL = 32;

  private static final int LAYOUT_FRAGMENTFOLLOWEDUSERLISTS = 33;

  private static final int LAYOUT_FRAGMENTGAMIFICATION = 34;

  private static final int LAYOUT_FRAGMENTHISTORYCHALLENGES = 35;

  /**
   * fragment_holds is bound by HoldsLoadingBinding. The class name does not follow the layout
   * name, so search by this constant rather than by class name when tracing it.
   */
  private static final int LAYOUT_FRAGMENTHOLDS = 36;

  private static final int LAYOUT_FRAGMENTINVITATIONS = 37;

  private static final int LAYOUT_FRAGMENTMAINITEM = 38;

  private static final int LAYOUT_FRAGMENTMORE = 39;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 40;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONINFO = 41;

  private static final int LAYOUT_FRAGMENTOTKWEBVIEW = 42;

  private static final int LAYOUT_FRAGMENTOWNUSERLISTS = 43;

  private static final int LAYOUT_FRAGMENTPROMOTIONALCODE = 44;

  private static final int LAYOUT_FRAGMENTPURCHASESUGGEST = 45;

  private static final int LAYOUT_FRAGMENTRANKING = 46;

  private static final int LAYOUT_FRAGMENTRESUMERANKING = 47;

  private static final int LAYOUT_FRAGMENTSEARCHWORD = 48;

  /**
   * fragment_settings is the one layout in group 0 with four accepted tags, for the layout,
   * layout-large, layout-sw600dp and layout-sw720dp folders, and each tag builds its own binding
   * class.
   */
  private static final int LAYOUT_FRAGMENTSETTINGS = 49;

  /**
   * This is the last id in group 0, because (50 - 1) / 50 = 0. Its case must stay in
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_FRAGMENTSETTINGSADDREMINDER = 50;

  /**
   * This is the first id in group 1, because (51 - 1) / 50 = 1. It and every later constant are
   * handled by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTSETTINGSBOOKSHELVES = 51;

  private static final int LAYOUT_FRAGMENTSETTINGSHOLDS = 52;

  private static final int LAYOUT_FRAGMENTSETTINGSRECOMMENDATIONS = 53;

  private static final int LAYOUT_FRAGMENTSETTINGSREMINDER = 54;

  private static final int LAYOUT_FRAGMENTSETTINGSSCREEN = 55;

  private static final int LAYOUT_FRAGMENTUSERACCOUNT = 56;

  private static final int LAYOUT_FRAGMENTUSERLISTDETAIL = 57;

  private static final int LAYOUT_FRAGMENTUSERLISTS = 58;

  private static final int LAYOUT_FRAGMENTVISUALIZATION = 59;

  private static final int LAYOUT_FRAGMENTWEBVIEWEXTERNAL = 60;

  private static final int LAYOUT_FRAMERANKINGMONTHVIEW = 61;

  private static final int LAYOUT_GAMIFICATIONINFORMATIONPOINT = 62;

  private static final int LAYOUT_GAMIFICATIONRANKINGITEMS = 63;

  /**
   * history_fragment is a separate layout from item_history at id 76. Each has its own tags and
   * binding classes.
   */
  private static final int LAYOUT_HISTORYFRAGMENT = 64;

  private static final int LAYOUT_ITEMACCOUNTMENU = 65;

  private static final int LAYOUT_ITEMACTIVECHALLENGE = 66;

  private static final int LAYOUT_ITEMBADGE = 67;

  private static final int LAYOUT_ITEMBADGESGROUP = 68;

  /**
   * item_bookshelf accepts four folder tags. layout-sw720dp builds BookshelfItemBinding3,
   * layout-sw600dp builds BookshelfItemBinding2, layout-large builds BookshelfItemBinding and
   * layout builds BookshelfItemBinding4, so the numeric suffixes do not follow folder order.
   */
  private static final int LAYOUT_ITEMBOOKSHELF = 69;

  private static final int LAYOUT_ITEMCHALLENGE = 70;

  private static final int LAYOUT_ITEMCHALLENGECARDVIEW = 71;

  private static final int LAYOUT_ITEMCUSTOMBOTTOMLISTSDIALOG = 72;

  private static final int LAYOUT_ITEMCUSTOMBOTTOMSHEETDIALOG = 73;

  private static final int LAYOUT_ITEMFOLLOWEDAUTHOR = 74;

  private static final int LAYOUT_ITEMFOLLOWEDAUTHORRESULT = 75;

  /**
   * For item_history, the default tag builds ItemHistoryBinding and the layout-large tag builds
   * HistoryItemBinding.
   */
  private static final int LAYOUT_ITEMHISTORY = 76;

  private static final int LAYOUT_ITEMHOLD = 77;

  private static final int LAYOUT_ITEMINVITATIONS = 78;

  private static final int LAYOUT_ITEMLISTADAPTER = 79;

  /**
   * Bound by ItemRecordAdapterBinding2, the only class this mapper builds for item_record_adapter.
   */
  private static final int LAYOUT_ITEMRECORDADAPTER = 80;

  /**
   * For item_score_detail, the default tag builds ItemScoreDetailBinding2 and the layout-large tag
   * builds ItemScoreDetailLargeBinding.
   */
  private static final int LAYOUT_ITEMSCOREDETAIL = 81;

  private static final int LAYOUT_ITEMVISUALIZATION = 82;

  private static final int LAYOUT_LAYOUTCUSTOMPROGRESSDIALOG = 83;

  private static final int LAYOUT_LAYOUTNUBEPLAYER = 84;

  private static final int LAYOUT_LAYOUTSETTINGSREMINDERROW = 85;

  private static final int LAYOUT_LISTITEMPURCHASESUGGEST = 86;

  private static final int LAYOUT_NOTIFICATIONLISTITEMLAYOUT = 87;

  /**
   * recycler_records_view is bound by PaginationListBinding. The class name does not follow the
   * layout name.
   */
  private static final int LAYOUT_RECYCLERRECORDSVIEW = 88;

  private static final int LAYOUT_SEARCHWORDITEMLAYOUT = 89;

  private static final int LAYOUT_USERLISTSITEM = 90;

  private static final int LAYOUT_VIEWEMPTYLISTS = 91;

  /**
   * view_no_reminder is bound by EmptyMessageBinding. The class name does not follow the layout
   * name.
   */
  private static final int LAYOUT_VIEWNOREMINDER = 92;

  /**
   * view_sleeping and view_sleeping_binding at id 94 are two distinct layouts with their own tags.
   * view_sleeping builds ViewSleepingBinding.
   */
  private static final int LAYOUT_VIEWSLEEPING = 93;

  /**
   * This is the highest id, and it is bound by ViewSleepingBindingLayoutBinding. A 95th layout
   * would still land in group 1, since (95 - 1) / 50 = 1. Id 101 would give group 2, which
   * getDataBinder has no case for, so that id would return null until a third lookup method and
   * case exist.
   */
  private static final int LAYOUT_VIEWSLEEPINGBINDING = 94;

  /**
   * Translates an R.layout id, which the switch statements cannot use directly, into the local id
   * 1 to 94 that the LAYOUT_ constants hold. The initial capacity of 94 equals the number of
   * entries put in the static block.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(94);

  static {
    // Each layout name gets exactly one entry here, however many resource folders define it. The
    // folder is resolved later from the view's tag, not from the id. A layout left out of this
    // block is invisible to getDataBinder even if it has a case below.
    layoutIds.put(R.layout.activity_changed_pass, LAYOUT_ACTIVITYCHANGEDPASS);
    layoutIds.put(R.layout.activity_edit_user_list, LAYOUT_ACTIVITYEDITUSERLIST);
    layoutIds.put(R.layout.activity_introduction_layout, LAYOUT_ACTIVITYINTRODUCTIONLAYOUT);
    layoutIds.put(R.layout.activity_ranking, LAYOUT_ACTIVITYRANKING);
    layoutIds.put(R.layout.activity_recover_pass, LAYOUT_ACTIVITYRECOVERPASS);
    layoutIds.put(R.layout.activity_report_issue, LAYOUT_ACTIVITYREPORTISSUE);
    layoutIds.put(R.layout.activity_score_detail, LAYOUT_ACTIVITYSCOREDETAIL);
    layoutIds.put(R.layout.activity_settings_language, LAYOUT_ACTIVITYSETTINGSLANGUAGE);
    layoutIds.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    layoutIds.put(R.layout.catalog_carousel_item_layout, LAYOUT_CATALOGCAROUSELITEMLAYOUT);
    layoutIds.put(R.layout.custom_bottom_lists_dialog, LAYOUT_CUSTOMBOTTOMLISTSDIALOG);
    layoutIds.put(R.layout.custom_bottom_sheet_dialog, LAYOUT_CUSTOMBOTTOMSHEETDIALOG);
    layoutIds.put(R.layout.device_list_empty_item_layout, LAYOUT_DEVICELISTEMPTYITEMLAYOUT);
    layoutIds.put(R.layout.device_list_item_layout, LAYOUT_DEVICELISTITEMLAYOUT);
    layoutIds.put(R.layout.dialog_filter_suggest_purchase, LAYOUT_DIALOGFILTERSUGGESTPURCHASE);
    layoutIds.put(R.layout.dialog_menu_filter_challenge, LAYOUT_DIALOGMENUFILTERCHALLENGE);
    layoutIds.put(R.layout.dialog_select_cover, LAYOUT_DIALOGSELECTCOVER);
    layoutIds.put(R.layout.floating_list_view, LAYOUT_FLOATINGLISTVIEW);
    layoutIds.put(R.layout.fragment_active_challenges, LAYOUT_FRAGMENTACTIVECHALLENGES);
    layoutIds.put(R.layout.fragment_add_challenge, LAYOUT_FRAGMENTADDCHALLENGE);
    layoutIds.put(R.layout.fragment_badges, LAYOUT_FRAGMENTBADGES);
    layoutIds.put(R.layout.fragment_banner_challenge_active, LAYOUT_FRAGMENTBANNERCHALLENGEACTIVE);
    layoutIds.put(R.layout.fragment_bookshelf, LAYOUT_FRAGMENTBOOKSHELF);
    layoutIds.put(R.layout.fragment_catalog, LAYOUT_FRAGMENTCATALOG);
    layoutIds.put(R.layout.fragment_catalog_banner, LAYOUT_FRAGMENTCATALOGBANNER);
    layoutIds.put(R.layout.fragment_catalog_banner_item, LAYOUT_FRAGMENTCATALOGBANNERITEM);
    layoutIds.put(R.layout.fragment_challenges_main, LAYOUT_FRAGMENTCHALLENGESMAIN);
    layoutIds.put(R.layout.fragment_child_rss_layout, LAYOUT_FRAGMENTCHILDRSSLAYOUT);
    layoutIds.put(R.layout.fragment_date_picker_dialog, LAYOUT_FRAGMENTDATEPICKERDIALOG);
    layoutIds.put(R.layout.fragment_deactivate, LAYOUT_FRAGMENTDEACTIVATE);
    layoutIds.put(R.layout.fragment_favorites, LAYOUT_FRAGMENTFAVORITES);
    layoutIds.put(R.layout.fragment_followed_authors_detail, LAYOUT_FRAGMENTFOLLOWEDAUTHORSDETAIL);
    layoutIds.put(R.layout.fragment_followed_user_lists, LAYOUT_FRAGMENTFOLLOWEDUSERLISTS);
    layoutIds.put(R.layout.fragment_gamification, LAYOUT_FRAGMENTGAMIFICATION);
    layoutIds.put(R.layout.fragment_history_challenges, LAYOUT_FRAGMENTHISTORYCHALLENGES);
    layoutIds.put(R.layout.fragment_holds, LAYOUT_FRAGMENTHOLDS);
    layoutIds.put(R.layout.fragment_invitations, LAYOUT_FRAGMENTINVITATIONS);
    layoutIds.put(R.layout.fragment_main_item, LAYOUT_FRAGMENTMAINITEM);
    layoutIds.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    layoutIds.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    layoutIds.put(R.layout.fragment_notification_info, LAYOUT_FRAGMENTNOTIFICATIONINFO);
    layoutIds.put(R.layout.fragment_otk_web_view, LAYOUT_FRAGMENTOTKWEBVIEW);
    layoutIds.put(R.layout.fragment_own_user_lists, LAYOUT_FRAGMENTOWNUSERLISTS);
    layoutIds.put(R.layout.fragment_promotional_code, LAYOUT_FRAGMENTPROMOTIONALCODE);
    layoutIds.put(R.layout.fragment_purchase_suggest, LAYOUT_FRAGMENTPURCHASESUGGEST);
    layoutIds.put(R.layout.fragment_ranking, LAYOUT_FRAGMENTRANKING);
    layoutIds.put(R.layout.fragment_resume_ranking, LAYOUT_FRAGMENTRESUMERANKING);
    layoutIds.put(R.layout.fragment_search_word, LAYOUT_FRAGMENTSEARCHWORD);
    layoutIds.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutIds.put(R.layout.fragment_settings_add_reminder, LAYOUT_FRAGMENTSETTINGSADDREMINDER);
    layoutIds.put(R.layout.fragment_settings_bookshelves, LAYOUT_FRAGMENTSETTINGSBOOKSHELVES);
    layoutIds.put(R.layout.fragment_settings_holds, LAYOUT_FRAGMENTSETTINGSHOLDS);
    layoutIds.put(R.layout.fragment_settings_recommendations, LAYOUT_FRAGMENTSETTINGSRECOMMENDATIONS);
    layoutIds.put(R.layout.fragment_settings_reminder, LAYOUT_FRAGMENTSETTINGSREMINDER);
    layoutIds.put(R.layout.fragment_settings_screen, LAYOUT_FRAGMENTSETTINGSSCREEN);
    layoutIds.put(R.layout.fragment_user_account, LAYOUT_FRAGMENTUSERACCOUNT);
    layoutIds.put(R.layout.fragment_user_list_detail, LAYOUT_FRAGMENTUSERLISTDETAIL);
    layoutIds.put(R.layout.fragment_user_lists, LAYOUT_FRAGMENTUSERLISTS);
    layoutIds.put(R.layout.fragment_visualization, LAYOUT_FRAGMENTVISUALIZATION);
    layoutIds.put(R.layout.fragment_webview_external, LAYOUT_FRAGMENTWEBVIEWEXTERNAL);
    layoutIds.put(R.layout.frame_ranking_month_view, LAYOUT_FRAMERANKINGMONTHVIEW);
    layoutIds.put(R.layout.gamification_information_point, LAYOUT_GAMIFICATIONINFORMATIONPOINT);
    layoutIds.put(R.layout.gamification_ranking_items, LAYOUT_GAMIFICATIONRANKINGITEMS);
    layoutIds.put(R.layout.history_fragment, LAYOUT_HISTORYFRAGMENT);
    layoutIds.put(R.layout.item_account_menu, LAYOUT_ITEMACCOUNTMENU);
    layoutIds.put(R.layout.item_active_challenge, LAYOUT_ITEMACTIVECHALLENGE);
    layoutIds.put(R.layout.item_badge, LAYOUT_ITEMBADGE);
    layoutIds.put(R.layout.item_badges_group, LAYOUT_ITEMBADGESGROUP);
    layoutIds.put(R.layout.item_bookshelf, LAYOUT_ITEMBOOKSHELF);
    layoutIds.put(R.layout.item_challenge, LAYOUT_ITEMCHALLENGE);
    layoutIds.put(R.layout.item_challenge_card_view, LAYOUT_ITEMCHALLENGECARDVIEW);
    layoutIds.put(R.layout.item_custom_bottom_lists_dialog, LAYOUT_ITEMCUSTOMBOTTOMLISTSDIALOG);
    layoutIds.put(R.layout.item_custom_bottom_sheet_dialog, LAYOUT_ITEMCUSTOMBOTTOMSHEETDIALOG);
    layoutIds.put(R.layout.item_followed_author, LAYOUT_ITEMFOLLOWEDAUTHOR);
    layoutIds.put(R.layout.item_followed_author_result, LAYOUT_ITEMFOLLOWEDAUTHORRESULT);
    layoutIds.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    layoutIds.put(R.layout.item_hold, LAYOUT_ITEMHOLD);
    layoutIds.put(R.layout.item_invitations, LAYOUT_ITEMINVITATIONS);
    layoutIds.put(R.layout.item_list_adapter, LAYOUT_ITEMLISTADAPTER);
    layoutIds.put(R.layout.item_record_adapter, LAYOUT_ITEMRECORDADAPTER);
    layoutIds.put(R.layout.item_score_detail, LAYOUT_ITEMSCOREDETAIL);
    layoutIds.put(R.layout.item_visualization, LAYOUT_ITEMVISUALIZATION);
    layoutIds.put(R.layout.layout_custom_progress_dialog, LAYOUT_LAYOUTCUSTOMPROGRESSDIALOG);
    layoutIds.put(R.layout.layout_nubeplayer, LAYOUT_LAYOUTNUBEPLAYER);
    layoutIds.put(R.layout.layout_settings_reminder_row, LAYOUT_LAYOUTSETTINGSREMINDERROW);
    layoutIds.put(R.layout.list_item_purchase_suggest, LAYOUT_LISTITEMPURCHASESUGGEST);
    layoutIds.put(R.layout.notification_list_item_layout, LAYOUT_NOTIFICATIONLISTITEMLAYOUT);
    layoutIds.put(R.layout.recycler_records_view, LAYOUT_RECYCLERRECORDSVIEW);
    layoutIds.put(R.layout.search_word_item_layout, LAYOUT_SEARCHWORDITEMLAYOUT);
    layoutIds.put(R.layout.user_lists_item, LAYOUT_USERLISTSITEM);
    layoutIds.put(R.layout.view_empty_lists, LAYOUT_VIEWEMPTYLISTS);
    layoutIds.put(R.layout.view_no_reminder, LAYOUT_VIEWNOREMINDER);
    layoutIds.put(R.layout.view_sleeping, LAYOUT_VIEWSLEEPING);
    // This closes the table at local id 94, matching the capacity given to layoutIds.
    layoutIds.put(R.layout.view_sleeping_binding, LAYOUT_VIEWSLEEPINGBINDING);
  }

  /**
   * Builds bindings for local ids 1 to 50. Each case compares the tag with the exact strings for
   * the folders that define the layout, and builds the binding class for the first match. If no
   * string matches, the case throws IllegalArgumentException naming the layout and the received
   * tag. Because the strings in a case differ from one another and equals needs an exact match,
   * the order of the if checks never changes the result.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // internalId is the local id from layoutIds, not the R.layout id. A raw resource id passed
    // here would match no case and fall through to the null return.
    switch(internalId) {
      // A tag of "layout-large/activity_changed_pass_0" yields ActivityChangedPassLargeBinding,
      // and "layout/activity_changed_pass_0" yields ChangePassBinding. The tag arrives as an
      // Object, and String.equals returns false for any non-String, so a tag of another type also
      // reaches the throw.
      case  LAYOUT_ACTIVITYCHANGEDPASS: {
        if ("layout-large/activity_changed_pass_0".equals(tag)) {
          return new ActivityChangedPassLargeBinding(component, view);
        }
        if ("layout/activity_changed_pass_0".equals(tag)) {
          return new ChangePassBinding(component, view);
        }
        // The message carries the received tag. For example, "layout-land/activity_changed_pass_0"
        // would end here, because only the layout and layout-large folders are listed for this
        // layout.
        throw new IllegalArgumentException("The tag for activity_changed_pass is invalid. Received: " + tag);
      }
      // The default tag is tested before the large one, unlike activity_changed_pass. This makes
      // no difference, because a tag equals at most one of the strings.
      case  LAYOUT_ACTIVITYEDITUSERLIST: {
        if ("layout/activity_edit_user_list_0".equals(tag)) {
          return new ActivityEditUserListBinding(component, view);
        }
        if ("layout-large/activity_edit_user_list_0".equals(tag)) {
          return new ActivityEditUserListLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_user_list is invalid. Received: " + tag);
      }
      // Two variants: layout-large builds ActivityIntroductionLayoutLargeBinding and layout builds
      // ActivityIntroductionLayoutBinding.
      case  LAYOUT_ACTIVITYINTRODUCTIONLAYOUT: {
        if ("layout-large/activity_introduction_layout_0".equals(tag)) {
          return new ActivityIntroductionLayoutLargeBinding(component, view);
        }
        if ("layout/activity_introduction_layout_0".equals(tag)) {
          return new ActivityIntroductionLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_introduction_layout is invalid. Received: " + tag);
      }
      // Only the default folder's tag is accepted. InnerLayoutIdLookup also lists just
      // "layout/activity_ranking_0" for this layout, so getLayoutId and this case agree on which
      // tags exist.
      case  LAYOUT_ACTIVITYRANKING: {
        if ("layout/activity_ranking_0".equals(tag)) {
          return new ActivityRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds ActivityRecoverPassBinding and layout-large builds
      // ActivityRecoverPassLargeBinding.
      case  LAYOUT_ACTIVITYRECOVERPASS: {
        if ("layout/activity_recover_pass_0".equals(tag)) {
          return new ActivityRecoverPassBinding(component, view);
        }
        if ("layout-large/activity_recover_pass_0".equals(tag)) {
          return new ActivityRecoverPassLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recover_pass is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREPORTISSUE: {
        if ("layout/activity_report_issue_0".equals(tag)) {
          return new ActivityReportIssueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_report_issue is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds ActivityScoreDetailBinding and layout-large builds
      // ActivityScoreDetailLargeBinding.
      case  LAYOUT_ACTIVITYSCOREDETAIL: {
        if ("layout/activity_score_detail_0".equals(tag)) {
          return new ActivityScoreDetailBinding(component, view);
        }
        if ("layout-large/activity_score_detail_0".equals(tag)) {
          return new ActivityScoreDetailLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_score_detail is invalid. Received: " + tag);
      }
      // The binding class carries a 2 suffix, but only one tag is accepted here, for the default
      // folder.
      case  LAYOUT_ACTIVITYSETTINGSLANGUAGE: {
        if ("layout/activity_settings_language_0".equals(tag)) {
          return new ActivitySettingsLanguageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_language is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSIGNUP: {
        if ("layout/activity_sign_up_0".equals(tag)) {
          return new ActivitySignUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
      }
      case  LAYOUT_CATALOGCAROUSELITEMLAYOUT: {
        if ("layout/catalog_carousel_item_layout_0".equals(tag)) {
          return new CatalogCarouselItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for catalog_carousel_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMBOTTOMLISTSDIALOG: {
        if ("layout/custom_bottom_lists_dialog_0".equals(tag)) {
          return new CustomBottomListsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_bottom_lists_dialog is invalid. Received: " + tag);
      }
      // The binding class carries a 2 suffix, but only one tag is accepted here, for the default
      // folder.
      case  LAYOUT_CUSTOMBOTTOMSHEETDIALOG: {
        if ("layout/custom_bottom_sheet_dialog_0".equals(tag)) {
          return new CustomBottomSheetDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICELISTEMPTYITEMLAYOUT: {
        if ("layout/device_list_empty_item_layout_0".equals(tag)) {
          return new DeviceListEmptyItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for device_list_empty_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICELISTITEMLAYOUT: {
        if ("layout/device_list_item_layout_0".equals(tag)) {
          return new DeviceListItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for device_list_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFILTERSUGGESTPURCHASE: {
        if ("layout/dialog_filter_suggest_purchase_0".equals(tag)) {
          return new DialogFilterSuggestPurchaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_filter_suggest_purchase is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMENUFILTERCHALLENGE: {
        if ("layout/dialog_menu_filter_challenge_0".equals(tag)) {
          return new DialogMenuFilterChallengeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_menu_filter_challenge is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTCOVER: {
        if ("layout/dialog_select_cover_0".equals(tag)) {
          return new DialogSelectCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_FLOATINGLISTVIEW: {
        if ("layout/floating_list_view_0".equals(tag)) {
          return new FloatingListViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for floating_list_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACTIVECHALLENGES: {
        if ("layout/fragment_active_challenges_0".equals(tag)) {
          return new FragmentActiveChallengesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_active_challenges is invalid. Received: " + tag);
      }
      // The large tag builds AddChallengeBinding, not a class with Large in its name. Check this
      // case before renaming either class.
      case  LAYOUT_FRAGMENTADDCHALLENGE: {
        if ("layout-large/fragment_add_challenge_0".equals(tag)) {
          return new AddChallengeBinding(component, view);
        }
        if ("layout/fragment_add_challenge_0".equals(tag)) {
          return new FragmentAddChallengeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_challenge is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBADGES: {
        if ("layout/fragment_badges_0".equals(tag)) {
          return new FragmentBadgesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_badges is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBANNERCHALLENGEACTIVE: {
        if ("layout/fragment_banner_challenge_active_0".equals(tag)) {
          return new FragmentBannerChallengeActiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banner_challenge_active is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOOKSHELF: {
        if ("layout/fragment_bookshelf_0".equals(tag)) {
          return new FragmentBookshelfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookshelf is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCATALOG: {
        if ("layout/fragment_catalog_0".equals(tag)) {
          return new FragmentCatalogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_catalog is invalid. Received: " + tag);
      }
      // Builds BannerViewPagerBinding for the catalog banner layout. Nothing else in this mapper
      // produces that class.
      case  LAYOUT_FRAGMENTCATALOGBANNER: {
        if ("layout/fragment_catalog_banner_0".equals(tag)) {
          return new BannerViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_catalog_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCATALOGBANNERITEM: {
        if ("layout/fragment_catalog_banner_item_0".equals(tag)) {
          return new CatalogBannerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_catalog_banner_item is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds FragmentChallengesMainBinding and layout-large builds
      // FragmentChallengesMainLargeBinding.
      case  LAYOUT_FRAGMENTCHALLENGESMAIN: {
        if ("layout/fragment_challenges_main_0".equals(tag)) {
          return new FragmentChallengesMainBinding(component, view);
        }
        if ("layout-large/fragment_challenges_main_0".equals(tag)) {
          return new FragmentChallengesMainLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_challenges_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHILDRSSLAYOUT: {
        if ("layout/fragment_child_rss_layout_0".equals(tag)) {
          return new FragmentChildRssLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_child_rss_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDATEPICKERDIALOG: {
        if ("layout/fragment_date_picker_dialog_0".equals(tag)) {
          return new FragmentDatePickerDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_date_picker_dialog is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds FragmentDeactivateBinding and layout-large builds
      // FragmentDeactivateLargeBinding.
      case  LAYOUT_FRAGMENTDEACTIVATE: {
        if ("layout/fragment_deactivate_0".equals(tag)) {
          return new FragmentDeactivateBinding(component, view);
        }
        if ("layout-large/fragment_deactivate_0".equals(tag)) {
          return new FragmentDeactivateLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_deactivate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFAVORITES: {
        if ("layout/fragment_favorites_0".equals(tag)) {
          return new FragmentFavoritesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFOLLOWEDAUTHORSDETAIL: {
        if ("layout/fragment_followed_authors_detail_0".equals(tag)) {
          return new FragmentFollowedAuthorsDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_followed_authors_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFOLLOWEDUSERLISTS: {
        if ("layout/fragment_followed_user_lists_0".equals(tag)) {
          return new FragmentFollowedUserListsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_followed_user_lists is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGAMIFICATION: {
        if ("layout/fragment_gamification_0".equals(tag)) {
          return new FragmentGamificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gamification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHISTORYCHALLENGES: {
        if ("layout/fragment_history_challenges_0".equals(tag)) {
          return new FragmentHistoryChallengesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_history_challenges is invalid. Received: " + tag);
      }
      // The fragment_holds tag builds HoldsLoadingBinding. This differs from
      // fragment_settings_holds at id 52, which builds FragmentSettingsHoldsBinding.
      case  LAYOUT_FRAGMENTHOLDS: {
        if ("layout/fragment_holds_0".equals(tag)) {
          return new HoldsLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_holds is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds FragmentInvitationsBinding and layout-large builds
      // FragmentInvitationsLargeBinding.
      case  LAYOUT_FRAGMENTINVITATIONS: {
        if ("layout/fragment_invitations_0".equals(tag)) {
          return new FragmentInvitationsBinding(component, view);
        }
        if ("layout-large/fragment_invitations_0".equals(tag)) {
          return new FragmentInvitationsLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invitations is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINITEM: {
        if ("layout/fragment_main_item_0".equals(tag)) {
          return new FragmentMainItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_item is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds FragmentMoreBinding and layout-large builds
      // FragmentMoreLargeBinding.
      case  LAYOUT_FRAGMENTMORE: {
        if ("layout/fragment_more_0".equals(tag)) {
          return new FragmentMoreBinding(component, view);
        }
        if ("layout-large/fragment_more_0".equals(tag)) {
          return new FragmentMoreLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATION: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATIONINFO: {
        if ("layout/fragment_notification_info_0".equals(tag)) {
          return new FragmentNotificationInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOTKWEBVIEW: {
        if ("layout/fragment_otk_web_view_0".equals(tag)) {
          return new FragmentOtkWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_otk_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOWNUSERLISTS: {
        if ("layout/fragment_own_user_lists_0".equals(tag)) {
          return new FragmentOwnUserListsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_own_user_lists is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds FragmentPromotionalCodeBinding and layout-large
      // builds FragmentPromotionalCodeLargeBinding.
      case  LAYOUT_FRAGMENTPROMOTIONALCODE: {
        if ("layout/fragment_promotional_code_0".equals(tag)) {
          return new FragmentPromotionalCodeBinding(component, view);
        }
        if ("layout-large/fragment_promotional_code_0".equals(tag)) {
          return new FragmentPromotionalCodeLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_promotional_code is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPURCHASESUGGEST: {
        if ("layout/fragment_purchase_suggest_0".equals(tag)) {
          return new FragmentPurchaseSuggestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_purchase_suggest is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRANKING: {
        if ("layout/fragment_ranking_0".equals(tag)) {
          return new FragmentRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ranking is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESUMERANKING: {
        if ("layout/fragment_resume_ranking_0".equals(tag)) {
          return new FragmentResumeRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_resume_ranking is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHWORD: {
        if ("layout/fragment_search_word_0".equals(tag)) {
          return new FragmentSearchWordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_word is invalid. Received: " + tag);
      }
      // Four variants, each with its own class. A device can match more than one of these folders,
      // but the tag names the single folder whose file was inflated, so exactly one check
      // succeeds.
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout-sw600dp/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsSw600Binding(component, view);
        }
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(component, view);
        }
        if ("layout-large/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsLargeBinding(component, view);
        }
        if ("layout-sw720dp/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsSw720Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      // Last case of group 0. Its tags build FragmentSettingsAddReminderBinding for the default
      // folder and FragmentSettingsAddReminderLargeBinding for layout-large.
      case  LAYOUT_FRAGMENTSETTINGSADDREMINDER: {
        if ("layout/fragment_settings_add_reminder_0".equals(tag)) {
          return new FragmentSettingsAddReminderBinding(component, view);
        }
        if ("layout-large/fragment_settings_add_reminder_0".equals(tag)) {
          return new FragmentSettingsAddReminderLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_add_reminder is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this switch. Every id from 1 to 50 has one now, so
    // this returns null only when a new group-0 constant is added without its case.
    return null;
  }

  /**
   * Builds bindings for local ids 51 to 94, in the same way as internalGetViewDataBinding0. It
   * matches exact tag strings per case, builds the binding for the matching folder, and throws
   * IllegalArgumentException with the layout name and received tag when nothing matches.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // As in group 0, the switch is keyed by local id. Every constant from 51 to 94 has a case
    // below.
    switch(internalId) {
      // First case of group 1, reached because (51 - 1) / 50 = 1 in getDataBinder.
      case  LAYOUT_FRAGMENTSETTINGSBOOKSHELVES: {
        if ("layout/fragment_settings_bookshelves_0".equals(tag)) {
          return new FragmentSettingsBookshelvesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_bookshelves is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSHOLDS: {
        if ("layout/fragment_settings_holds_0".equals(tag)) {
          return new FragmentSettingsHoldsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_holds is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSRECOMMENDATIONS: {
        if ("layout/fragment_settings_recommendations_0".equals(tag)) {
          return new FragmentSettingsRecommendationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_recommendations is invalid. Received: " + tag);
      }
      // Two variants, with the large tag tested first: layout-large builds
      // FragmentSettingsReminderLargeBinding and layout builds FragmentSettingsReminderBinding.
      case  LAYOUT_FRAGMENTSETTINGSREMINDER: {
        if ("layout-large/fragment_settings_reminder_0".equals(tag)) {
          return new FragmentSettingsReminderLargeBinding(component, view);
        }
        if ("layout/fragment_settings_reminder_0".equals(tag)) {
          return new FragmentSettingsReminderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_reminder is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSSCREEN: {
        if ("layout/fragment_settings_screen_0".equals(tag)) {
          return new FragmentSettingsScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_screen is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds FragmentUserAccountBinding and layout-large builds
      // FragmentUserAccountLargeBinding.
      case  LAYOUT_FRAGMENTUSERACCOUNT: {
        if ("layout/fragment_user_account_0".equals(tag)) {
          return new FragmentUserAccountBinding(component, view);
        }
        if ("layout-large/fragment_user_account_0".equals(tag)) {
          return new FragmentUserAccountLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERLISTDETAIL: {
        if ("layout/fragment_user_list_detail_0".equals(tag)) {
          return new FragmentUserListDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_list_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERLISTS: {
        if ("layout/fragment_user_lists_0".equals(tag)) {
          return new FragmentUserListsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_lists is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVISUALIZATION: {
        if ("layout/fragment_visualization_0".equals(tag)) {
          return new FragmentVisualizationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visualization is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEWEXTERNAL: {
        if ("layout/fragment_webview_external_0".equals(tag)) {
          return new FragmentWebviewExternalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview_external is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAMERANKINGMONTHVIEW: {
        if ("layout/frame_ranking_month_view_0".equals(tag)) {
          return new FrameRankingMonthViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frame_ranking_month_view is invalid. Received: " + tag);
      }
      case  LAYOUT_GAMIFICATIONINFORMATIONPOINT: {
        if ("layout/gamification_information_point_0".equals(tag)) {
          return new GamificationInformationPointBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for gamification_information_point is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds GamificationRankingItemsBinding and layout-large
      // builds GamificationRankingItemsLargeBinding.
      case  LAYOUT_GAMIFICATIONRANKINGITEMS: {
        if ("layout/gamification_ranking_items_0".equals(tag)) {
          return new GamificationRankingItemsBinding(component, view);
        }
        if ("layout-large/gamification_ranking_items_0".equals(tag)) {
          return new GamificationRankingItemsLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for gamification_ranking_items is invalid. Received: " + tag);
      }
      case  LAYOUT_HISTORYFRAGMENT: {
        if ("layout/history_fragment_0".equals(tag)) {
          return new HistoryFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for history_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMACCOUNTMENU: {
        if ("layout/item_account_menu_0".equals(tag)) {
          return new ItemAccountMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_account_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMACTIVECHALLENGE: {
        if ("layout/item_active_challenge_0".equals(tag)) {
          return new ItemActiveChallengeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_active_challenge is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBADGE: {
        if ("layout/item_badge_0".equals(tag)) {
          return new ItemBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBADGESGROUP: {
        if ("layout/item_badges_group_0".equals(tag)) {
          return new ItemBadgesGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_badges_group is invalid. Received: " + tag);
      }
      // The four bookshelf item variants are tested from the widest folder down, but since each
      // check needs an exact string, "layout-sw600dp/item_bookshelf_0" builds
      // BookshelfItemBinding2 no matter where its check sits.
      case  LAYOUT_ITEMBOOKSHELF: {
        if ("layout-sw720dp/item_bookshelf_0".equals(tag)) {
          return new BookshelfItemBinding3(component, view);
        }
        if ("layout-sw600dp/item_bookshelf_0".equals(tag)) {
          return new BookshelfItemBinding2(component, view);
        }
        if ("layout-large/item_bookshelf_0".equals(tag)) {
          return new BookshelfItemBinding(component, view);
        }
        // The default layout folder builds BookshelfItemBinding4, not the unsuffixed
        // BookshelfItemBinding, which is tied to the layout-large tag above.
        if ("layout/item_bookshelf_0".equals(tag)) {
          return new BookshelfItemBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bookshelf is invalid. Received: " + tag);
      }
      // Two variants: layout-large builds ItemChallengeLargeBinding and layout builds
      // ItemChallengeBinding.
      case  LAYOUT_ITEMCHALLENGE: {
        if ("layout-large/item_challenge_0".equals(tag)) {
          return new ItemChallengeLargeBinding(component, view);
        }
        if ("layout/item_challenge_0".equals(tag)) {
          return new ItemChallengeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_challenge is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHALLENGECARDVIEW: {
        if ("layout/item_challenge_card_view_0".equals(tag)) {
          return new ItemChallengeCardViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_challenge_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMBOTTOMLISTSDIALOG: {
        if ("layout/item_custom_bottom_lists_dialog_0".equals(tag)) {
          return new ItemCustomBottomListsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_bottom_lists_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMBOTTOMSHEETDIALOG: {
        if ("layout/item_custom_bottom_sheet_dialog_0".equals(tag)) {
          return new ItemCustomBottomSheetDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFOLLOWEDAUTHOR: {
        if ("layout/item_followed_author_0".equals(tag)) {
          return new ItemFollowedAuthorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_followed_author is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFOLLOWEDAUTHORRESULT: {
        if ("layout/item_followed_author_result_0".equals(tag)) {
          return new ItemFollowedAuthorResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_followed_author_result is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds ItemHistoryBinding and layout-large builds
      // HistoryItemBinding, so the class names do not follow the folder names.
      case  LAYOUT_ITEMHISTORY: {
        if ("layout/item_history_0".equals(tag)) {
          return new ItemHistoryBinding(component, view);
        }
        if ("layout-large/item_history_0".equals(tag)) {
          return new HistoryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds ItemHoldBinding and layout-large builds
      // ItemHoldLargeBinding.
      case  LAYOUT_ITEMHOLD: {
        if ("layout/item_hold_0".equals(tag)) {
          return new ItemHoldBinding(component, view);
        }
        if ("layout-large/item_hold_0".equals(tag)) {
          return new ItemHoldLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hold is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVITATIONS: {
        if ("layout/item_invitations_0".equals(tag)) {
          return new ItemInvitationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invitations is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLISTADAPTER: {
        if ("layout/item_list_adapter_0".equals(tag)) {
          // item_list_adapter is bound by BookCoverBinding, whose name does not follow the layout.
          return new BookCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_list_adapter is invalid. Received: " + tag);
      }
      // Builds ItemRecordAdapterBinding2 from the single default-folder tag. No other tag is
      // accepted for item_record_adapter.
      case  LAYOUT_ITEMRECORDADAPTER: {
        if ("layout/item_record_adapter_0".equals(tag)) {
          return new ItemRecordAdapterBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_record_adapter is invalid. Received: " + tag);
      }
      // Two variants: the default tag builds ItemScoreDetailBinding2 and layout-large builds
      // ItemScoreDetailLargeBinding.
      case  LAYOUT_ITEMSCOREDETAIL: {
        if ("layout/item_score_detail_0".equals(tag)) {
          return new ItemScoreDetailBinding2(component, view);
        }
        if ("layout-large/item_score_detail_0".equals(tag)) {
          return new ItemScoreDetailLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_score_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVISUALIZATION: {
        if ("layout/item_visualization_0".equals(tag)) {
          return new ItemVisualizationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_visualization is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMPROGRESSDIALOG: {
        if ("layout/layout_custom_progress_dialog_0".equals(tag)) {
          return new LayoutCustomProgressDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_custom_progress_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNUBEPLAYER: {
        if ("layout/layout_nubeplayer_0".equals(tag)) {
          return new LayoutNubeplayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_nubeplayer is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSETTINGSREMINDERROW: {
        if ("layout/layout_settings_reminder_row_0".equals(tag)) {
          return new LayoutSettingsReminderRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_settings_reminder_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPURCHASESUGGEST: {
        if ("layout/list_item_purchase_suggest_0".equals(tag)) {
          return new ListItemPurchaseSuggestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_purchase_suggest is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONLISTITEMLAYOUT: {
        if ("layout/notification_list_item_layout_0".equals(tag)) {
          return new NotificationListItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_list_item_layout is invalid. Received: " + tag);
      }
      // recycler_records_view builds PaginationListBinding from its default-folder tag only.
      case  LAYOUT_RECYCLERRECORDSVIEW: {
        if ("layout/recycler_records_view_0".equals(tag)) {
          return new PaginationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_records_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHWORDITEMLAYOUT: {
        if ("layout/search_word_item_layout_0".equals(tag)) {
          return new SearchWordItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_word_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_USERLISTSITEM: {
        if ("layout/user_lists_item_0".equals(tag)) {
          return new UserListsItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_lists_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEMPTYLISTS: {
        if ("layout/view_empty_lists_0".equals(tag)) {
          return new ViewEmptyListsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_lists is invalid. Received: " + tag);
      }
      // view_no_reminder builds EmptyMessageBinding from its default-folder tag only.
      case  LAYOUT_VIEWNOREMINDER: {
        if ("layout/view_no_reminder_0".equals(tag)) {
          return new EmptyMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_no_reminder is invalid. Received: " + tag);
      }
      // Matches only "layout/view_sleeping_0". The longer tag "layout/view_sleeping_binding_0" is
      // a different string, so it belongs to the next case.
      case  LAYOUT_VIEWSLEEPING: {
        if ("layout/view_sleeping_0".equals(tag)) {
          return new ViewSleepingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_sleeping is invalid. Received: " + tag);
      }
      // Last case, for id 94. It builds ViewSleepingBindingLayoutBinding.
      case  LAYOUT_VIEWSLEEPINGBINDING: {
        if ("layout/view_sleeping_binding_0".equals(tag)) {
          return new ViewSleepingBindingLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_sleeping_binding is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this switch. Each id from 51 to 94 has one now, so a
    // new group-1 constant without a case would return null here.
    return null;
  }

  /**
   * Returns a new list on every call holding one new mapper from the androidx base adapters
   * library, so the data binding framework can consult that library's mapper along with this one.
   * Nothing is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Creates a fresh mapper instance on each call instead of sharing one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Takes a raw R.layout id. An id not in layoutIds returns null without reading the view. For a
   * known id, the root view must carry a tag, and the group lookup then builds the binding or
   * throws for an unlisted tag. For example, fragment_settings_bookshelves maps to 51, (51 - 1) /
   * 50 = 1, so internalGetViewDataBinding1 builds FragmentSettingsBookshelvesBinding when the tag
   * is "layout/fragment_settings_bookshelves_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId was never put in the static block, and that 0 is
    // what the check below uses to mean "not handled here".
    int localizedLayoutId = layoutIds.get(layoutId);
    // Every real local id is at least 1, so this test separates known layouts from absent keys.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so a view from a layout this mapper does not
      // handle returns null even when it has no tag.
      final Object tag = view.getTag();
      // A missing tag throws RuntimeException here, before any lookup method runs. The
      // IllegalArgumentException in the cases is therefore only for tags that are present but
      // unrecognised.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50, one lookup method per group
      int tmpInt = (localizedLayoutId - 1) / 50;
      // Worked numbers: id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 = 0, id 51 gives 50 / 50 = 1,
      // and id 94 gives 93 / 50 = 1. An id of 101 or more would give 2 or higher, match no case,
      // and fall through to the null return.
      switch(tmpInt) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for an id not in layoutIds and for a group number with no case.
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views, which are passed as an array.
   * Only the first view's tag is inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before layoutIds is consulted, so views[0] below is never
    // read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, 0 means layoutId is not in layoutIds, and then no tag is
    // read.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known id, the first view's tag must be non-null, otherwise RuntimeException is
      // thrown with the same message as the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, including a known id whose first view
    // has a tag.
    return null;
  }

  /**
   * The layout id for a root view's tag ("<folder>/<layout>_0"), or 0 for a tag of no layout here.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. 0 doubles as "not found", the same
    // convention layoutIds.get follows.
    if (tag == null) {
      return 0;
    }
    // Several tags map to one id. For example, "layout/fragment_settings_0",
    // "layout-large/fragment_settings_0", "layout-sw600dp/fragment_settings_0" and
    // "layout-sw720dp/fragment_settings_0" all give R.layout.fragment_settings. The folder matters
    // again only when getDataBinder chooses a binding class. The first call here also triggers
    // InnerLayoutIdLookup's static initializer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Guards the unboxing: an unknown tag yields a null Integer, which is turned into 0 instead of
    // throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The name of a bindable variable id (BR), or null for an id of no variable here.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so any id other than BR._all and
    // BR.viewModel yields null. The first call here triggers InnerBrLookup's static initializer.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Nested holder class. By Java's class initialization rules its static block runs on the first
   * read of sKeys, which only convertBrIdToString makes, so getDataBinder and getLayoutId never
   * cause this table to be built.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 matches the two ids put below. Keys are BR ids and values are their names
     * as strings.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(2);

    static {
      // Both entries map a BR field to a string spelled exactly like that field, so a new variable
      // needs the same pairing added here.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Nested holder class for the tag-to-id table. Its static block runs on the first read of sKeys,
   * which only getLayoutId makes. A tag added here also needs a matching check in the lookup
   * method for its layout's group, or getDataBinder throws IllegalArgumentException for a tag this
   * map accepts.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 119 equals the number of tags put below. Keys are full tag strings including
     * the folder, and values are R.layout ids, so one id can appear under several keys.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(119);

    static {
      // Both folder tags of activity_changed_pass map to the same R.layout.activity_changed_pass.
      // From this map alone a caller learns the layout, not which folder the tag came from.
      sKeys.put("layout-large/activity_changed_pass_0", R.layout.activity_changed_pass);
      sKeys.put("layout/activity_changed_pass_0", R.layout.activity_changed_pass);
      sKeys.put("layout/activity_edit_user_list_0", R.layout.activity_edit_user_list);
      sKeys.put("layout-large/activity_edit_user_list_0", R.layout.activity_edit_user_list);
      sKeys.put("layout-large/activity_introduction_layout_0", R.layout.activity_introduction_layout);
      sKeys.put("layout/activity_introduction_layout_0", R.layout.activity_introduction_layout);
      sKeys.put("layout/activity_ranking_0", R.layout.activity_ranking);
      sKeys.put("layout/activity_recover_pass_0", R.layout.activity_recover_pass);
      sKeys.put("layout-large/activity_recover_pass_0", R.layout.activity_recover_pass);
      sKeys.put("layout/activity_report_issue_0", R.layout.activity_report_issue);
      sKeys.put("layout/activity_score_detail_0", R.layout.activity_score_detail);
      sKeys.put("layout-large/activity_score_detail_0", R.layout.activity_score_detail);
      sKeys.put("layout/activity_settings_language_0", R.layout.activity_settings_language);
      sKeys.put("layout/activity_sign_up_0", R.layout.activity_sign_up);
      sKeys.put("layout/catalog_carousel_item_layout_0", R.layout.catalog_carousel_item_layout);
      sKeys.put("layout/custom_bottom_lists_dialog_0", R.layout.custom_bottom_lists_dialog);
      sKeys.put("layout/custom_bottom_sheet_dialog_0", R.layout.custom_bottom_sheet_dialog);
      sKeys.put("layout/device_list_empty_item_layout_0", R.layout.device_list_empty_item_layout);
      sKeys.put("layout/device_list_item_layout_0", R.layout.device_list_item_layout);
      sKeys.put("layout/dialog_filter_suggest_purchase_0", R.layout.dialog_filter_suggest_purchase);
      sKeys.put("layout/dialog_menu_filter_challenge_0", R.layout.dialog_menu_filter_challenge);
      sKeys.put("layout/dialog_select_cover_0", R.layout.dialog_select_cover);
      sKeys.put("layout/floating_list_view_0", R.layout.floating_list_view);
      sKeys.put("layout/fragment_active_challenges_0", R.layout.fragment_active_challenges);
      sKeys.put("layout-large/fragment_add_challenge_0", R.layout.fragment_add_challenge);
      sKeys.put("layout/fragment_add_challenge_0", R.layout.fragment_add_challenge);
      sKeys.put("layout/fragment_badges_0", R.layout.fragment_badges);
      sKeys.put("layout/fragment_banner_challenge_active_0", R.layout.fragment_banner_challenge_active);
      sKeys.put("layout/fragment_bookshelf_0", R.layout.fragment_bookshelf);
      sKeys.put("layout/fragment_catalog_0", R.layout.fragment_catalog);
      sKeys.put("layout/fragment_catalog_banner_0", R.layout.fragment_catalog_banner);
      sKeys.put("layout/fragment_catalog_banner_item_0", R.layout.fragment_catalog_banner_item);
      sKeys.put("layout/fragment_challenges_main_0", R.layout.fragment_challenges_main);
      sKeys.put("layout-large/fragment_challenges_main_0", R.layout.fragment_challenges_main);
      sKeys.put("layout/fragment_child_rss_layout_0", R.layout.fragment_child_rss_layout);
      sKeys.put("layout/fragment_date_picker_dialog_0", R.layout.fragment_date_picker_dialog);
      sKeys.put("layout/fragment_deactivate_0", R.layout.fragment_deactivate);
      sKeys.put("layout-large/fragment_deactivate_0", R.layout.fragment_deactivate);
      sKeys.put("layout/fragment_favorites_0", R.layout.fragment_favorites);
      sKeys.put("layout/fragment_followed_authors_detail_0", R.layout.fragment_followed_authors_detail);
      sKeys.put("layout/fragment_followed_user_lists_0", R.layout.fragment_followed_user_lists);
      sKeys.put("layout/fragment_gamification_0", R.layout.fragment_gamification);
      sKeys.put("layout/fragment_history_challenges_0", R.layout.fragment_history_challenges);
      sKeys.put("layout/fragment_holds_0", R.layout.fragment_holds);
      sKeys.put("layout/fragment_invitations_0", R.layout.fragment_invitations);
      sKeys.put("layout-large/fragment_invitations_0", R.layout.fragment_invitations);
      sKeys.put("layout/fragment_main_item_0", R.layout.fragment_main_item);
      sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
      sKeys.put("layout-large/fragment_more_0", R.layout.fragment_more);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_notification_info_0", R.layout.fragment_notification_info);
      sKeys.put("layout/fragment_otk_web_view_0", R.layout.fragment_otk_web_view);
      sKeys.put("layout/fragment_own_user_lists_0", R.layout.fragment_own_user_lists);
      sKeys.put("layout/fragment_promotional_code_0", R.layout.fragment_promotional_code);
      sKeys.put("layout-large/fragment_promotional_code_0", R.layout.fragment_promotional_code);
      sKeys.put("layout/fragment_purchase_suggest_0", R.layout.fragment_purchase_suggest);
      sKeys.put("layout/fragment_ranking_0", R.layout.fragment_ranking);
      sKeys.put("layout/fragment_resume_ranking_0", R.layout.fragment_resume_ranking);
      sKeys.put("layout/fragment_search_word_0", R.layout.fragment_search_word);
      // The four fragment_settings tags are listed here in the same order as their checks in
      // internalGetViewDataBinding0. They all map to one id.
      sKeys.put("layout-sw600dp/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-large/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-sw720dp/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_add_reminder_0", R.layout.fragment_settings_add_reminder);
      sKeys.put("layout-large/fragment_settings_add_reminder_0", R.layout.fragment_settings_add_reminder);
      sKeys.put("layout/fragment_settings_bookshelves_0", R.layout.fragment_settings_bookshelves);
      sKeys.put("layout/fragment_settings_holds_0", R.layout.fragment_settings_holds);
      sKeys.put("layout/fragment_settings_recommendations_0", R.layout.fragment_settings_recommendations);
      sKeys.put("layout-large/fragment_settings_reminder_0", R.layout.fragment_settings_reminder);
      sKeys.put("layout/fragment_settings_reminder_0", R.layout.fragment_settings_reminder);
      sKeys.put("layout/fragment_settings_screen_0", R.layout.fragment_settings_screen);
      sKeys.put("layout/fragment_user_account_0", R.layout.fragment_user_account);
      sKeys.put("layout-large/fragment_user_account_0", R.layout.fragment_user_account);
      sKeys.put("layout/fragment_user_list_detail_0", R.layout.fragment_user_list_detail);
      sKeys.put("layout/fragment_user_lists_0", R.layout.fragment_user_lists);
      sKeys.put("layout/fragment_visualization_0", R.layout.fragment_visualization);
      sKeys.put("layout/fragment_webview_external_0", R.layout.fragment_webview_external);
      sKeys.put("layout/frame_ranking_month_view_0", R.layout.frame_ranking_month_view);
      sKeys.put("layout/gamification_information_point_0", R.layout.gamification_information_point);
      sKeys.put("layout/gamification_ranking_items_0", R.layout.gamification_ranking_items);
      sKeys.put("layout-large/gamification_ranking_items_0", R.layout.gamification_ranking_items);
      sKeys.put("layout/history_fragment_0", R.layout.history_fragment);
      sKeys.put("layout/item_account_menu_0", R.layout.item_account_menu);
      sKeys.put("layout/item_active_challenge_0", R.layout.item_active_challenge);
      sKeys.put("layout/item_badge_0", R.layout.item_badge);
      sKeys.put("layout/item_badges_group_0", R.layout.item_badges_group);
      // The four item_bookshelf tags, all mapping to R.layout.item_bookshelf, mirror the four
      // checks in the LAYOUT_ITEMBOOKSHELF case.
      sKeys.put("layout-sw720dp/item_bookshelf_0", R.layout.item_bookshelf);
      sKeys.put("layout-sw600dp/item_bookshelf_0", R.layout.item_bookshelf);
      sKeys.put("layout-large/item_bookshelf_0", R.layout.item_bookshelf);
      sKeys.put("layout/item_bookshelf_0", R.layout.item_bookshelf);
      sKeys.put("layout-large/item_challenge_0", R.layout.item_challenge);
      sKeys.put("layout/item_challenge_0", R.layout.item_challenge);
      sKeys.put("layout/item_challenge_card_view_0", R.layout.item_challenge_card_view);
      sKeys.put("layout/item_custom_bottom_lists_dialog_0", R.layout.item_custom_bottom_lists_dialog);
      sKeys.put("layout/item_custom_bottom_sheet_dialog_0", R.layout.item_custom_bottom_sheet_dialog);
      sKeys.put("layout/item_followed_author_0", R.layout.item_followed_author);
      sKeys.put("layout/item_followed_author_result_0", R.layout.item_followed_author_result);
      sKeys.put("layout/item_history_0", R.layout.item_history);
      sKeys.put("layout-large/item_history_0", R.layout.item_history);
      sKeys.put("layout/item_hold_0", R.layout.item_hold);
      sKeys.put("layout-large/item_hold_0", R.layout.item_hold);
      sKeys.put("layout/item_invitations_0", R.layout.item_invitations);
      sKeys.put("layout/item_list_adapter_0", R.layout.item_list_adapter);
      sKeys.put("layout/item_record_adapter_0", R.layout.item_record_adapter);
      sKeys.put("layout/item_score_detail_0", R.layout.item_score_detail);
      sKeys.put("layout-large/item_score_detail_0", R.layout.item_score_detail);
      sKeys.put("layout/item_visualization_0", R.layout.item_visualization);
      sKeys.put("layout/layout_custom_progress_dialog_0", R.layout.layout_custom_progress_dialog);
      sKeys.put("layout/layout_nubeplayer_0", R.layout.layout_nubeplayer);
      sKeys.put("layout/layout_settings_reminder_row_0", R.layout.layout_settings_reminder_row);
      sKeys.put("layout/list_item_purchase_suggest_0", R.layout.list_item_purchase_suggest);
      sKeys.put("layout/notification_list_item_layout_0", R.layout.notification_list_item_layout);
      sKeys.put("layout/recycler_records_view_0", R.layout.recycler_records_view);
      sKeys.put("layout/search_word_item_layout_0", R.layout.search_word_item_layout);
      sKeys.put("layout/user_lists_item_0", R.layout.user_lists_item);
      sKeys.put("layout/view_empty_lists_0", R.layout.view_empty_lists);
      sKeys.put("layout/view_no_reminder_0", R.layout.view_no_reminder);
      sKeys.put("layout/view_sleeping_0", R.layout.view_sleeping);
      // Last of the 119 tags, for view_sleeping_binding. It maps to the layout whose local id, 94,
      // is the highest in layoutIds.
      sKeys.put("layout/view_sleeping_binding_0", R.layout.view_sleeping_binding);
    }
  }
}
