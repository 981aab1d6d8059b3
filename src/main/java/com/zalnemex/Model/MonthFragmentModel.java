/*
 * Computes a meter's leak volume for one calendar month off the main thread and hands the result
 * back through the view holder that asked for it. getTotalLeaks starts a GetTotalMonthLeaks task,
 * which queries Util in the background, then stores the value as a tag on the holder's item view
 * and notifies observers with that holder.
 */
package com.zalnemex.Model;

import android.os.AsyncTask;

import com.zalnemex.Adapter.MonthAdapter;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.water.lib.model.BasicModel;

public class MonthFragmentModel extends BasicModel {

    public void getTotalLeaks(String meterUUID, int year, int month, MonthAdapter.ViewHolder holder) {
        // THREAD_POOL_EXECUTOR lets tasks for several holders run in parallel instead of queuing
        // on AsyncTask's default serial executor.
        new GetTotalMonthLeaks(meterUUID, year, month, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetTotalMonthLeaks extends AsyncTask<Void, Void, Double> {

        String meterUUID;
        int month, year;
        MonthAdapter.ViewHolder holder;

        public GetTotalMonthLeaks(String meterUUID, int year, int month, MonthAdapter.ViewHolder holder) {
            this.meterUUID = meterUUID;
            this.year = year;
            this.month = month;
            this.holder = holder;
        }

        @Override
        protected Double doInBackground(Void... voids) {
            String monthString;
            // Single-digit months are zero-padded so the key reads year-MM: month 3 becomes 03,
            // month 11 stays 11.
            if (month < 10) {
                monthString = "0" + month;
            } else {
                monthString = month + "";
            }
            return Util.getLeaksVolumeMonthWiseForCalendar(meterUUID, year + "-" + monthString);
        }

        @Override
        protected void onPostExecute(Double leak) {
            super.onPostExecute(leak);
            // Observers read the result from this tag under the month_tag key.
            holder.itemView.setTag(R.string.month_tag, leak);
            notifyObservers(holder);
        }
    }
}
