/*
 * Binds one calendar month per RecyclerView row. Each row shows a month heading, usage and leak
 * totals, and a grid of up to 37 day cells coloured by heatmap drawables, with per-day
 * accessibility text built from DbManagerTM lookups. A tap on a day cell goes through onClick to
 * handleDateClick, which swaps the row's totals for that day's figures, enlarges the cell and
 * stores the day in the static selectedDate. Clearing the selection restores the month totals
 * through setTotalValues. The leaks panel's listener reads selectedDate to choose which alert
 * screen to open. The adapter also observes its MonthFragmentModel, and update redraws a row's
 * leak panel when a notification passes that row's ViewHolder.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Activities.LeaksDescription;
import com.zalnemex.Activities.LeaksListActivity;
import com.zalnemex.DAO.CalendarData;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.MonthFragmentModel;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.water.lib.init.Env;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> implements View.OnClickListener, Observer
{
    /**
     * Shared by every MonthAdapter instance through the static accessors at the end of the class;
     * an empty string means no day is selected. handleDateClick writes it, and the leaks click
     * handler and isSelectedDatebetweenGivenDates read it.
     */
    private static String selectedDate = "";
    private ArrayList<CalendarData> calendarData;
    private Context context;
    /**
     * Always stored wrapped in single quotes; this quoted form is what every DbManagerTM query in
     * this class receives.
     */
    private String meterUuid;
    private MonthFragmentModel monthFragmentModel = new MonthFragmentModel();
    /**
     * The view tapped last. handleDateClick shrinks it back to 30sdp and restores its unselected
     * description before selection moves to a new view.
     */
    public View selectedTextView = null;
    String locationName = null;
    /**
     * Plain tag of the last tapped view, a day key in the R.string.date_format shape, or null when
     * no day is selected; comparing against it detects a second tap on the same day.
     */
    String date = null;

    public MonthAdapter(Context context, ArrayList<CalendarData> calanderData, String meterUuid, String locationName)
    {
        this.context = context;
        this.calendarData = calanderData;
        // Adds quotes only when the id has none, so an id that is already quoted is kept as is
        // rather than double-wrapped; a null meterUuid throws here.
        if (!meterUuid.contains("'"))
        {
            this.meterUuid = "'" + meterUuid + "'";
        }
        else
        {
            this.meterUuid = meterUuid;
        }

        // Subscribes this adapter to the model's notifications; they arrive in update.
        monthFragmentModel.addObserver(this);
        this.locationName = locationName;
    }

    @Override
    public MonthAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The ViewHolder constructor looks up every child view once, including the 37 day cells,
        // so binding never searches the hierarchy.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.month_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {

        final CalendarData calendarData = this.calendarData.get(position);

        // The row layout and every day cell share this adapter as listener and carry the holder
        // and month data as keyed tags, so handleDateClick can tell which row and month a click
        // belongs to without asking for an adapter position.
        holder.rlFragment.setOnClickListener(this);
        holder.rlFragment.setTag(R.string.holder, holder);
        holder.rlFragment.setTag(R.string.calendar_tag, calendarData);


        String sMonth = calendarData.monthName;
        // The date-key and leak code below add 1 to this value to form a calendar month number;
        // here it is only turned into the display month string.
        int nMonth = Util.getMonthInt(sMonth);
        sMonth = Util.getYearMonth(nMonth);

        String year = calendarData.year + "";
        year = Util.numericConversionToArabic(year).toString();

        String monthYear = sMonth + " " + year;
        holder.txtMonthYear.setText(monthYear);

        // The grid and totals are drawn only when the month has a day list.
        if(calendarData.datesList != null)
        {
            setAdapterDate(holder, calendarData);
            setTotalValues(holder, calendarData);
        }

        // A new listener is set on every bind, so it always captures the holder and month data
        // currently shown in this row.
        holder.llLeaks.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                holder.llLeaks.clearFocus();

                // Builds a "year-MM" key for the month query: a month value of 8 becomes 9, padded
                // to "09", so year Y gives "Y-09". Months 10 to 12 need no padding.
                int nMonth = Util.getMonthInt(calendarData.monthName) + 1;
                String mstr = String.valueOf(nMonth);
                String monthStr = (nMonth < 10)? ("0" + mstr): mstr;
                String strDate = calendarData.year + "-" + monthStr;

                ArrayList<FlowAlertData> flowalertlist = DbManagerTM.getLeakListForMonth(meterUuid, strDate);

                  // The loop returns right after the first add, so this list never holds more than
                  // one alert.
                  ArrayList<FlowAlertData> listToBeSent= new ArrayList<FlowAlertData>();
                  boolean intervalVal=false;
                  for (FlowAlertData obj: flowalertlist)
                  {
                      // An alert with no end gets the current timestamp, so its interval runs up
                      // to now. This writes into the alert object held in flowalertlist, and that
                      // object is later put into the Intent.
                      if (obj.end_date == null)
                      {
                          obj.end_date = Util.getCurrentTimeStampSql().toString();
                      }
                      intervalVal = isSelectedDatebetweenGivenDates(obj.start_date,obj.end_date);

                      // A match needs a selected day that appears as a substring of the start or
                      // end timestamp, or that falls inside the alert's interval. The first match
                      // opens LeaksDescription with a one-element list and returns, so later
                      // alerts and the month-level branches below never run.
                      if (!getSelectedDate().isEmpty() && (obj.start_date.contains(getSelectedDate()) || obj.end_date.contains(getSelectedDate()) || intervalVal)) {
                          listToBeSent.add(obj);
                          Intent leakDescriptionIntent = new Intent(context, LeaksDescription.class);
                          Bundle basket = new Bundle();
                          basket.putSerializable("flowalertlist", listToBeSent);
                          leakDescriptionIntent.putExtras(basket);
                          context.startActivity(leakDescriptionIntent);
                          Util.generateNotificationForDemo(listToBeSent.get(0));

                          return;
                      }
                  }

                // Reached when no day is selected or no alert matched. One alert opens its
                // description, several open the list screen, and an empty result opens nothing.
                if(flowalertlist.size() == 1)
                {
                    Intent leakDescriptionIntent = new Intent(context, LeaksDescription.class);
                    Bundle basket = new Bundle();
                    basket.putSerializable("flowalertlist", flowalertlist);
                    basket.putSerializable("locationname", locationName);
                    leakDescriptionIntent.putExtras(basket);
                    context.startActivity(leakDescriptionIntent);
                    Util.generateNotificationForDemo(flowalertlist.get(0));
                }
                else if(flowalertlist.size() > 1)
                {
                    Intent leaks_list_intent = new Intent(context, LeaksListActivity.class);
                    Bundle basket = new Bundle();
                    basket.putSerializable("flowalertlist", flowalertlist);
                    basket.putSerializable("locationname", locationName);
                    leaks_list_intent.putExtras(basket);
                    context.startActivity(leaks_list_intent);
                }
            }
        });

        // Reads the text that setTotalValues has just written when the month has a day list.
        holder.llUsage.setContentDescription(holder.txtUsageValue.getText().toString()+ " " +holder.txtUnit.getText().toString());
    }

    /**
     * Joda Interval is half-open, so the selected day, parsed as the start of that day, matches
     * when start <= day < end. For an alert from 10:00 on day D to 08:00 on day D+2, day D+1
     * matches by interval, and day D only matches through the caller's substring test on
     * start_date. When no day is selected, the caller tests for the empty string first and never
     * uses this result.
     */
    private boolean isSelectedDatebetweenGivenDates(String startDate, String endDate) {

        DateTime dateEndOriginalDate= DateTime.parse(endDate);
        DateTime dateStartOriginalDate= DateTime.parse(startDate);
        DateTime dateSelectedOriginalDate= null;
        if(!getSelectedDate().isEmpty()){
            dateSelectedOriginalDate   = DateTime.parse(getSelectedDate());

        }

        DateTime start=dateStartOriginalDate;
        DateTime end=dateEndOriginalDate;
        // The Interval constructor rejects an end before its start, so such an end is clamped to
        // the start; the resulting zero-length interval contains no instant.
        if(end.getMillis()<start.getMillis())
            end=start;

        Interval interval= new Interval(start,end);
        boolean intervalVal=interval.contains(dateSelectedOriginalDate);


        return intervalVal;
    }

    /**
     * Walks all 37 cells, not just the month's days, so cells past the end of datesList are
     * blanked and keep nothing from a recycled row. Each cell has its own try block, so one
     * failure blanks only that cell.
     */
    private void setAdapterDate(ViewHolder hld, CalendarData calendarDataItem)
    {
        for (int i = 0; i < 37; i++)
        {
            try
            {
                if (calendarDataItem.datesList.size() > i)
                {
                    CalendarData.DateData dateItemData = calendarDataItem.datesList.get(i);

                    ViewGroup.LayoutParams params = hld.txtdateArr[i].getLayoutParams();

                    // Future days get an empty 20sdp cell; other days show their number in a 30sdp
                    // cell. The background drawable is set for both.
                    if (dateItemData.dateType.equals("future_date"))    // For future Dates
                    {
                        hld.txtdateArr[i].setText("");
                        params.height = context.getResources().getDimensionPixelSize(R.dimen._20sdp);
                        params.width = context.getResources().getDimensionPixelSize(R.dimen._20sdp);

                    } else
                    {
                        SpannableStringBuilder dateInString = Util.numericConversionToArabic(dateItemData.date);

                        hld.txtdateArr[i].setText(dateInString);

                        params.height = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
                        params.width = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
                    }

                    hld.txtdateArr[i].setLayoutParams(params);
                    hld.txtdateArr[i].setBackgroundResource(dateItemData.dateImageRes);

                    hld.txtdateArr[i].setOnClickListener(this);
                    hld.txtdateArr[i].setTag(R.string.holder, hld);
                    hld.txtdateArr[i].setTag(R.string.calendar_tag, calendarDataItem);

                    // The colour steps below run in order, and each later step overrides the
                    // earlier ones for the drawables it lists.
                    int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    // Light backgrounds in day mode get gray text, everything else white
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO
                            && (calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_heatmap_nousage
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_heatmap_1
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_heatmap_6
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_alert_heatmap_5
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_alert_heatmap_5_rtl
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_alert_heatmap_1
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_alert_heatmap_1_rtl))
                    {
                        hld.txtdateArr[i].setTextColor(context.getResources().getColor(R.color.gray_text));
                    } else
                    {
                        hld.txtdateArr[i].setTextColor(context.getResources().getColor(R.color.white));
                    }

                    // Checked after the day/night choice, so cells with this drawable end up with
                    // white text in either mode.
                    if (calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_heatmap_5)
                    {
                        hld.txtdateArr[i].setTextColor(context.getResources().getColor(R.color.white));
                    }

                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
                    {
                        // Intensity 4 backgrounds in night mode get gray text
                        if (calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_heatmap_4
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_alert_heatmap_4
                                || calendarDataItem.datesList.get(i).dateImageRes == R.drawable.ic_alert_heatmap_4_rtl)
                        {
                            hld.txtdateArr[i].setTextColor(context.getResources().getColor(R.color.gray_text));
                        }
                    }

                    // The test is on dateItemData.date rather than on the cell text, so only cells
                    // whose data holds a plain day number get database lookups and description
                    // tags.
                    if (!TextUtils.isEmpty(dateItemData.date) && TextUtils.isDigitsOnly(dateItemData.date))
                    {

                        // Formatted with Locale.ENGLISH so the key keeps Western digits on any
                        // device locale. For year Y, month value 0 and date "7", the arguments are
                        // (Y, 1, 7). handleDateClick later reads this key with the pattern
                        // "yyyy-MM-dd", so R.string.date_format must produce that shape.
                        String dateMill = String.format(Locale.ENGLISH, context.getResources().getString(R.string.date_format),
                                calendarDataItem.year, (Util.getMonthInt(calendarDataItem.monthName) + 1), Integer.parseInt(dateItemData.date));
                        String dateDesc = calendarDataItem.monthName + " " + Integer.parseInt(dateItemData.date) + ", " + calendarDataItem.year;

                        // A null usage counts as 0.0; a string that is not a number throws, and
                        // the catch below blanks the cell.
                        String uses = DbManagerTM.getUsageByDate(meterUuid, dateMill);

                        uses = Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), uses != null ? Double.parseDouble(uses) : 0.0, null)).toString()
                                + " " + calendarDataItem.getUnit();

                        double leakUses = DbManagerTM.getDayWiseVolume(meterUuid, dateMill);

                        // Stays empty when there was no leak, so the description reads date, usage
                        // and hint with no leak phrase.
                        String leak = "";
                        if (leakUses > 0)
                        {
                            SpannableStringBuilder convertedValue = Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leakUses, null));
                            leak = convertedValue + " " + calendarDataItem.getUnit();
                            // The leak phrase ends with ", " so it runs straight into the hint
                            // text in mainDesc.
                            leak = String.format(Env.appContext.getString(R.string.leaked), leak) + ", ";
                        }

                        String mainDesc = dateDesc + ". " + uses + " " + leak + context.getString(R.string.Acc_hint_button);

                        String selectedDesc = context.getString(R.string.Acc_hint_selected) + ", "
                                + dateDesc + ". " + uses + " " + leak;


                        // mainDesc is the cell's normal description. handleDateClick swaps in
                        // selectedDesc while the cell is selected and puts mainDesc back when
                        // another view is chosen. The untyped tag is the day key that
                        // handleDateClick reads.
                        hld.txtdateArr[i].setContentDescription(mainDesc);
                        hld.txtdateArr[i].setTag(dateMill);
                        hld.txtdateArr[i].setTag(R.string.totalFlowDesc, mainDesc);
                        hld.txtdateArr[i].setTag(R.string.totalFlowDescSelected, selectedDesc);
                    }
                } else
                {
                    // With no text and no background, onClick ignores these padding cells.
                    hld.txtdateArr[i].setText("");
                    hld.txtdateArr[i].setBackgroundResource(0);
                }

                hld.txtdateArr[i].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                // Cells left with empty text, which covers future days and padding, are hidden
                // from accessibility services.
                if (TextUtils.isEmpty(hld.txtdateArr[i].getText().toString()))
                {
                    hld.txtdateArr[i].setText("");
                    hld.txtdateArr[i].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }

            } catch (Exception ex)
            {
                // A failure leaves the cell blank and hidden from accessibility rather than
                // half-drawn.
                ex.printStackTrace();

                hld.txtdateArr[i].setText("");
                hld.txtdateArr[i].setBackgroundResource(0);
                hld.txtdateArr[i].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // One row per month in the list.
        return calendarData.size();
    }

    @Override
    public void onClick(View view)
    {
        // A day cell reacts only when it has a background and non-empty text, so padding and
        // future cells ignore taps. The row layout is not a TextView and always passes through.
        if (view instanceof TextView)
        {
            if (((TextView) view).getBackground() != null)
            {
                if (!((TextView) view).getText().toString().equalsIgnoreCase(""))
                {
                    handleDateClick(view);
                }
            }
        }
        else
        {
            handleDateClick(view);
        }
    }

    /**
     * Toggles the selected day for a row: it shows that day's usage and leak figures, or restores
     * the month totals. It also keeps each cell's size, description and clickable state in step
     * with the selection. Any exception is caught and printed, so a failure can leave the row
     * partly updated.
     */
    private void handleDateClick(View view)
    {
        try
        {
            // Puts the previously selected cell back to its normal size and description and makes
            // it clickable again, since a selected cell is made non-clickable further down.
            if (selectedTextView instanceof TextView)
            {
                if (!((TextView) selectedTextView).getText().toString().equalsIgnoreCase(""))
                {
                    ViewGroup.LayoutParams params = ((TextView) selectedTextView).getLayoutParams();
                    params.height = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
                    params.width = context.getResources().getDimensionPixelSize(R.dimen._30sdp);

                    selectedTextView.setLayoutParams(params);
                    selectedTextView.setContentDescription(selectedTextView.getTag(R.string.totalFlowDesc).toString());
                    selectedTextView.setClickable(true);

                }
            }

            // Replaced before the toggle below, so the next call restores this view whatever the
            // outcome here.
            selectedTextView = view;

            // Clicking the already selected date clears the selection
            if (date != null)
            {
                // A view with no untyped tag yields null here and so also clears the selection.
                if(date.equalsIgnoreCase((String) view.getTag()))
                    date = null;
                else
                    date = (String) view.getTag();
            } else
            {
                date = (String) view.getTag();
            }
            // The holder and month data come from the keyed tags set during binding, which works
            // for both day cells and the row layout.
            ViewHolder holder = (ViewHolder) view.getTag(R.string.holder);
            CalendarData calendarDataItem = (CalendarData) view.getTag(R.string.calendar_tag);

            if (date != null)
            {
                double uses = 0.0;
                // With no usage row, the value stays blank, and the blank check below then forces
                // the leak to zero so the leak panel is hidden.
                String usesToDate = DbManagerTM.getUsageByDate(meterUuid, date);
                if(usesToDate != null)
                {
                    uses = Double.parseDouble(usesToDate);
                    SpannableStringBuilder convertedValue = Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), uses, null));
                    holder.txtUsageValue.setText(convertedValue);
                    holder.txtUsageValue.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                }
                else
                {
                    holder.txtUsageValue.setText("");
                }


                double leaked = DbManagerTM.getDayWiseVolume(meterUuid, date);

                if(holder.txtUsageValue.getText().toString().equalsIgnoreCase(""))
                    leaked  = 0.0;
                if (leaked > 0)
                {
                    holder.viewLine.setVisibility(View.VISIBLE);
                    holder.llLeaks.setVisibility(View.VISIBLE);

                    SpannableStringBuilder convertedValue = Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leaked, null));
                    convertedValue = Util.numericConversionToArabic(convertedValue.toString());
                    holder.txtLeakValue.setText(convertedValue);
                }
                else
                {
                    holder.viewLine.setVisibility(View.GONE);
                    holder.llLeaks.setVisibility(View.GONE);
                    holder.txtLeakValue.setText("");
                }

                // The heading switches from month and year to the selected day, parsed with the
                // "yyyy-MM-dd" pattern.
                SpannableStringBuilder dateStr = Util.numericConversionToArabic(Util.convertDateToLocale("yyyy-MM-dd", date, 2));
                holder.txtMonthYear.setText(dateStr);
                holder.txtMonthYear.setContentDescription(String.format(context.getString(R.string.Acc_hint_heading), dateStr));


                // Publishes the day for the leaks panel listener, which matches alerts against it.
                setSelectedDate(date);

                String usage = holder.txtUsageValue.getText().toString() + " " + holder.txtUnit.getText().toString();
                String leak = "";
                if (!TextUtils.isEmpty(holder.txtLeakValue.getText().toString()))
                {
                    leak = holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString();
                    holder.llLeaks.setContentDescription(leak + ", " + context.getString(R.string.Acc_hint_button));

                }

                // With no usage the spoken text says there is no data, in place of a bare unit.
                if (TextUtils.isEmpty(holder.txtUsageValue.getText().toString()))
                {
                    usage = context.getString(R.string.Acc_hint_no_data);
                }
                holder.llUsage.setContentDescription(usage);
                holder.rlFragment.setContentDescription(holder.txtMonthYear.getText().toString() + ". " + usage + ". " + leak);


                // Gives the cell its selected description, then sends focus-cleared and focused
                // events so accessibility services pick up the new text. The cell is made
                // non-clickable until another selection restores it.
                if (selectedTextView instanceof TextView)
                {
                    selectedTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    selectedTextView.setContentDescription("" + selectedTextView.getTag(R.string.totalFlowDescSelected));
                    selectedTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    view.setClickable(false);
                }
            }
            else
            {
                // No day selected: the row description is cleared, setTotalValues redraws the
                // month figures, and the shared selection is emptied.
                holder.rlFragment.setContentDescription("");
                setTotalValues(holder, calendarDataItem);
                setSelectedDate("");
            }

            // Only a cell with a visible number grows to 40sdp, and only while a day is selected.
            if (view instanceof TextView && date != null)
            {
                if (!((TextView) view).getText().toString().equalsIgnoreCase(""))
                {
                    ViewGroup.LayoutParams params = ((TextView) view).getLayoutParams();
                    params.height = context.getResources().getDimensionPixelSize(R.dimen._40sdp);
                    params.width = context.getResources().getDimensionPixelSize(R.dimen._40sdp);

                    view.setLayoutParams(params);
                }
            }
            Log.v("I.C.D.=", holder.rlFragment.getContentDescription().toString());
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the month-level figures: heading, total usage, unit and leak total. It also rebuilds
     * the row, usage and leak descriptions from the text it has just set, so the text must be
     * written before the descriptions are composed.
     */
    private void setTotalValues(ViewHolder holder, CalendarData calendarDataItem)
    {
        int nYear = calendarDataItem.year;
        String sYear = nYear+"";

        sYear = Util.numericConversionToArabic(sYear).toString();

        String sMonth = calendarDataItem.monthName;
        int nMonth = Util.getMonthInt(sMonth);
        sMonth = Util.getYearMonth(nMonth);

        holder.txtUsageValue.setText(calendarDataItem.getTotalUses());
        holder.txtUsageValue.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        holder.txtMonthYear.setText(sMonth + " " + sYear);
        holder.txtUnit.setText(calendarDataItem.getUnit());
        holder.txtLeakUnit.setText(String.format(context.getResources().getString(R.string.leaked), calendarDataItem.getUnit()));
        holder.txtMonthYear.setContentDescription(String.format(context.getString(R.string.Acc_hint_heading), holder.txtMonthYear.getText().toString()));

        double leaked = 0.0;
        try
        {
            // Normalises the formatted leak total before parsing: the locale grouping separator is
            // removed and commas and non-breaking spaces become dots. With "." as the grouping
            // separator, "1.234,5" becomes "1234,5" and then "1234.5". Any parse failure falls
            // back to zero, which hides the panel.
            String leak = calendarDataItem.getTotalLeak();
            if (!TextUtils.isEmpty(leak))
            {
                leak = leak.replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
                leak = leak.replace(",", ".");
                leak = leak.replace("\u00a0", ".");
                leaked = Double.parseDouble(leak);
            }
        } catch(Exception e)
        {
            e.printStackTrace();
            leaked = 0.0;
        }
        // A usage of "0" or an empty usage hides the leak panel even when a leak total exists.
        if(holder.txtUsageValue.getText().toString().equalsIgnoreCase("0") ||
                holder.txtUsageValue.getText().toString().equalsIgnoreCase(""))
            leaked = 0.0;

        if(leaked > 0)
        {
            holder.llLeaks.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
            // Shows the formatted getTotalLeak string itself, not the parsed number.
            holder.txtLeakValue.setText(calendarDataItem.getTotalLeak());
        }
        else
        {
            holder.llLeaks.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.GONE);
            holder.txtLeakValue.setText("");
        }

        String usage = holder.txtUsageValue.getText().toString() + " " + holder.txtUnit.getText().toString();
        String leak ="";
        if (!TextUtils.isEmpty(holder.txtLeakValue.getText().toString()))
        {
            leak = holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString();
            holder.llLeaks.setContentDescription(leak + " " + context.getString(R.string.Acc_hint_button));
        }
        // The row's spoken summary joins heading, usage and leak with ". ", for example "Heading.
        // 12 unit. " when there is no leak.
        holder.rlFragment.setContentDescription(holder.txtMonthYear.getText().toString() + ". " + usage + ". " + leak);


        Log.v("K C.D.=", holder.rlFragment.getContentDescription().toString());

        holder.llUsage.setContentDescription(holder.txtUsageValue.getText().toString()+ " " +holder.txtUnit.getText().toString());
    }

    private double getTotalGallons(CalendarData calenderItem)
    {
        int nMonth = Util.getMonthInt(calenderItem.monthName) + 1;
        String Month = (nMonth<10)?("0" + nMonth): ("" + nMonth);

        return DbManagerTM.getUsageForMonth(meterUuid, calenderItem.year + "-" + Month);
    }

    @Override
    public void update(Observable observable, Object o)
    {
        // Ignores every notification argument that is not a ViewHolder.
        if (o instanceof ViewHolder)
        {
            MonthAdapter.ViewHolder holder = (MonthAdapter.ViewHolder) o;
            // Requires the row's month_tag to hold a Double; a missing tag makes this cast throw.
            // Unlike setTotalValues, this path formats the raw number through convertFromGallons2.
            double leaked = (double) holder.itemView.getTag(R.string.month_tag);

            // Same rule as setTotalValues: no usage means no leak is shown.
            if(holder.txtUsageValue.getText().toString().equalsIgnoreCase("0") ||
                    holder.txtUsageValue.getText().toString().equalsIgnoreCase(""))
            {
                leaked = 0.0;
            }

            if (leaked > 0)
            {
                holder.llLeaks.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.VISIBLE);
                holder.txtLeakValue.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leaked,null)));
            }
            else
            {
                holder.llLeaks.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.GONE);
                holder.txtLeakValue.setText("");
            }

            String usage = holder.txtUsageValue.getText().toString() + " " + holder.txtUnit.getText().toString();
            String leak ="";
            if (!TextUtils.isEmpty(holder.txtLeakValue.getText().toString()))
            {
                leak = holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString();
                holder.llLeaks.setContentDescription(leak + " " + context.getString(R.string.Acc_hint_button));

            }
            // Rebuilt after the leak text changes so the spoken row summary matches what is on
            // screen.
            holder.rlFragment.setContentDescription(holder.txtMonthYear.getText().toString() + ". " + usage + ". " + leak);

            Log.v("K C.D.=", holder.rlFragment.getContentDescription().toString());

        }
    }

    /**
     * Holds one month row's views. The day cells sit in a fixed-size array whose order defines the
     * grid positions used by setAdapterDate.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rlFragment;
        private TextView txtMonthYear, txtUsageValue, txtUnit;
        private TextView txtLeakValue, txtLeakUnit;
        private View viewLine;
        private LinearLayout llLeaks, llUsage;
        /**
         * Row-major grid, Sunday first: the index is (row − 1) × 7 + weekday, with Sunday as 0.
         * Wednesday of row 3 is 2 × 7 + 3 = 17. Row 6 only has Sunday (35) and Monday (36).
         */
        private TextView[] txtdateArr = new TextView[37];
        private View month_date;
        public ViewHolder(View itemView)
        {
            super(itemView);

            rlFragment = (RelativeLayout) itemView.findViewById(R.id.rlFragment);
            txtMonthYear = (TextView) itemView.findViewById(R.id.txtMonthYear);
            txtUsageValue = (TextView) itemView.findViewById(R.id.txtUsageValue);
            txtUnit = (TextView) itemView.findViewById(R.id.txtUnit);
            viewLine = (View) itemView.findViewById(R.id.viewLine);
            llLeaks = (LinearLayout) itemView.findViewById(R.id.llLeaks);
            llUsage = (LinearLayout) itemView.findViewById(R.id.llUsage);
            txtLeakValue = (TextView) itemView.findViewById(R.id.txtLeakValue);
            txtLeakUnit = (TextView) itemView.findViewById(R.id.txtLeakUnit);
            month_date = itemView.findViewById(R.id.month_date);

            initDateView(month_date);

            // Only when the default locale's language is "ar" are the heading and figure fields
            // given the bundled font; the day cells keep their layout font.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar"))
            {
                // Reads assets through Env.currentActivity, so an activity must be set there when
                // holders are created; the font file is loaded again for each new holder.
                Typeface tf = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
                txtUsageValue.setTypeface(tf);
                txtMonthYear.setTypeface(tf);
                txtUnit.setTypeface(tf);
                txtLeakValue.setTypeface(tf);
                txtLeakUnit.setTypeface(tf);
            }
        }

        /**
         * Fills txtdateArr in grid order from the month_date container; changing the order would
         * move days to the wrong weekday cells.
         */
        private void initDateView(View month_date)
        {
            txtdateArr[0] = (TextView) month_date.findViewById(R.id.txtSunRow1);
            txtdateArr[1] = (TextView) month_date.findViewById(R.id.txtMonRow1);
            txtdateArr[2] = (TextView) month_date.findViewById(R.id.txtTueRow1);
            txtdateArr[3] = (TextView) month_date.findViewById(R.id.txtWedRow1);
            txtdateArr[4] = (TextView) month_date.findViewById(R.id.txtThruRow1);
            txtdateArr[5] = (TextView) month_date.findViewById(R.id.txtFriRow1);
            txtdateArr[6] = (TextView) month_date.findViewById(R.id.txtSatRow1);

            txtdateArr[7] = (TextView) month_date.findViewById(R.id.txtSunRow2);
            txtdateArr[8] = (TextView) month_date.findViewById(R.id.txtMonRow2);
            txtdateArr[9] = (TextView) month_date.findViewById(R.id.txtTueRow2);
            txtdateArr[10] = (TextView) month_date.findViewById(R.id.txtWedRow2);
            txtdateArr[11] = (TextView) month_date.findViewById(R.id.txtThruRow2);
            txtdateArr[12] = (TextView) month_date.findViewById(R.id.txtFriRow2);
            txtdateArr[13] = (TextView) month_date.findViewById(R.id.txtSatRow2);

            txtdateArr[14] = (TextView) month_date.findViewById(R.id.txtSunRow3);
            txtdateArr[15] = (TextView) month_date.findViewById(R.id.txtMonRow3);
            txtdateArr[16] = (TextView) month_date.findViewById(R.id.txtTueRow3);
            txtdateArr[17] = (TextView) month_date.findViewById(R.id.txtWedRow3);
            txtdateArr[18] = (TextView) month_date.findViewById(R.id.txtThruRow3);
            txtdateArr[19] = (TextView) month_date.findViewById(R.id.txtFriRow3);
            txtdateArr[20] = (TextView) month_date.findViewById(R.id.txtSatRow3);

            txtdateArr[21] = (TextView) month_date.findViewById(R.id.txtSunRow4);
            txtdateArr[22] = (TextView) month_date.findViewById(R.id.txtMonRow4);
            txtdateArr[23] = (TextView) month_date.findViewById(R.id.txtTueRow4);
            txtdateArr[24] = (TextView) month_date.findViewById(R.id.txtWedRow4);
            txtdateArr[25] = (TextView) month_date.findViewById(R.id.txtThruRow4);
            txtdateArr[26] = (TextView) month_date.findViewById(R.id.txtFriRow4);
            txtdateArr[27] = (TextView) month_date.findViewById(R.id.txtSatRow4);

            txtdateArr[28] = (TextView) month_date.findViewById(R.id.txtSunRow5);
            txtdateArr[29] = (TextView) month_date.findViewById(R.id.txtMonRow5);
            txtdateArr[30] = (TextView) month_date.findViewById(R.id.txtTueRow5);
            txtdateArr[31] = (TextView) month_date.findViewById(R.id.txtWedRow5);
            txtdateArr[32] = (TextView) month_date.findViewById(R.id.txtThruRow5);
            txtdateArr[33] = (TextView) month_date.findViewById(R.id.txtFriRow5);
            txtdateArr[34] = (TextView) month_date.findViewById(R.id.txtSatRow5);

            txtdateArr[35] = (TextView) month_date.findViewById(R.id.txtSunRow6);
            txtdateArr[36] = (TextView) month_date.findViewById(R.id.txtMonRow6);
        }
    }


    /**
     * Shared across all adapters; returns "" when no day is selected.
     */
    public static String getSelectedDate() {
        return selectedDate;
    }

    /**
     * Callers pass "" to clear the selection; handleDateClick does this when it goes back to the
     * month totals.
     */
    public static void setSelectedDate(String selectedDate) {
        MonthAdapter.selectedDate = selectedDate;
    }

}
