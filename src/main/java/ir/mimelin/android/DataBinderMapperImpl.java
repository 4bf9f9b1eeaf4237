/*
 * Maps Android layout resource ids to data-binding objects for 96 layouts, and maps back and forth
 * between the ids, tag strings and property names those bindings use. A caller passes a root view
 * and its R.layout id to getDataBinder. The id becomes a local number from 1 to 96 through
 * INTERNAL_LAYOUT_ID_LOOKUP, and that number picks one of two switch methods. The chosen case
 * checks the view's tag string and then constructs the layout's binding class. getLayoutId goes
 * the other way, from tag string to R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString turns a property number into its name through InnerBrLookup. The private
 * constants, the three static tables and the switch cases must agree, or a layout is either never
 * found or rejected with an exception.
 */
package ir.mimelin.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityAddNumberBinding;
import app.binding.ActivityAddShebaBinding;
import app.binding.ActivityAuthorizeBinding;
import app.binding.ActivityBimeBazaarBinding;
import app.binding.ActivityCarServicesBinding;
import app.binding.ActivityEsterdadBinding;
import app.binding.ActivityForceUpdateBinding;
import app.binding.ActivityIdentifierCodeBinding;
import app.binding.ActivityInternetPackageBinding;
import app.binding.ActivityMoneyTransferBinding;
import app.binding.ActivityShopBinding;
import app.binding.ActivityShortcutsBinding;
import app.binding.ActivityUserIncomeInfoBinding;
import app.binding.AnimatedFormBindingImpl;
import app.binding.ButtonEditTextBindingImpl;
import app.binding.ButtonImageTextBindingImpl;
import app.binding.ButtonScrollSpannableBindingImpl;
import app.binding.ButtonTextInputBinding;
import app.binding.CardListRelativeBinding;
import app.binding.CheckBoxFormBindingImpl;
import app.binding.CustomEditFormBinding;
import app.binding.DialogChooseImageAppBinding;
import app.binding.DialogNoInternetConnectionBinding;
import app.binding.DialogPostUpdateMessageBinding;
import app.binding.DialogSelectShebaBinding;
import app.binding.EarnIncomeBinding;
import app.binding.EmptyStateViewBinding;
import app.binding.FragmentAddCreditBinding;
import app.binding.FragmentBillServiceBinding;
import app.binding.FragmentBimeBazaarFilterBinding;
import app.binding.FragmentBimeBazaarUserDocumentsBinding;
import app.binding.FragmentCarBodyOffersBinding;
import app.binding.FragmentCarBodyReviewBinding;
import app.binding.FragmentChargeCodeBinding;
import app.binding.FragmentDeliveryTimeBinding;
import app.binding.FragmentDevliveryOptionBinding;
import app.binding.FragmentDirectChargeBinding;
import app.binding.FragmentEnterReferIdBinding;
import app.binding.FragmentHadInsuranceBinding;
import app.binding.FragmentHostLinearBinding;
import app.binding.FragmentIdentityVerificationBinding;
import binding.FragmentIdentityVerificationFormBinding;
import app.binding.FragmentInsuranceUserInfoBinding;
import binding.FragmentInternetBinding;
import binding.FragmentMoneyTransferFinalizeBinding;
import app.binding.FragmentMoneyTransferInitiateBinding;
import app.binding.FragmentMyCardsBinding;
import app.binding.FragmentMyIdsBinding;
import binding.FragmentMyTicketBinding;
import binding.FragmentNavigateToBankPortalBinding;
import app.binding.FragmentOrderReviewBinding;
import binding.FragmentOthersBinding;
import app.binding.FragmentPreRegisterBinding;
import app.binding.FragmentProfileBinding;
import binding.FragmentReasonOfRefundBinding;
import app.binding.FragmentRefundPersonListBinding;
import binding.FragmentResetPassBinding;
import binding.FragmentResultOfRefundBinding;
import app.binding.FragmentSelectFromChipsBinding;
import app.binding.FragmentSelectFromListBinding;
import app.binding.FragmentSignupBinding;
import app.binding.FragmentVerificationStatusBinding;
import binding.FragmentVerifyBinding;
import app.binding.FragmentVerifyIdentityInfoBinding;
import binding.FragmentWithdrawalBinding;
import app.binding.ItemArrowButtonBinding;
import app.binding.ItemBankCoverBinding;
import binding.ItemCarAccidentsVeneshBinding;
import app.binding.ItemCarBodyOfferBinding;
import app.binding.ItemCarInsuranceOfferBinding;
import app.binding.ProfileItemBinding;
import app.binding.BillListItemBindingImpl;
import app.binding.ItemUploadFileBinding;
import app.binding.ListItemPairConstraintBinding;
import app.binding.ListToolbarBindingImpl;
import app.binding.MainToolbarBinding;
import app.binding.ProfileListBinding;
import app.binding.RadioOptionsBinding;
import app.binding.RecyclerPanelBindingImpl;
import app.binding.RgOperatorListBinding;
import binding.RowAutoCompleteBillBinding;
import binding.RowAutoCompleteCardBinding;
import binding.RowAutoCompletePhoneBinding;
import binding.RowBottomSheetBillInfoBinding;
import app.binding.RowDebitcardBinding;
import binding.RowInquiryItemBinding;
import binding.RowShebaBinding;
import binding.RowWalletBinding;
import app.binding.ScrollButtonPairBinding;
import app.binding.TermsFormBinding;
import app.binding.ToolbarFormBindingImpl;
import app.binding.TransactionDetailBinding;
import app.binding.VerifyCodeFormBinding2;
import app.binding.VideoPlayerBinding;
import app.binding.ViewTabedActivityBinding;
import binding.ViewTabedFragmentBinding;

