/*
 * Maps Android layout resource ids and view tags to the data-binding classes that wrap inflated
 * layouts. A layout id is first turned into a small local number through a sparse lookup table,
 * and that number picks a switch case. Each case builds one binding class once the root view's tag
 * matches the tag string expected for that layout. A reverse table turns a tag string back into a
 * layout id, a second table turns binding ids into names, and one library mapper is reported as a
 * dependency. The constants, both tables and the switch cases must agree entry for entry.
 */
package com.zalnemex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.databinding.ActAddAlertContactBindingImpl;
import com.zalnemex.databinding.ActAlertSummaryBindingImpl;
import com.zalnemex.databinding.ActChangeEmailBindingImpl;
import com.zalnemex.databinding.ActCreateAccountBindingImpl;
import com.zalnemex.databinding.ActDeleteAccountBindingImpl;
import com.zalnemex.databinding.ActEditNicknameBindingImpl;
import com.zalnemex.databinding.ActLeakAlertSettingsBindingImpl;
import com.zalnemex.databinding.ActMainBindingImpl;
import com.zalnemex.databinding.ActMeterLocationBindingImpl;
import com.zalnemex.databinding.ActNoticeBindingImpl;
import com.zalnemex.databinding.ActNoticeListBindingImpl;
import com.zalnemex.databinding.ActResetPasswordBindingImpl;
import com.zalnemex.databinding.ActSelectAccountBindingImpl;
import com.zalnemex.databinding.ActSettingsBindingImpl;
import com.zalnemex.databinding.ActUnitsBindingImpl;
import com.zalnemex.databinding.ActUtilitySettingsBindingImpl;
import com.zalnemex.databinding.BillingFragBindingImpl;
import com.zalnemex.databinding.BillingGraphActivityBindingImpl;
import com.zalnemex.databinding.BillingGraphFragBindingImpl;
import com.zalnemex.databinding.BillingTransactionRowBindingImpl;
import com.zalnemex.databinding.DialogAccountToDeleteBindingImpl;
import com.zalnemex.databinding.DialogConfirmEmailBindingImpl;
import com.zalnemex.databinding.DialogSelectAccountBindingImpl;
import com.zalnemex.databinding.DialogVerifyEmailBindingImpl;
import com.zalnemex.databinding.FragAdvancedAlertBindingImpl;
import com.zalnemex.databinding.FragBasicAlertBindingImpl;
import com.zalnemex.databinding.HelpLayoutBindingImpl;
import com.zalnemex.databinding.RowAccountToDeleteBindingImpl;
import com.zalnemex.databinding.RowCalendarGridItemBindingImpl;
import com.zalnemex.databinding.RowCalendarListItemBindingImpl;
import com.zalnemex.databinding.RowChangeEmailUtilityListBindingImpl;
import com.zalnemex.databinding.RowGraphAllYearsBindingImpl;
import com.zalnemex.databinding.RowGraphBottomSliderBindingImpl;
import com.zalnemex.databinding.RowGraphDayWiseBindingImpl;
import com.zalnemex.databinding.RowGraphMonthWiseBindingImpl;
import com.zalnemex.databinding.RowGraphWeekWiseBindingImpl;
import com.zalnemex.databinding.RowGraphYearWiseBindingImpl;
import com.zalnemex.databinding.RowItemListHeaderBindingImpl;
import com.zalnemex.databinding.RowLeakAlertContactBindingImpl;
import com.zalnemex.databinding.RowMeterListBindingImpl;
import com.zalnemex.databinding.RowNoticeListBindingImpl;
import com.zalnemex.databinding.RowSelectMeterHeaderBindingImpl;
import com.zalnemex.databinding.RowUsItemListBindingImpl;
import com.zalnemex.databinding.RowUsMeterListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles 44 layouts, each with exactly one root view. Layouts outside that set are answered with
 * null or 0 rather than an error, while a known layout whose view carries a missing or different
 * tag raises an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run densely from 1 to 44 and serve as the switch labels in getDataBinder.
   * None is 0, because SparseIntArray.get answers 0 for an absent key, and getDataBinder reads 0
   * as "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTADDALERTCONTACT = 1;

  private static final int LAYOUT_ACTALERTSUMMARY = 2;

  private static final int LAYOUT_ACTCHANGEEMAIL = 3;

  private static final int LAYOUT_ACTCREATEACCOUNT = 4;

  private static final int LAYOUT_ACTDELETEACCOUNT = 5;

  private static final int LAYOUT_ACTEDITNICKNAME = 6;

  private static final int LAYOUT_ACTLEAKALERTSETTINGS = 7;

  private static final int LAYOUT_ACTMAIN = 8;

  private static final int LAYOUT_ACTMETERLOCATION = 9;

  private static final int LAYOUT_ACTNOTICE = 10;

  private static final int LAYOUT_ACTNOTICELIST = 11;

  private static final int LAYOUT_ACTRESETPASSWORD = 12;

  private static final int LAYOUT_ACTSELECTACCOUNT = 13;

  private static final int LAYOUT_ACTSETTINGS = 14;

  private static final int LAYOUT_ACTUNITS = 15;

  private static final int LAYOUT_ACTUTILITYSETTINGS = 16;

  private static final int LAYOUT_BILLINGFRAG = 17;

  private static final int LAYOUT_BILLINGGRAPHACTIVITY = 18;

  private static final int LAYOUT_BILLINGGRAPHFRAG = 19;

  private static final int LAYOUT_BILLINGTRANSACTIONROW = 20;

  private static final int LAYOUT_DIALOGACCOUNTTODELETE = 21;

  private static final int LAYOUT_DIALOGCONFIRMEMAIL = 22;

  private static final int LAYOUT_DIALOGSELECTACCOUNT = 23;

  private static final int LAYOUT_DIALOGVERIFYEMAIL = 24;

  private static final int LAYOUT_FRAGADVANCEDALERT = 25;

  private static final int LAYOUT_FRAGBASICALERT = 26;

  private static final int LAYOUT_HELPLAYOUT = 27;

  private static final int LAYOUT_ROWACCOUNTTODELETE = 28;

  private static final int LAYOUT_ROWCALENDARGRIDITEM = 29;

  private static final int LAYOUT_ROWCALENDARLISTITEM = 30;

  private static final int LAYOUT_ROWCHANGEEMAILUTILITYLIST = 31;

  private static final int LAYOUT_ROWGRAPHALLYEARS = 32;

  private static final int LAYOUT_ROWGRAPHBOTTOMSLIDER = 33;

  private static final int LAYOUT_ROWGRAPHDAYWISE = 34;

  private static final int LAYOUT_ROWGRAPHMONTHWISE = 35;

  private static final int LAYOUT_ROWGRAPHWEEKWISE = 36;

  private static final int LAYOUT_ROWGRAPHYEARWISE = 37;

  private static final int LAYOUT_ROWITEMLISTHEADER = 38;

  private static final int LAYOUT_ROWLEAKALERTCONTACT = 39;

  private static final int LAYOUT_ROWMETERLIST = 40;

  private static final int LAYOUT_ROWNOTICELIST = 41;

  private static final int LAYOUT_ROWSELECTMETERHEADER = 42;

  private static final int LAYOUT_ROWUSITEMLIST = 43;

  private static final int LAYOUT_ROWUSMETERLIST = 44;

  /**
   * Keyed by R.layout resource id, valued by the local number above. The capacity of 44 matches
   * the number of entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(44);

  static {
    // Runs once, when the class is initialised, so the table is complete before any getDataBinder
    // call can read it. The order of these puts does not matter, since each resource id is a
    // separate key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_add_alert_contact, LAYOUT_ACTADDALERTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_alert_summary, LAYOUT_ACTALERTSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_change_email, LAYOUT_ACTCHANGEEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_create_account, LAYOUT_ACTCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_delete_account, LAYOUT_ACTDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_edit_nickname, LAYOUT_ACTEDITNICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_leak_alert_settings, LAYOUT_ACTLEAKALERTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_main, LAYOUT_ACTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_meter_location, LAYOUT_ACTMETERLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_notice, LAYOUT_ACTNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_notice_list, LAYOUT_ACTNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_reset_password, LAYOUT_ACTRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_select_account, LAYOUT_ACTSELECTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_settings, LAYOUT_ACTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_units, LAYOUT_ACTUNITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_utility_settings, LAYOUT_ACTUTILITYSETTINGS);
    // From here on the same pairing continues, one put per local constant, so a new layout needs a
    // put here as well as a constant, a switch case and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_frag, LAYOUT_BILLINGFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_graph_activity, LAYOUT_BILLINGGRAPHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_graph_frag, LAYOUT_BILLINGGRAPHFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_transaction_row, LAYOUT_BILLINGTRANSACTIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_to_delete, LAYOUT_DIALOGACCOUNTTODELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_email, LAYOUT_DIALOGCONFIRMEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_account, LAYOUT_DIALOGSELECTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_verify_email, LAYOUT_DIALOGVERIFYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_advanced_alert, LAYOUT_FRAGADVANCEDALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_basic_alert, LAYOUT_FRAGBASICALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_layout, LAYOUT_HELPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_account_to_delete, LAYOUT_ROWACCOUNTTODELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_calendar_grid_item, LAYOUT_ROWCALENDARGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_calendar_list_item, LAYOUT_ROWCALENDARLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_change_email_utility_list, LAYOUT_ROWCHANGEEMAILUTILITYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_graph_all_years, LAYOUT_ROWGRAPHALLYEARS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_graph_bottom_slider, LAYOUT_ROWGRAPHBOTTOMSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_graph_day_wise, LAYOUT_ROWGRAPHDAYWISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_graph_month_wise, LAYOUT_ROWGRAPHMONTHWISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_graph_week_wise, LAYOUT_ROWGRAPHWEEKWISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_graph_year_wise, LAYOUT_ROWGRAPHYEARWISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item_list_header, LAYOUT_ROWITEMLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_leak_alert_contact, LAYOUT_ROWLEAKALERTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_meter_list, LAYOUT_ROWMETERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_notice_list, LAYOUT_ROWNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_select_meter_header, LAYOUT_ROWSELECTMETERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_us_item_list, LAYOUT_ROWUSITEMLIST);
    // Last of the 44 puts, matching the highest local number, LAYOUT_ROWUSMETERLIST = 44.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_us_meter_list, LAYOUT_ROWUSMETERLIST);
  }

  /**
   * Builds the binding for a layout with a single root view. For example, R.layout.act_main looks
   * up to 8, and if the view's tag is "layout/act_main_0" an ActMainBindingImpl wrapping that view
   * is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id gives 0, which skips the whole block and reaches the final return
    // null without ever reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. An unrelated view without a
      // tag therefore yields null instead of the RuntimeException below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag with "layout/<name>_0", construct the
      // matching binding from the component and view, or else throw. The "_0" suffix is the only
      // tag variant accepted for any layout here.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTADDALERTCONTACT: {
          // Calling equals on the literal means a tag that is not a String simply fails the match
          // and reaches the throw below. It does not cause a cast error.
          if ("layout/act_add_alert_contact_0".equals(tag)) {
            return new ActAddAlertContactBindingImpl(component, view);
          }
          // A known layout with an unexpected tag is treated as an error rather than returning
          // null. For instance, act_add_alert_contact with tag "layout/act_notice_0" throws here
          // and includes that received tag in the message.
          throw new IllegalArgumentException("The tag for act_add_alert_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTALERTSUMMARY: {
          if ("layout/act_alert_summary_0".equals(tag)) {
            return new ActAlertSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_alert_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCHANGEEMAIL: {
          if ("layout/act_change_email_0".equals(tag)) {
            return new ActChangeEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_change_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCREATEACCOUNT: {
          if ("layout/act_create_account_0".equals(tag)) {
            return new ActCreateAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_create_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTDELETEACCOUNT: {
          if ("layout/act_delete_account_0".equals(tag)) {
            return new ActDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTEDITNICKNAME: {
          if ("layout/act_edit_nickname_0".equals(tag)) {
            return new ActEditNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_edit_nickname is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLEAKALERTSETTINGS: {
          if ("layout/act_leak_alert_settings_0".equals(tag)) {
            return new ActLeakAlertSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_leak_alert_settings is invalid. Received: " + tag);
        }
        // Local number 8, matching the example above: only the exact tag "layout/act_main_0"
        // yields ActMainBindingImpl.
        case  LAYOUT_ACTMAIN: {
          if ("layout/act_main_0".equals(tag)) {
            return new ActMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMETERLOCATION: {
          if ("layout/act_meter_location_0".equals(tag)) {
            return new ActMeterLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_meter_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTNOTICE: {
          if ("layout/act_notice_0".equals(tag)) {
            return new ActNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTNOTICELIST: {
          if ("layout/act_notice_list_0".equals(tag)) {
            return new ActNoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_notice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTRESETPASSWORD: {
          if ("layout/act_reset_password_0".equals(tag)) {
            return new ActResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSELECTACCOUNT: {
          if ("layout/act_select_account_0".equals(tag)) {
            return new ActSelectAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_select_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSETTINGS: {
          if ("layout/act_settings_0".equals(tag)) {
            return new ActSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTUNITS: {
          if ("layout/act_units_0".equals(tag)) {
            return new ActUnitsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_units is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTUTILITYSETTINGS: {
          if ("layout/act_utility_settings_0".equals(tag)) {
            return new ActUtilitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_utility_settings is invalid. Received: " + tag);
        }
        // The billing layouts, numbers 17 to 20, follow the same tag rule, even though their names
        // do not carry the act_ prefix.
        case  LAYOUT_BILLINGFRAG: {
          if ("layout/billing_frag_0".equals(tag)) {
            return new BillingFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for billing_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_BILLINGGRAPHACTIVITY: {
          if ("layout/billing_graph_activity_0".equals(tag)) {
            return new BillingGraphActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for billing_graph_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BILLINGGRAPHFRAG: {
          if ("layout/billing_graph_frag_0".equals(tag)) {
            return new BillingGraphFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for billing_graph_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_BILLINGTRANSACTIONROW: {
          if ("layout/billing_transaction_row_0".equals(tag)) {
            return new BillingTransactionRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for billing_transaction_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTTODELETE: {
          if ("layout/dialog_account_to_delete_0".equals(tag)) {
            return new DialogAccountToDeleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_to_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONFIRMEMAIL: {
          if ("layout/dialog_confirm_email_0".equals(tag)) {
            return new DialogConfirmEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm_email is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTACCOUNT: {
          if ("layout/dialog_select_account_0".equals(tag)) {
            return new DialogSelectAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_account is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVERIFYEMAIL: {
          if ("layout/dialog_verify_email_0".equals(tag)) {
            return new DialogVerifyEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_verify_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGADVANCEDALERT: {
          if ("layout/frag_advanced_alert_0".equals(tag)) {
            return new FragAdvancedAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_advanced_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGBASICALERT: {
          if ("layout/frag_basic_alert_0".equals(tag)) {
            return new FragBasicAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_basic_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPLAYOUT: {
          if ("layout/help_layout_0".equals(tag)) {
            return new HelpLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for help_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWACCOUNTTODELETE: {
          if ("layout/row_account_to_delete_0".equals(tag)) {
            return new RowAccountToDeleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_account_to_delete is invalid. Received: " + tag);
        }
        // Row layouts (numbers 28 to 44) are matched exactly like screen layouts. Each call
        // constructs a fresh binding object, so every inflated row view gets its own instance.
        case  LAYOUT_ROWCALENDARGRIDITEM: {
          if ("layout/row_calendar_grid_item_0".equals(tag)) {
            return new RowCalendarGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_calendar_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCALENDARLISTITEM: {
          if ("layout/row_calendar_list_item_0".equals(tag)) {
            return new RowCalendarListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_calendar_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCHANGEEMAILUTILITYLIST: {
          if ("layout/row_change_email_utility_list_0".equals(tag)) {
            return new RowChangeEmailUtilityListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_change_email_utility_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGRAPHALLYEARS: {
          if ("layout/row_graph_all_years_0".equals(tag)) {
            return new RowGraphAllYearsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_graph_all_years is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGRAPHBOTTOMSLIDER: {
          if ("layout/row_graph_bottom_slider_0".equals(tag)) {
            return new RowGraphBottomSliderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_graph_bottom_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGRAPHDAYWISE: {
          if ("layout/row_graph_day_wise_0".equals(tag)) {
            return new RowGraphDayWiseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_graph_day_wise is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGRAPHMONTHWISE: {
          if ("layout/row_graph_month_wise_0".equals(tag)) {
            return new RowGraphMonthWiseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_graph_month_wise is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGRAPHWEEKWISE: {
          if ("layout/row_graph_week_wise_0".equals(tag)) {
            return new RowGraphWeekWiseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_graph_week_wise is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGRAPHYEARWISE: {
          if ("layout/row_graph_year_wise_0".equals(tag)) {
            return new RowGraphYearWiseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_graph_year_wise is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWITEMLISTHEADER: {
          if ("layout/row_item_list_header_0".equals(tag)) {
            return new RowItemListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_item_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLEAKALERTCONTACT: {
          if ("layout/row_leak_alert_contact_0".equals(tag)) {
            return new RowLeakAlertContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_leak_alert_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWMETERLIST: {
          if ("layout/row_meter_list_0".equals(tag)) {
            return new RowMeterListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_meter_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWNOTICELIST: {
          if ("layout/row_notice_list_0".equals(tag)) {
            return new RowNoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_notice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSELECTMETERHEADER: {
          if ("layout/row_select_meter_header_0".equals(tag)) {
            return new RowSelectMeterHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_select_meter_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUSITEMLIST: {
          if ("layout/row_us_item_list_0".equals(tag)) {
            return new RowUsItemListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_us_item_list is invalid. Received: " + tag);
        }
        // Highest local number, 44. A local number from the table that had no case here would fall
        // out of the switch and return null.
        case  LAYOUT_ROWUSMETERLIST: {
          if ("layout/row_us_meter_list_0".equals(tag)) {
            return new RowUsMeterListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_us_meter_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached both for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP and for any local number
    // with no case. Null tells the caller this mapper has no binding for the id.
    return null;
  }

  /**
   * Variant for layouts whose inflation produces several root views. A null or empty array returns
   * null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-local-number step as the single-view variant. An unknown id skips to
    // return null, whatever the views' tags are.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is consulted, and only to make sure it is present.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // no layout here has multiple root views
      switch(localizedLayoutId) {
      }
    }
    // Because the switch above has no cases, a known layout whose first view carries a non-null
    // tag still ends here with null. With a null tag it throws instead.
    return null;
  }

  /**
   * Reverse lookup used when only a tag string is known. "layout/act_main_0" yields
   * R.layout.act_main, while a null tag or any string not in InnerLayoutIdLookup yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for a missing key, and that null is checked before unboxing.
    // Returning tmpVal straight from a miss would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding id into its name through InnerBrLookup. Only id 0 has an entry, "_all".
   * SparseArray.get returns null for any other id, and that null is passed straight back to the
   * caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reports the other mappers whose layouts this one does not cover, so a lookup that returns null
   * here can be answered elsewhere.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below. A new list and a new mapper instance are
    // built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the table is built only when convertBrIdToString first touches sKeys.
   * Java initialises a class on first access to its static field.
   */
  private static class InnerBrLookup {
    /**
     * Sparse map from binding id to name, with room for the one entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the reverse of the tag checks in getDataBinder, built on first use by getLayoutId. Its
   * 44 keys are exactly the tag strings compared in the switch, so a tag accepted there is also
   * resolvable here.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by tag string, valued by R.layout resource id. A tag whose text differs in any
     * character, such as a suffix other than "_0", misses and makes getLayoutId return 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(44);

    static {
      // Each put pairs the "layout/<name>_0" tag with the same R.layout id that
      // INTERNAL_LAYOUT_ID_LOOKUP uses for that layout. So getLayoutId followed by getDataBinder
      // comes back to the same binding class.
      sKeys.put("layout/act_add_alert_contact_0", R.layout.act_add_alert_contact);
      sKeys.put("layout/act_alert_summary_0", R.layout.act_alert_summary);
      sKeys.put("layout/act_change_email_0", R.layout.act_change_email);
      sKeys.put("layout/act_create_account_0", R.layout.act_create_account);
      sKeys.put("layout/act_delete_account_0", R.layout.act_delete_account);
      sKeys.put("layout/act_edit_nickname_0", R.layout.act_edit_nickname);
      sKeys.put("layout/act_leak_alert_settings_0", R.layout.act_leak_alert_settings);
      sKeys.put("layout/act_main_0", R.layout.act_main);
      sKeys.put("layout/act_meter_location_0", R.layout.act_meter_location);
      sKeys.put("layout/act_notice_0", R.layout.act_notice);
      sKeys.put("layout/act_notice_list_0", R.layout.act_notice_list);
      sKeys.put("layout/act_reset_password_0", R.layout.act_reset_password);
      sKeys.put("layout/act_select_account_0", R.layout.act_select_account);
      sKeys.put("layout/act_settings_0", R.layout.act_settings);
      sKeys.put("layout/act_units_0", R.layout.act_units);
      sKeys.put("layout/act_utility_settings_0", R.layout.act_utility_settings);
      // Billing layouts use the same tag format as the rest, so no special case is needed for them
      // in getLayoutId.
      sKeys.put("layout/billing_frag_0", R.layout.billing_frag);
      sKeys.put("layout/billing_graph_activity_0", R.layout.billing_graph_activity);
      sKeys.put("layout/billing_graph_frag_0", R.layout.billing_graph_frag);
      sKeys.put("layout/billing_transaction_row_0", R.layout.billing_transaction_row);
      sKeys.put("layout/dialog_account_to_delete_0", R.layout.dialog_account_to_delete);
      sKeys.put("layout/dialog_confirm_email_0", R.layout.dialog_confirm_email);
      sKeys.put("layout/dialog_select_account_0", R.layout.dialog_select_account);
      sKeys.put("layout/dialog_verify_email_0", R.layout.dialog_verify_email);
      sKeys.put("layout/frag_advanced_alert_0", R.layout.frag_advanced_alert);
      sKeys.put("layout/frag_basic_alert_0", R.layout.frag_basic_alert);
      sKeys.put("layout/help_layout_0", R.layout.help_layout);
      // Row layouts begin here and keep the alphabetical order of the local constants. The order
      // of puts has no effect on lookups, since each tag string is a distinct key.
      sKeys.put("layout/row_account_to_delete_0", R.layout.row_account_to_delete);
      sKeys.put("layout/row_calendar_grid_item_0", R.layout.row_calendar_grid_item);
      sKeys.put("layout/row_calendar_list_item_0", R.layout.row_calendar_list_item);
      sKeys.put("layout/row_change_email_utility_list_0", R.layout.row_change_email_utility_list);
      sKeys.put("layout/row_graph_all_years_0", R.layout.row_graph_all_years);
      sKeys.put("layout/row_graph_bottom_slider_0", R.layout.row_graph_bottom_slider);
      sKeys.put("layout/row_graph_day_wise_0", R.layout.row_graph_day_wise);
      sKeys.put("layout/row_graph_month_wise_0", R.layout.row_graph_month_wise);
      sKeys.put("layout/row_graph_week_wise_0", R.layout.row_graph_week_wise);
      sKeys.put("layout/row_graph_year_wise_0", R.layout.row_graph_year_wise);
      sKeys.put("layout/row_item_list_header_0", R.layout.row_item_list_header);
      sKeys.put("layout/row_leak_alert_contact_0", R.layout.row_leak_alert_contact);
      sKeys.put("layout/row_meter_list_0", R.layout.row_meter_list);
      sKeys.put("layout/row_notice_list_0", R.layout.row_notice_list);
      sKeys.put("layout/row_select_meter_header_0", R.layout.row_select_meter_header);
      sKeys.put("layout/row_us_item_list_0", R.layout.row_us_item_list);
      // Last of the 44 tag entries, pairing with LAYOUT_ROWUSMETERLIST. Adding a layout means
      // adding its tag here, or getLayoutId will answer 0 for it.
      sKeys.put("layout/row_us_meter_list_0", R.layout.row_us_meter_list);
    }
  }
}
