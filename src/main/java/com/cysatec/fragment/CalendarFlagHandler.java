/*
 * Turns the server's list of recorded days for one month into marked days for the calendar dialog.
 * On code 0 the reply is parsed with Gson. Each listed day not later than the current device time
 * becomes an entry in the fragment's calendarDays. That list is pushed into the calendar view only
 * while the calendar dialog is showing. Code 10004 opens the login-failed dialog, and other codes
 * and failures are only logged.
 */
package com.cysatec.fragment;

import android.util.Log;

import cn.sylato.bean.json.CalendarJsonBean;
import cn.sylato.util.DateUtil;

import com.cysatec.dialog.DialogHelper;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

final class CalendarFlagHandler extends AsyncHttpResponseHandler {

    final CloudListFragment fragment;

    CalendarFlagHandler(CloudListFragment fragment) {
      this.fragment = fragment;
   }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        // The body is decoded with the platform default charset, then parsed twice: once as a
        // JSONObject to read the code, and once by Gson for the data.
        String response = new String(responseBody);
        Log.d(fragment.logTag, "getCalendarFlag:response=" + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply with no code field counts as 0, the success case.
            int code = jsonObject.optInt("code", 0);
            switch (code) {
                case 0:

                    CalendarJsonBean.Result.Data data = new Gson().fromJson(response,
                            CalendarJsonBean.Result.class).getData();

                    // calendarDays is replaced on every success, so a reply with null data leaves
                    // an empty list and the dialog shows no marks.
                    fragment.calendarDays = new ArrayList<>();
                    if (data != null) {
                        // getDate is split on "-", and its first two parts are taken as year and
                        // month; a date with fewer than two parts throws, and the catch below
                        // takes it.
                        String year = data.getDate().split("-")[0];
                        String month = data.getDate().split("-")[1];
                        String[] days = data.getDays();

                        Calendar cal = Calendar.getInstance();
                        // deviceTime is in seconds. Each day is rebuilt as year-month-day text and
                        // kept only when DateUtil's timestamp for it is not later than this, so
                        // later days of the month stay unmarked.
                        long deviceTime = cal.getTimeInMillis() / 1000;
                        Log.d("guo..", "deviceTime=" + deviceTime + ".cal=" + cal.getTimeInMillis() / 1000);

                        for (String day : days) {
                            String dateDay = year + "-" + month + "-" + day;
                            long timestamp = DateUtil.formatToCloudSaveDateStyleMs(dateDay);

                            if (timestamp <= deviceTime) {
                                com.haibin.calendarview.Calendar calendarDate = new com.haibin.calendarview.Calendar();
                                // Year and month come from the fragment's fields, which
                                // CalendarSelectListener sets when the month changes; only the day
                                // comes from the reply, and Integer.valueOf throws on a
                                // non-numeric day.
                                calendarDate.setYear(fragment.year);
                                calendarDate.setMonth(fragment.month);
                                calendarDate.setDay(Integer.valueOf(day));
                                fragment.calendarDays.add(calendarDate);
                            }
                        }
                    }

                    if (fragment.dialogHelper.calendarDialog != null && fragment.dialogHelper.calendarDialog.isShowing()) {
                        CalendarView calendarView = fragment.dialogHelper.getCalendarView();
                        if (calendarView != null) {
                            if (fragment.calendarDays.size() == 0) {
                                // An empty result is handed over as null rather than as an empty
                                // list.
                                calendarView.a((List) null);
                            } else {
                                calendarView.a(fragment.calendarDays);
                            }
                        }
                    }

                    break;

                case 10004:
                    DialogHelper.getInstance().showLoginFailed(fragment.getActivity());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Parse errors, a malformed date or a bad day number land here, and calendarDays keeps
            // whatever entries were already added.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The failure is logged before the superclass handler runs.
        Log.d(fragment.logTag, "getCalendarFlag:onFailure=" + error.getMessage());
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