/**
 * Keeps no per-instance state: every table is static and filled once by a static initializer, so
 * any instance answers the same way. getDataBinder (both overloads), getLayoutId,
 * convertBrIdToString and collectDependencies override DataBinderMapper. getDataBinderGroup0 and
 * getDataBinderGroup1 are the two halves that the single-view getDataBinder splits its switch
 * between.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 96 without gaps, in the order the layouts are listed.
   * Numbering starts at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0 is
   * left to mean an unknown layout, and getDataBinder tests for a value above 0. The number also
   * picks the switch method: 1 to 50 go to getDataBinderGroup0 and 51 and up go to
   * getDataBinderGroup1. Changing a value can therefore move a layout to a method that has no case
   * for it.
   */
  private static final int LAYOUT_ACTIVITYADDCARD = 1;

  private static final int LAYOUT_ACTIVITYADDID = 2;

  private static final int LAYOUT_ACTIVITYADDNUMBER = 3;

  private static final int LAYOUT_ACTIVITYADDSHEBA = 4;

  private static final int LAYOUT_ACTIVITYAUTHORIZE = 5;

  private static final int LAYOUT_ACTIVITYBIMEBAZAAR = 6;

  private static final int LAYOUT_ACTIVITYCARSERVICES = 7;

  private static final int LAYOUT_ACTIVITYCHANGEPASS = 8;

  private static final int LAYOUT_ACTIVITYCONTACTRESULT = 9;

  private static final int LAYOUT_ACTIVITYEDITUSERINFO = 10;

  private static final int LAYOUT_ACTIVITYESTERDAD = 11;

  private static final int LAYOUT_ACTIVITYFORCEUPDATE = 12;

  private static final int LAYOUT_ACTIVITYFULLSCREENVIDEO = 13;

  private static final int LAYOUT_ACTIVITYIDENTIFIERCODE = 14;

  private static final int LAYOUT_ACTIVITYINTERNETPACKAGE = 15;

  private static final int LAYOUT_ACTIVITYMESSAGING = 16;

  private static final int LAYOUT_ACTIVITYMONEYTRANSFER = 17;

  private static final int LAYOUT_ACTIVITYNUMBERS = 18;

  private static final int LAYOUT_ACTIVITYSHOP = 19;

  private static final int LAYOUT_ACTIVITYSHORTCUTS = 20;

  private static final int LAYOUT_ACTIVITYSUBCATEGORIES = 21;

  private static final int LAYOUT_ACTIVITYUSERACCOUNT = 22;

  private static final int LAYOUT_ACTIVITYUSERINCOMEINFO = 23;

  private static final int LAYOUT_DIALOGCHANGEUSERROLE = 24;

  private static final int LAYOUT_DIALOGCHOOSEIMAGEAPP = 25;

  private static final int LAYOUT_DIALOGNOINTERNETCONNECTION = 26;

  private static final int LAYOUT_DIALOGPOSTUPDATEMESSAGE = 27;

  private static final int LAYOUT_DIALOGSELECTSHEBA = 28;

  private static final int LAYOUT_DIALOGUPDATE = 29;

  private static final int LAYOUT_EMPTYSTATEVIEW = 30;

  private static final int LAYOUT_FRAGMENTADDCREDIT = 31;

  private static final int LAYOUT_FRAGMENTBILLSERVICE = 32;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARFILTER = 33;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARFINALIZE = 34;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARSTART = 35;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARUSERDOCUMENTS = 36;

  private static final int LAYOUT_FRAGMENTCARACCESSORIESVALUE = 37;

  private static final int LAYOUT_FRAGMENTCARBODYOFFERS = 38;

  private static final int LAYOUT_FRAGMENTCARBODYREVIEW = 39;

  private static final int LAYOUT_FRAGMENTCARVALUE = 40;

  private static final int LAYOUT_FRAGMENTCHARGECODE = 41;

  private static final int LAYOUT_FRAGMENTCHOOSEPAYWAY = 42;

  private static final int LAYOUT_FRAGMENTDAMAGECOUNT = 43;

  private static final int LAYOUT_FRAGMENTDELIVERYTIME = 44;

  private static final int LAYOUT_FRAGMENTDEVLIVERYOPTION = 45;

  private static final int LAYOUT_FRAGMENTDIRECTCHARGE = 46;

  private static final int LAYOUT_FRAGMENTEARNINCOME = 47;

  private static final int LAYOUT_FRAGMENTENTERPASSWORD = 48;

  private static final int LAYOUT_FRAGMENTENTERREFERID = 49;

  /**
   * 50 is the last number handled by getDataBinderGroup0, since (50 - 1) / 50 = 0. Giving this
   * layout 51 instead would route it to getDataBinderGroup1, and its case would have to move there
   * too.
   */
  private static final int LAYOUT_FRAGMENTFORGOTPASS = 50;

  /**
   * 51 is the first number sent to getDataBinderGroup1, since (51 - 1) / 50 = 1. So
   * fragment_had_insurance opens the second switch.
   */
  private static final int LAYOUT_FRAGMENTHADINSURANCE = 51;

  private static final int LAYOUT_FRAGMENTIDENTITYVERIFICATION = 52;

  private static final int LAYOUT_FRAGMENTIDENTITYVERIFICATIONFORM = 53;

  private static final int LAYOUT_FRAGMENTINSURANCEUSERINFO = 54;

  private static final int LAYOUT_FRAGMENTINTERNET = 55;

  private static final int LAYOUT_FRAGMENTMONEYTRANSFERFINALIZE = 56;

  private static final int LAYOUT_FRAGMENTMONEYTRANSFERINITIATE = 57;

  private static final int LAYOUT_FRAGMENTMYCARDS = 58;

  private static final int LAYOUT_FRAGMENTMYIDS = 59;

  private static final int LAYOUT_FRAGMENTMYTICKET = 60;

  private static final int LAYOUT_FRAGMENTNAVIGATETOBANKPORTAL = 61;

  private static final int LAYOUT_FRAGMENTORDERREVIEW = 62;

  private static final int LAYOUT_FRAGMENTOTHERS = 63;

  private static final int LAYOUT_FRAGMENTPREREGISTER = 64;

  private static final int LAYOUT_FRAGMENTPROFILE = 65;

  private static final int LAYOUT_FRAGMENTREASONOFREFUND = 66;

  private static final int LAYOUT_FRAGMENTREFUNDPERSONLIST = 67;

  private static final int LAYOUT_FRAGMENTRESETPASS = 68;

  private static final int LAYOUT_FRAGMENTRESULTOFREFUND = 69;

  private static final int LAYOUT_FRAGMENTSELECTFROMCHIPS = 70;

  private static final int LAYOUT_FRAGMENTSELECTFROMLIST = 71;

  private static final int LAYOUT_FRAGMENTSIGNUP = 72;

  private static final int LAYOUT_FRAGMENTVERIFICATONSTATUS = 73;

  private static final int LAYOUT_FRAGMENTVERIFY = 74;

  private static final int LAYOUT_FRAGMENTVERIFYIDENTITYINFO = 75;

  private static final int LAYOUT_FRAGMENTWITHDRAWAL = 76;

  private static final int LAYOUT_ITEMARROWBUTTON = 77;

  private static final int LAYOUT_ITEMBANKCOVER = 78;

  private static final int LAYOUT_ITEMCARACCIDENTSVENESH = 79;

  private static final int LAYOUT_ITEMCARBODYOFFER = 80;

  private static final int LAYOUT_ITEMCARINSURANCEOFFER = 81;

  private static final int LAYOUT_ITEMMYTICKET = 82;

  private static final int LAYOUT_ITEMUPLOADFILE = 83;

  private static final int LAYOUT_MAINTOOLBAR = 84;

  private static final int LAYOUT_RGOPERATORLIST = 85;

  private static final int LAYOUT_ROWAUTOCOMPLETEBILL = 86;

  private static final int LAYOUT_ROWAUTOCOMPLETECARD = 87;

  private static final int LAYOUT_ROWAUTOCOMPLETEPHONE = 88;

  private static final int LAYOUT_ROWBOTTOMSHEETBILLINFO = 89;

  private static final int LAYOUT_ROWDEBITCARD = 90;

  private static final int LAYOUT_ROWINQUIRYITEM = 91;

  private static final int LAYOUT_ROWSHEBA = 92;

  private static final int LAYOUT_ROWWALLET = 93;

  private static final int LAYOUT_VIEWTABEDACTIVITY = 94;

  /**
   * Highest number before LAYOUT_BILLLISTITEM. The numbers must stay unique, because two constants
   * with the same value used as labels in one switch are duplicate case labels and Java refuses to
   * compile them.
   */
  private static final int LAYOUT_VIEWTABEDFRAGMENT = 95;

  /** The bill auto-complete row, inflated by AutoCompleteBillListItemView. */
  private static final int LAYOUT_BILLLISTITEM = 96;

  /**
   * Maps R.layout resource ids (keys) to the local numbers above (values), and getDataBinder reads
   * it first. The 95 is only an initial capacity, not a limit: SparseIntArray grows as further
   * keys are put, and a put on an existing key replaces its value.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(95);

  static {
    // Registers each layout resource once, paired with its local number. The order of the puts
    // does not matter because SparseIntArray keeps its keys sorted for binary search. A layout
    // left out of this block makes getDataBinder return null for it even when a switch case
    // exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_card, LAYOUT_ACTIVITYADDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_id, LAYOUT_ACTIVITYADDID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_number, LAYOUT_ACTIVITYADDNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_sheba, LAYOUT_ACTIVITYADDSHEBA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authorize, LAYOUT_ACTIVITYAUTHORIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bime_bazaar, LAYOUT_ACTIVITYBIMEBAZAAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_services, LAYOUT_ACTIVITYCARSERVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_pass, LAYOUT_ACTIVITYCHANGEPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_result, LAYOUT_ACTIVITYCONTACTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_user_info, LAYOUT_ACTIVITYEDITUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_esterdad, LAYOUT_ACTIVITYESTERDAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_force_update, LAYOUT_ACTIVITYFORCEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_screen_video, LAYOUT_ACTIVITYFULLSCREENVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_identifier_code, LAYOUT_ACTIVITYIDENTIFIERCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_internet_package, LAYOUT_ACTIVITYINTERNETPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_messaging, LAYOUT_ACTIVITYMESSAGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_money_transfer, LAYOUT_ACTIVITYMONEYTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_numbers, LAYOUT_ACTIVITYNUMBERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop, LAYOUT_ACTIVITYSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shortcuts, LAYOUT_ACTIVITYSHORTCUTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subcategories, LAYOUT_ACTIVITYSUBCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_account, LAYOUT_ACTIVITYUSERACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_income_info, LAYOUT_ACTIVITYUSERINCOMEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_user_role, LAYOUT_DIALOGCHANGEUSERROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_image_app, LAYOUT_DIALOGCHOOSEIMAGEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_no_internet_connection, LAYOUT_DIALOGNOINTERNETCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_post_update_message, LAYOUT_DIALOGPOSTUPDATEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_sheba, LAYOUT_DIALOGSELECTSHEBA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_state_view, LAYOUT_EMPTYSTATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_credit, LAYOUT_FRAGMENTADDCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bill_service, LAYOUT_FRAGMENTBILLSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_filter, LAYOUT_FRAGMENTBIMEBAZAARFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_finalize, LAYOUT_FRAGMENTBIMEBAZAARFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_start, LAYOUT_FRAGMENTBIMEBAZAARSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_user_documents, LAYOUT_FRAGMENTBIMEBAZAARUSERDOCUMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_accessories_value, LAYOUT_FRAGMENTCARACCESSORIESVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_body_offers, LAYOUT_FRAGMENTCARBODYOFFERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_body_review, LAYOUT_FRAGMENTCARBODYREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_value, LAYOUT_FRAGMENTCARVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_charge_code, LAYOUT_FRAGMENTCHARGECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_pay_way, LAYOUT_FRAGMENTCHOOSEPAYWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_damage_count, LAYOUT_FRAGMENTDAMAGECOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery_time, LAYOUT_FRAGMENTDELIVERYTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_devlivery_option, LAYOUT_FRAGMENTDEVLIVERYOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_direct_charge, LAYOUT_FRAGMENTDIRECTCHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earn_income, LAYOUT_FRAGMENTEARNINCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_password, LAYOUT_FRAGMENTENTERPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_refer_id, LAYOUT_FRAGMENTENTERREFERID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgot_pass, LAYOUT_FRAGMENTFORGOTPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_had_insurance, LAYOUT_FRAGMENTHADINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identity_verification, LAYOUT_FRAGMENTIDENTITYVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identity_verification_form, LAYOUT_FRAGMENTIDENTITYVERIFICATIONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_insurance_user_info, LAYOUT_FRAGMENTINSURANCEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_internet, LAYOUT_FRAGMENTINTERNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_money_transfer_finalize, LAYOUT_FRAGMENTMONEYTRANSFERFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_money_transfer_initiate, LAYOUT_FRAGMENTMONEYTRANSFERINITIATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_cards, LAYOUT_FRAGMENTMYCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_ids, LAYOUT_FRAGMENTMYIDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_ticket, LAYOUT_FRAGMENTMYTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_navigate_to_bank_portal, LAYOUT_FRAGMENTNAVIGATETOBANKPORTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_review, LAYOUT_FRAGMENTORDERREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_others, LAYOUT_FRAGMENTOTHERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pre_register, LAYOUT_FRAGMENTPREREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reason_of_refund, LAYOUT_FRAGMENTREASONOFREFUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_refund_person_list, LAYOUT_FRAGMENTREFUNDPERSONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reset_pass, LAYOUT_FRAGMENTRESETPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_result_of_refund, LAYOUT_FRAGMENTRESULTOFREFUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_from_chips, LAYOUT_FRAGMENTSELECTFROMCHIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_from_list, LAYOUT_FRAGMENTSELECTFROMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verificaton_status, LAYOUT_FRAGMENTVERIFICATONSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify, LAYOUT_FRAGMENTVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_identity_info, LAYOUT_FRAGMENTVERIFYIDENTITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdrawal, LAYOUT_FRAGMENTWITHDRAWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_arrow_button, LAYOUT_ITEMARROWBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bank_cover, LAYOUT_ITEMBANKCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_accidents_venesh, LAYOUT_ITEMCARACCIDENTSVENESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_body_offer, LAYOUT_ITEMCARBODYOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_insurance_offer, LAYOUT_ITEMCARINSURANCEOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_ticket, LAYOUT_ITEMMYTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_upload_file, LAYOUT_ITEMUPLOADFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_toolbar, LAYOUT_MAINTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rg_operator_list, LAYOUT_RGOPERATORLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_auto_complete_bill, LAYOUT_ROWAUTOCOMPLETEBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_auto_complete_card, LAYOUT_ROWAUTOCOMPLETECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_auto_complete_phone, LAYOUT_ROWAUTOCOMPLETEPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_bottom_sheet_bill_info, LAYOUT_ROWBOTTOMSHEETBILLINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_debitcard, LAYOUT_ROWDEBITCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_inquiry_item, LAYOUT_ROWINQUIRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_sheba, LAYOUT_ROWSHEBA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_wallet, LAYOUT_ROWWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tabed_activity, LAYOUT_VIEWTABEDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tabed_fragment, LAYOUT_VIEWTABEDFRAGMENT);
    // Gives bill_list_item number 96, the highest one. Its case sits in getDataBinderGroup1
    // because (96 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bill_list_item, LAYOUT_BILLLISTITEM);
  }

  /**
   * Builds the binding for local numbers 1 to 50. Each case compares the view's tag with the one
   * exact string expected for that layout. On a match it constructs the layout's binding class
   * with the component and the root view; any other tag throws IllegalArgumentException naming the
   * layout and the tag received. A number outside 1 to 50 matches no case, and the method returns
   * null.
   */
  public final ViewDataBinding getDataBinderGroup0(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // Every case block ends in either a return or a throw, so no case falls through into the
        // next one. The braces give each block its own scope.
        case  LAYOUT_ACTIVITYADDCARD: {
          // equals is called on the string literal, so a null tag or a tag that is not a String,
          // such as an Integer, fails the test quietly. It then reaches the exception below rather
          // than a NullPointerException or ClassCastException.
          if ("layout/activity_add_card_0".equals(tag)) {
            // The binding for activity_add_card is CustomEditFormBinding, whose name does not
            // follow the layout's name. The binding for this layout is found under that class, not
            // one named after activity_add_card.
            return new CustomEditFormBinding(component, view);
          }
          // Reached when a registered layout id comes with a view whose tag is some other string,
          // such as a view inflated from another layout. The message carries the received tag so
          // the mismatch can be told apart from a missing one.
          throw new IllegalArgumentException("The tag for activity_add_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDID: {
          if ("layout/activity_add_id_0".equals(tag)) {
            // activity_add_id is bound by TermsFormBinding, a class named after neither this
            // layout nor activity_add_card.
            return new TermsFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_id is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDNUMBER: {
          if ("layout/activity_add_number_0".equals(tag)) {
            return new ActivityAddNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDSHEBA: {
          if ("layout/activity_add_sheba_0".equals(tag)) {
            return new ActivityAddShebaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_sheba is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHORIZE: {
          if ("layout/activity_authorize_0".equals(tag)) {
            return new ActivityAuthorizeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authorize is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBIMEBAZAAR: {
          if ("layout/activity_bime_bazaar_0".equals(tag)) {
            return new ActivityBimeBazaarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bime_bazaar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARSERVICES: {
          if ("layout/activity_car_services_0".equals(tag)) {
            return new ActivityCarServicesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_services is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPASS: {
          if ("layout/activity_change_pass_0".equals(tag)) {
            // activity_change_pass is bound by VerifyCodeFormBinding2. Changes to that layout's
            // variables show up in that class.
            return new VerifyCodeFormBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTRESULT: {
          if ("layout/activity_contact_result_0".equals(tag)) {
            // activity_contact_result is bound by RecyclerPanelBindingImpl, one of several cases
            // here that construct an Impl-suffixed class rather than a Binding-suffixed one.
            return new RecyclerPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITUSERINFO: {
          if ("layout/activity_edit_user_info_0".equals(tag)) {
            // activity_edit_user_info is bound by ToolbarFormBindingImpl, so its generated setters
            // live under that class name.
            return new ToolbarFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYESTERDAD: {
          if ("layout/activity_esterdad_0".equals(tag)) {
            return new ActivityEsterdadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_esterdad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORCEUPDATE: {
          if ("layout/activity_force_update_0".equals(tag)) {
            return new ActivityForceUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_force_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFULLSCREENVIDEO: {
          if ("layout/activity_full_screen_video_0".equals(tag)) {
            // activity_full_screen_video is bound by VideoPlayerBinding, not by a class named
            // after the activity layout.
            return new VideoPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_screen_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDENTIFIERCODE: {
          if ("layout/activity_identifier_code_0".equals(tag)) {
            return new ActivityIdentifierCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_identifier_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTERNETPACKAGE: {
          if ("layout/activity_internet_package_0".equals(tag)) {
            return new ActivityInternetPackageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_internet_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGING: {
          if ("layout/activity_messaging_0".equals(tag)) {
            // activity_messaging is bound by FragmentHostLinearBinding, even though the layout
            // name starts with activity.
            return new FragmentHostLinearBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_messaging is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMONEYTRANSFER: {
          if ("layout/activity_money_transfer_0".equals(tag)) {
            return new ActivityMoneyTransferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_money_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNUMBERS: {
          if ("layout/activity_numbers_0".equals(tag)) {
            // activity_numbers is bound by CardListRelativeBinding. Search for that name when
            // changing this layout's binding.
            return new CardListRelativeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_numbers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOP: {
          if ("layout/activity_shop_0".equals(tag)) {
            return new ActivityShopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHORTCUTS: {
          if ("layout/activity_shortcuts_0".equals(tag)) {
            return new ActivityShortcutsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shortcuts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBCATEGORIES: {
          if ("layout/activity_subcategories_0".equals(tag)) {
            // activity_subcategories is bound by ProfileListBinding, a name unrelated to the
            // layout's file name.
            return new ProfileListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subcategories is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERACCOUNT: {
          if ("layout/activity_user_account_0".equals(tag)) {
            // activity_user_account is bound by ListToolbarBindingImpl.
            return new ListToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINCOMEINFO: {
          if ("layout/activity_user_income_info_0".equals(tag)) {
            return new ActivityUserIncomeInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_income_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGEUSERROLE: {
          if ("layout/dialog_change_user_role_0".equals(tag)) {
            // dialog_change_user_role is bound by ButtonScrollSpannableBindingImpl, the first
            // dialog layout whose binding name departs from the layout name.
            return new ButtonScrollSpannableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_user_role is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEIMAGEAPP: {
          if ("layout/dialog_choose_image_app_0".equals(tag)) {
            return new DialogChooseImageAppBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_image_app is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOINTERNETCONNECTION: {
          if ("layout/dialog_no_internet_connection_0".equals(tag)) {
            return new DialogNoInternetConnectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_no_internet_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPOSTUPDATEMESSAGE: {
          if ("layout/dialog_post_update_message_0".equals(tag)) {
            return new DialogPostUpdateMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_post_update_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTSHEBA: {
          if ("layout/dialog_select_sheba_0".equals(tag)) {
            return new DialogSelectShebaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_sheba is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATE: {
          if ("layout/dialog_update_0".equals(tag)) {
            // dialog_update is bound by ScrollButtonPairBinding, while the neighbouring dialog
            // layouts use Dialog-prefixed classes.
            return new ScrollButtonPairBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSTATEVIEW: {
          if ("layout/empty_state_view_0".equals(tag)) {
            return new EmptyStateViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCREDIT: {
          if ("layout/fragment_add_credit_0".equals(tag)) {
            return new FragmentAddCreditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_credit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILLSERVICE: {
          if ("layout/fragment_bill_service_0".equals(tag)) {
            return new FragmentBillServiceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bill_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARFILTER: {
          if ("layout/fragment_bime_bazaar_filter_0".equals(tag)) {
            return new FragmentBimeBazaarFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARFINALIZE: {
          if ("layout/fragment_bime_bazaar_finalize_0".equals(tag)) {
            // fragment_bime_bazaar_finalize is bound by TransactionDetailBinding, unlike the other
            // bime_bazaar fragments, which use classes named after their layouts.
            return new TransactionDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_finalize is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARSTART: {
          if ("layout/fragment_bime_bazaar_start_0".equals(tag)) {
            // fragment_bime_bazaar_start is bound by ButtonImageTextBindingImpl.
            return new ButtonImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARUSERDOCUMENTS: {
          if ("layout/fragment_bime_bazaar_user_documents_0".equals(tag)) {
            return new FragmentBimeBazaarUserDocumentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_user_documents is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARACCESSORIESVALUE: {
          if ("layout/fragment_car_accessories_value_0".equals(tag)) {
            // fragment_car_accessories_value is bound by CheckBoxFormBindingImpl.
            return new CheckBoxFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_accessories_value is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARBODYOFFERS: {
          if ("layout/fragment_car_body_offers_0".equals(tag)) {
            return new FragmentCarBodyOffersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_body_offers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARBODYREVIEW: {
          if ("layout/fragment_car_body_review_0".equals(tag)) {
            return new FragmentCarBodyReviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_body_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARVALUE: {
          if ("layout/fragment_car_value_0".equals(tag)) {
            // fragment_car_value is bound by ButtonTextInputBinding, though
            // fragment_car_accessories_value just above uses a different class.
            return new ButtonTextInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_value is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHARGECODE: {
          if ("layout/fragment_charge_code_0".equals(tag)) {
            return new FragmentChargeCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_charge_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSEPAYWAY: {
          if ("layout/fragment_choose_pay_way_0".equals(tag)) {
            // fragment_choose_pay_way is bound by ListItemPairConstraintBinding.
            return new ListItemPairConstraintBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_pay_way is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDAMAGECOUNT: {
          if ("layout/fragment_damage_count_0".equals(tag)) {
            // fragment_damage_count is bound by RadioOptionsBinding.
            return new RadioOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_damage_count is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDELIVERYTIME: {
          if ("layout/fragment_delivery_time_0".equals(tag)) {
            return new FragmentDeliveryTimeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_delivery_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVLIVERYOPTION: {
          if ("layout/fragment_devlivery_option_0".equals(tag)) {
            return new FragmentDevliveryOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_devlivery_option is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIRECTCHARGE: {
          if ("layout/fragment_direct_charge_0".equals(tag)) {
            return new FragmentDirectChargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_direct_charge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARNINCOME: {
          if ("layout/fragment_earn_income_0".equals(tag)) {
            // fragment_earn_income is bound by EarnIncomeBinding, which drops the Fragment prefix
            // the surrounding classes carry.
            return new EarnIncomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earn_income is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPASSWORD: {
          if ("layout/fragment_enter_password_0".equals(tag)) {
            // fragment_enter_password is bound by AnimatedFormBindingImpl.
            return new AnimatedFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERREFERID: {
          if ("layout/fragment_enter_refer_id_0".equals(tag)) {
            return new FragmentEnterReferIdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_refer_id is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGOTPASS: {
          if ("layout/fragment_forgot_pass_0".equals(tag)) {
            // fragment_forgot_pass, number 50, is bound by ButtonEditTextBindingImpl and is the
            // last case in this method.
            return new ButtonEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forgot_pass is invalid. Received: " + tag);
        }
      }
    // Returns null for a number without a case. getDataBinder routes only numbers 1 to 50 here,
    // and each of them has a case above, so that call path always ends in a binding or an
    // exception.
    return null;
  }

  /**
   * Builds the binding for local numbers 51 to 96 the same way as getDataBinderGroup0. An exact
   * tag match constructs the binding, any other tag throws IllegalArgumentException, and a number
   * with no case returns null. Every number from 51 to 96 has a case below.
   */
  public final ViewDataBinding getDataBinderGroup1(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // fragment_had_insurance holds number 51, the first one this method receives.
        case  LAYOUT_FRAGMENTHADINSURANCE: {
          if ("layout/fragment_had_insurance_0".equals(tag)) {
            return new FragmentHadInsuranceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_had_insurance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDENTITYVERIFICATION: {
          if ("layout/fragment_identity_verification_0".equals(tag)) {
            return new FragmentIdentityVerificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_identity_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDENTITYVERIFICATIONFORM: {
          if ("layout/fragment_identity_verification_form_0".equals(tag)) {
            return new FragmentIdentityVerificationFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_identity_verification_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSURANCEUSERINFO: {
          if ("layout/fragment_insurance_user_info_0".equals(tag)) {
            return new FragmentInsuranceUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_insurance_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTERNET: {
          if ("layout/fragment_internet_0".equals(tag)) {
            return new FragmentInternetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_internet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMONEYTRANSFERFINALIZE: {
          if ("layout/fragment_money_transfer_finalize_0".equals(tag)) {
            // FragmentMoneyTransferFinalizeBinding is imported from the binding package, while
            // FragmentMoneyTransferInitiateBinding in the next case comes from app.binding. The
            // two classes live in different packages.
            return new FragmentMoneyTransferFinalizeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_money_transfer_finalize is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMONEYTRANSFERINITIATE: {
          if ("layout/fragment_money_transfer_initiate_0".equals(tag)) {
            return new FragmentMoneyTransferInitiateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_money_transfer_initiate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYCARDS: {
          if ("layout/fragment_my_cards_0".equals(tag)) {
            return new FragmentMyCardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYIDS: {
          if ("layout/fragment_my_ids_0".equals(tag)) {
            return new FragmentMyIdsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_ids is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYTICKET: {
          if ("layout/fragment_my_ticket_0".equals(tag)) {
            return new FragmentMyTicketBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_ticket is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNAVIGATETOBANKPORTAL: {
          if ("layout/fragment_navigate_to_bank_portal_0".equals(tag)) {
            return new FragmentNavigateToBankPortalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_navigate_to_bank_portal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERREVIEW: {
          if ("layout/fragment_order_review_0".equals(tag)) {
            return new FragmentOrderReviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTHERS: {
          if ("layout/fragment_others_0".equals(tag)) {
            return new FragmentOthersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_others is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREREGISTER: {
          if ("layout/fragment_pre_register_0".equals(tag)) {
            return new FragmentPreRegisterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pre_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREASONOFREFUND: {
          if ("layout/fragment_reason_of_refund_0".equals(tag)) {
            return new FragmentReasonOfRefundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reason_of_refund is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREFUNDPERSONLIST: {
          if ("layout/fragment_refund_person_list_0".equals(tag)) {
            return new FragmentRefundPersonListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_refund_person_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASS: {
          if ("layout/fragment_reset_pass_0".equals(tag)) {
            return new FragmentResetPassBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESULTOFREFUND: {
          if ("layout/fragment_result_of_refund_0".equals(tag)) {
            return new FragmentResultOfRefundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_result_of_refund is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTFROMCHIPS: {
          if ("layout/fragment_select_from_chips_0".equals(tag)) {
            return new FragmentSelectFromChipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_from_chips is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTFROMLIST: {
          if ("layout/fragment_select_from_list_0".equals(tag)) {
            return new FragmentSelectFromListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_from_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_signup_0".equals(tag)) {
            return new FragmentSignupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFICATONSTATUS: {
          if ("layout/fragment_verificaton_status_0".equals(tag)) {
            // The layout is spelled verificaton and the class FragmentVerificationStatusBinding. A
            // text search on one spelling does not find the other.
            return new FragmentVerificationStatusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verificaton_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFY: {
          if ("layout/fragment_verify_0".equals(tag)) {
            return new FragmentVerifyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFYIDENTITYINFO: {
          if ("layout/fragment_verify_identity_info_0".equals(tag)) {
            return new FragmentVerifyIdentityInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verify_identity_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWAL: {
          if ("layout/fragment_withdrawal_0".equals(tag)) {
            return new FragmentWithdrawalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_withdrawal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARROWBUTTON: {
          if ("layout/item_arrow_button_0".equals(tag)) {
            return new ItemArrowButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_arrow_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBANKCOVER: {
          if ("layout/item_bank_cover_0".equals(tag)) {
            return new ItemBankCoverBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bank_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARACCIDENTSVENESH: {
          if ("layout/item_car_accidents_venesh_0".equals(tag)) {
            return new ItemCarAccidentsVeneshBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_accidents_venesh is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARBODYOFFER: {
          if ("layout/item_car_body_offer_0".equals(tag)) {
            return new ItemCarBodyOfferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_body_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARINSURANCEOFFER: {
          if ("layout/item_car_insurance_offer_0".equals(tag)) {
            return new ItemCarInsuranceOfferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_insurance_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYTICKET: {
          if ("layout/item_my_ticket_0".equals(tag)) {
            // item_my_ticket is bound by ProfileItemBinding, not by a class named after the ticket
            // layout.
            return new ProfileItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_ticket is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUPLOADFILE: {
          if ("layout/item_upload_file_0".equals(tag)) {
            return new ItemUploadFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_upload_file is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTOOLBAR: {
          if ("layout/main_toolbar_0".equals(tag)) {
            return new MainToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_RGOPERATORLIST: {
          if ("layout/rg_operator_list_0".equals(tag)) {
            return new RgOperatorListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rg_operator_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWAUTOCOMPLETEBILL: {
          if ("layout/row_auto_complete_bill_0".equals(tag)) {
            return new RowAutoCompleteBillBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_auto_complete_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWAUTOCOMPLETECARD: {
          if ("layout/row_auto_complete_card_0".equals(tag)) {
            return new RowAutoCompleteCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_auto_complete_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWAUTOCOMPLETEPHONE: {
          if ("layout/row_auto_complete_phone_0".equals(tag)) {
            return new RowAutoCompletePhoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_auto_complete_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBOTTOMSHEETBILLINFO: {
          if ("layout/row_bottom_sheet_bill_info_0".equals(tag)) {
            return new RowBottomSheetBillInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_bottom_sheet_bill_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDEBITCARD: {
          if ("layout/row_debitcard_0".equals(tag)) {
            return new RowDebitcardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_debitcard is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWINQUIRYITEM: {
          if ("layout/row_inquiry_item_0".equals(tag)) {
            return new RowInquiryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_inquiry_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSHEBA: {
          if ("layout/row_sheba_0".equals(tag)) {
            return new RowShebaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_sheba is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWWALLET: {
          if ("layout/row_wallet_0".equals(tag)) {
            return new RowWalletBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTABEDACTIVITY: {
          if ("layout/view_tabed_activity_0".equals(tag)) {
            return new ViewTabedActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tabed_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTABEDFRAGMENT: {
          if ("layout/view_tabed_fragment_0".equals(tag)) {
            return new ViewTabedFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tabed_fragment is invalid. Received: " + tag);
        }
        // Number 96, the highest in use, lands here because (96 - 1) / 50 = 1. A layout numbered
        // 101 or above would need a third method and another branch in getDataBinder.
        case  LAYOUT_BILLLISTITEM: {
          if ("layout/bill_list_item_0".equals(tag)) {
            // bill_list_item is bound by BillListItemBindingImpl.
            return new BillListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bill_list_item is invalid. Received: " + tag);
        }
      }
    // Same null result as in getDataBinderGroup0 for a number without a case.
    return null;
  }

  /**
   * Entry point for a single inflated root view. The steps run in a fixed order: translate the
   * R.layout id to a local number, reject a view without a tag, pick the group method, and let
   * that method check the tag and build the binding. For R.layout.fragment_verify the lookup gives
   * 74, and (74 - 1) / 50 = 1. getDataBinderGroup1 then returns a FragmentVerifyBinding when the
   * tag is "layout/fragment_verify_0", and throws otherwise.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id never put into INTERNAL_LAYOUT_ID_LOOKUP comes back as 0, SparseIntArray's default for
    // a missing key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only registered layouts pass, since their numbers start at 1. For any other id the tag is
    // never read and the method goes straight to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view given here; it is the string each group case compares
      // with its expected literal.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag fails here with a plain RuntimeException before any group method runs.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in groups of 50 ids per method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // activity_add_card has 1, so (1 - 1) / 50 = 0, and fragment_forgot_pass has 50, so (50 - 1)
      // / 50 = 0. fragment_had_insurance has 51, so (51 - 1) / 50 = 1. Integer division rounds
      // toward zero, and subtracting 1 first is what keeps 50 in the first group.
      if(methodIndex == 0) {
        return getDataBinderGroup0(component, view, localizedLayoutId, tag);
      }
      // With numbers up to 96 the index is at most (96 - 1) / 50 = 1, so these two branches cover
      // every registered layout. An index of 2 or more would skip both and reach return null.
      if(methodIndex == 1) {
        return getDataBinderGroup1(component, view, localizedLayoutId, tag);
      }
    }
    // Null means this mapper has no binding for the id; an unknown layout raises no exception.
    return null;
  }

  /**
   * Overload for a layout whose inflation yields several root views. It shares the id lookup and
   * the tag requirement with the single-view version, but it has no switch of its own.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
        return null;
    }
    // Same translation as the single-view overload: 0 for an unregistered id, otherwise 1 to 96.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. If a registered layout's first view has no tag, this
      // overload raises the same RuntimeException as the single-view one.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view's tag string back into its R.layout id through InnerLayoutIdLookup. A null
   * tag and an unknown string both give 0, so a caller cannot tell the two apart.
   * "layout/main_toolbar_0" returns R.layout.main_toolbar, while "layout/main_toolbar_1" has no
   * entry and returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return yields 0 for null without touching the map.
    if (tag == null) {
      return 0;
    }
    // The lookup matches the whole string exactly, so a tag differing in case or suffix finds no
    // entry.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds Integer objects, and the null test comes before unboxing because unboxing a
    // null Integer throws NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a bindable-property number into its name through InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold. Any number outside 0 to 8 therefore
    // yields null rather than an exception, and callers receive that null as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mapper this one declares as a dependency. Each call builds a new ArrayList
   * sized for its one element and a new base-adapters DataBinderMapperImpl from
   * androidx.databinding.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is the same class name in a different package, fully qualified so it does not clash
    // with this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names for bindable-property numbers 0 to 8, read by convertBrIdToString. The numbers
   * are dense from 0, and the names after "_all" follow alphabetical order, from data to title.
   */
  public static class InnerBrLookup {
    /**
     * The capacity of 9 matches the nine puts below; SparseArray grows if more are added.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Number 0 is "_all", the data-binding library's name for all properties at once. Each named
      // variable from 1 on then has its own number.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "invoiceData");
      sKeys.put(3, "isSelected");
      sKeys.put(4, "media");
      sKeys.put(5, "onClickHandler");
      sKeys.put(6, "request");
      sKeys.put(7, "response");
      sKeys.put(8, "title");
    }
  }

  /**
   * The inverse of the tag checks in the group methods: it maps each expected tag string to its
   * R.layout id, and getLayoutId reads it. Every key must match the literal in its switch case
   * character for character. A key that differs makes getLayoutId return 0 for a tag the switch
   * would accept.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The 95 is a sizing hint; HashMap resizes as entries are added, so it does not cap the number
     * of tags.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(95);

    static {
      // Each key is the layout's file name written as "layout/<name>_0", and the value is the same
      // R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP. Tag, resource id and local number
      // thus form one chain. A repeated key would overwrite the earlier id.
      sKeys.put("layout/activity_add_card_0", R.layout.activity_add_card);
      sKeys.put("layout/activity_add_id_0", R.layout.activity_add_id);
      sKeys.put("layout/activity_add_number_0", R.layout.activity_add_number);
      sKeys.put("layout/activity_add_sheba_0", R.layout.activity_add_sheba);
      sKeys.put("layout/activity_authorize_0", R.layout.activity_authorize);
      sKeys.put("layout/activity_bime_bazaar_0", R.layout.activity_bime_bazaar);
      sKeys.put("layout/activity_car_services_0", R.layout.activity_car_services);
      sKeys.put("layout/activity_change_pass_0", R.layout.activity_change_pass);
      sKeys.put("layout/activity_contact_result_0", R.layout.activity_contact_result);
      sKeys.put("layout/activity_edit_user_info_0", R.layout.activity_edit_user_info);
      sKeys.put("layout/activity_esterdad_0", R.layout.activity_esterdad);
      sKeys.put("layout/activity_force_update_0", R.layout.activity_force_update);
      sKeys.put("layout/activity_full_screen_video_0", R.layout.activity_full_screen_video);
      sKeys.put("layout/activity_identifier_code_0", R.layout.activity_identifier_code);
      sKeys.put("layout/activity_internet_package_0", R.layout.activity_internet_package);
      sKeys.put("layout/activity_messaging_0", R.layout.activity_messaging);
      sKeys.put("layout/activity_money_transfer_0", R.layout.activity_money_transfer);
      sKeys.put("layout/activity_numbers_0", R.layout.activity_numbers);
      sKeys.put("layout/activity_shop_0", R.layout.activity_shop);
      sKeys.put("layout/activity_shortcuts_0", R.layout.activity_shortcuts);
      sKeys.put("layout/activity_subcategories_0", R.layout.activity_subcategories);
      sKeys.put("layout/activity_user_account_0", R.layout.activity_user_account);
      sKeys.put("layout/activity_user_income_info_0", R.layout.activity_user_income_info);
      sKeys.put("layout/dialog_change_user_role_0", R.layout.dialog_change_user_role);
      sKeys.put("layout/dialog_choose_image_app_0", R.layout.dialog_choose_image_app);
      sKeys.put("layout/dialog_no_internet_connection_0", R.layout.dialog_no_internet_connection);
      sKeys.put("layout/dialog_post_update_message_0", R.layout.dialog_post_update_message);
      sKeys.put("layout/dialog_select_sheba_0", R.layout.dialog_select_sheba);
      sKeys.put("layout/dialog_update_0", R.layout.dialog_update);
      sKeys.put("layout/empty_state_view_0", R.layout.empty_state_view);
      sKeys.put("layout/fragment_add_credit_0", R.layout.fragment_add_credit);
      sKeys.put("layout/fragment_bill_service_0", R.layout.fragment_bill_service);
      sKeys.put("layout/fragment_bime_bazaar_filter_0", R.layout.fragment_bime_bazaar_filter);
      sKeys.put("layout/fragment_bime_bazaar_finalize_0", R.layout.fragment_bime_bazaar_finalize);
      sKeys.put("layout/fragment_bime_bazaar_start_0", R.layout.fragment_bime_bazaar_start);
      sKeys.put("layout/fragment_bime_bazaar_user_documents_0", R.layout.fragment_bime_bazaar_user_documents);
      sKeys.put("layout/fragment_car_accessories_value_0", R.layout.fragment_car_accessories_value);
      sKeys.put("layout/fragment_car_body_offers_0", R.layout.fragment_car_body_offers);
      sKeys.put("layout/fragment_car_body_review_0", R.layout.fragment_car_body_review);
      sKeys.put("layout/fragment_car_value_0", R.layout.fragment_car_value);
      sKeys.put("layout/fragment_charge_code_0", R.layout.fragment_charge_code);
      sKeys.put("layout/fragment_choose_pay_way_0", R.layout.fragment_choose_pay_way);
      sKeys.put("layout/fragment_damage_count_0", R.layout.fragment_damage_count);
      sKeys.put("layout/fragment_delivery_time_0", R.layout.fragment_delivery_time);
      sKeys.put("layout/fragment_devlivery_option_0", R.layout.fragment_devlivery_option);
      sKeys.put("layout/fragment_direct_charge_0", R.layout.fragment_direct_charge);
      sKeys.put("layout/fragment_earn_income_0", R.layout.fragment_earn_income);
      sKeys.put("layout/fragment_enter_password_0", R.layout.fragment_enter_password);
      sKeys.put("layout/fragment_enter_refer_id_0", R.layout.fragment_enter_refer_id);
      sKeys.put("layout/fragment_forgot_pass_0", R.layout.fragment_forgot_pass);
      sKeys.put("layout/fragment_had_insurance_0", R.layout.fragment_had_insurance);
      sKeys.put("layout/fragment_identity_verification_0", R.layout.fragment_identity_verification);
      sKeys.put("layout/fragment_identity_verification_form_0", R.layout.fragment_identity_verification_form);
      sKeys.put("layout/fragment_insurance_user_info_0", R.layout.fragment_insurance_user_info);
      sKeys.put("layout/fragment_internet_0", R.layout.fragment_internet);
      sKeys.put("layout/fragment_money_transfer_finalize_0", R.layout.fragment_money_transfer_finalize);
      sKeys.put("layout/fragment_money_transfer_initiate_0", R.layout.fragment_money_transfer_initiate);
      sKeys.put("layout/fragment_my_cards_0", R.layout.fragment_my_cards);
      sKeys.put("layout/fragment_my_ids_0", R.layout.fragment_my_ids);
      sKeys.put("layout/fragment_my_ticket_0", R.layout.fragment_my_ticket);
      sKeys.put("layout/fragment_navigate_to_bank_portal_0", R.layout.fragment_navigate_to_bank_portal);
      sKeys.put("layout/fragment_order_review_0", R.layout.fragment_order_review);
      sKeys.put("layout/fragment_others_0", R.layout.fragment_others);
      sKeys.put("layout/fragment_pre_register_0", R.layout.fragment_pre_register);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_reason_of_refund_0", R.layout.fragment_reason_of_refund);
      sKeys.put("layout/fragment_refund_person_list_0", R.layout.fragment_refund_person_list);
      sKeys.put("layout/fragment_reset_pass_0", R.layout.fragment_reset_pass);
      sKeys.put("layout/fragment_result_of_refund_0", R.layout.fragment_result_of_refund);
      sKeys.put("layout/fragment_select_from_chips_0", R.layout.fragment_select_from_chips);
      sKeys.put("layout/fragment_select_from_list_0", R.layout.fragment_select_from_list);
      sKeys.put("layout/fragment_signup_0", R.layout.fragment_signup);
      sKeys.put("layout/fragment_verificaton_status_0", R.layout.fragment_verificaton_status);
      sKeys.put("layout/fragment_verify_0", R.layout.fragment_verify);
      sKeys.put("layout/fragment_verify_identity_info_0", R.layout.fragment_verify_identity_info);
      sKeys.put("layout/fragment_withdrawal_0", R.layout.fragment_withdrawal);
      sKeys.put("layout/item_arrow_button_0", R.layout.item_arrow_button);
      sKeys.put("layout/item_bank_cover_0", R.layout.item_bank_cover);
      sKeys.put("layout/item_car_accidents_venesh_0", R.layout.item_car_accidents_venesh);
      sKeys.put("layout/item_car_body_offer_0", R.layout.item_car_body_offer);
      sKeys.put("layout/item_car_insurance_offer_0", R.layout.item_car_insurance_offer);
      sKeys.put("layout/item_my_ticket_0", R.layout.item_my_ticket);
      sKeys.put("layout/item_upload_file_0", R.layout.item_upload_file);
      sKeys.put("layout/main_toolbar_0", R.layout.main_toolbar);
      sKeys.put("layout/rg_operator_list_0", R.layout.rg_operator_list);
      sKeys.put("layout/row_auto_complete_bill_0", R.layout.row_auto_complete_bill);
      sKeys.put("layout/row_auto_complete_card_0", R.layout.row_auto_complete_card);
      sKeys.put("layout/row_auto_complete_phone_0", R.layout.row_auto_complete_phone);
      sKeys.put("layout/row_bottom_sheet_bill_info_0", R.layout.row_bottom_sheet_bill_info);
      sKeys.put("layout/row_debitcard_0", R.layout.row_debitcard);
      sKeys.put("layout/row_inquiry_item_0", R.layout.row_inquiry_item);
      sKeys.put("layout/row_sheba_0", R.layout.row_sheba);
      sKeys.put("layout/row_wallet_0", R.layout.row_wallet);
      sKeys.put("layout/view_tabed_activity_0", R.layout.view_tabed_activity);
      sKeys.put("layout/view_tabed_fragment_0", R.layout.view_tabed_fragment);
      // The last entry, paired with the bill_list_item registration in INTERNAL_LAYOUT_ID_LOOKUP
      // and the final case of getDataBinderGroup1.
      sKeys.put("layout/bill_list_item_0", R.layout.bill_list_item);
    }
  }
}
