/*
 * Builds and shows the app's modal dialogs from layout resources: confirm, text tip, time range,
 * calendar, validate, flow, permission and privacy. One shared instance holds the dialogs and the
 * picker and calendar state. Small listener classes in this package get the helper so they can
 * dismiss its dialogs or read and change that state. The confirm, text tip, validate and flow
 * methods each replace mainDialog, so the listeners that dismiss mainDialog close whichever of
 * those was opened last. The permission and privacy dialogs use a local dialog instead.
 */
package com.cysatec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylato.ucon.R;
import cn.sylato.util.DateUtil;

import com.haibin.calendarview.CalendarView;
import com.othershe.calendarview.bean.DateBean;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;

public class DialogHelper {

    /**
     * Built on the first showCalendarDialog call and kept afterwards. OK only hides it, so the
     * same dialog is shown again on later calls.
     */
    public Dialog calendarDialog;
    /**
     * Set together with calendarDialog. It stays null until the first calendar dialog is built,
     * and the month arrows read it.
     */
    public CalendarView calendarView;
    PopupWindow popupWindow = null;
    /**
     * Replaced by each confirm, text tip, validate and flow dialog. dismiss() and the plain
     * dismiss listeners act on whatever it holds at that moment.
     */
    public Dialog mainDialog;
    /**
     * Replaced on each showTimeRangeDialog call. Only an accepted OK click dismisses it.
     */
    public Dialog timePickerDialog;
    /**
     * Set from the position argument of showCalendarDialog. Each month arrow click moves it by one
     * and passes it to calendarView.a.
     */
    int selectedPosition;
    /**
     * These four fields are the working copy of the time range. showTimeRangeDialog seeds them,
     * the four picker scroll listeners adjust them, and the OK button reads them.
     */
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;
    /**
     * All callers share this one object, so its dialogs and picker fields act as process-wide
     * state.
     */
    static DialogHelper instance;

    /**
     * Creates the instance under the class lock on the first call and returns that same object on
     * every later call.
     */
    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Confirm dialog whose cancel button only dismisses it.
     */
    public final void showConfirmDialog(Context context, String title, String confirmButton, String message, View.OnClickListener listener) {
        showConfirmDialogWithCancel(context, title, confirmButton, message, listener, null);
    }

    /**
     * The text shows as the title, with no message below it.
     */
    public final void showConfirmDialog(Context context, String title, String confirmButton, View.OnClickListener listener) {
        showConfirmDialog(context, title, confirmButton, null, listener);
    }

    /**
     * Builds the confirm dialog in mainDialog. The title or message view is hidden when its text
     * is null, and the confirm button runs listener. With no cancelListener, the cancel button
     * only dismisses the dialog.
     */
    public final void showConfirmDialogWithCancel(Context context, String title, String confirmButton, String message, View.OnClickListener listener, View.OnClickListener cancelListener) {
        mainDialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = mainDialog.getLayoutInflater().inflate(R.layout.dialog_comfirm, null);
        mainDialog.setCanceledOnTouchOutside(false);
        // The first two content views stay hidden. The message goes only into the third.
        TextView content = (TextView) inflate.findViewById(R.id.comfirm_del_device_content);
        content.setVisibility(View.GONE);
        TextView content2 = (TextView) inflate.findViewById(R.id.comfirm_del_device_content2);
        content2.setVisibility(View.GONE);
        TextView message1 = (TextView) inflate.findViewById(R.id.comfirm_del_device_content3);
        message1.setVisibility(View.VISIBLE);
        TextView cancel = (TextView) inflate.findViewById(R.id.comfirm_del_device_cancel);
        TextView confirm = (TextView) inflate.findViewById(R.id.comfirm_del_device_comfirm);
        confirm.setTextColor(context.getResources().getColor(R.color.theme_color));
        confirm.setText(confirmButton);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.text_title);
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        if (message == null) {
            message1.setVisibility(View.GONE);
        }
        message1.setText(message);
        if (cancelListener == null) {
            cancelListener = new ConfirmDismissClickListener(this);
        } else {
            mainDialog.dismiss();
        }

        cancel.setOnClickListener(cancelListener);
        cancel.setTextColor(context.getResources().getColor(R.color.theme_color));
        // A null listener leaves the confirm button with no click action.
        confirm.setOnClickListener(listener);
        mainDialog.setContentView(inflate);
        mainDialog.show();
    }

    /**
     * Shows a one-button tip and returns it. Touching outside or pressing back cannot close it,
     * only the button can. With a null listener the button dismisses the tip; a listener that is
     * given must close the tip itself, as LoginFailOkClickListener does.
     */
    public final Dialog showTextTipDialog(Context context, String title, String confirmButton, View.OnClickListener listener) {
        mainDialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = mainDialog.getLayoutInflater().inflate(R.layout.dialog_text_tip, null);
        mainDialog.setCanceledOnTouchOutside(false);
        mainDialog.setCancelable(false);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.text_title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        TextView button = (TextView) inflate.findViewById(R.id.cancel_btn);
        button.setText(confirmButton);
        if (listener == null) {
            listener = new TextTipCancelClickListener(this);
        }
        button.setOnClickListener(listener);
        mainDialog.setContentView(inflate);
        mainDialog.show();
        return mainDialog;
    }

    /**
     * Copies the given times into the shared fields, then sets each picker from the same values.
     * Touching outside closes the dialog with no callback, so only the OK button reports a range.
     */
    public final void showTimeRangeDialog(Context context, int startHour, int startMinute, int endHour, int endMinute, TimeRangeListener listener) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        timePickerDialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = timePickerDialog.getLayoutInflater().inflate(R.layout.dialog_numberpicker, null);
        timePickerDialog.setCanceledOnTouchOutside(true);
        timePickerDialog.setContentView(inflate);
        NumberPicker npStartHour = (NumberPicker) inflate.findViewById(R.id.number_picker_start_hour);
        npStartHour.setValue(startHour);
        NumberPicker npStartMin = (NumberPicker) inflate.findViewById(R.id.number_picker_start_min);
        npStartMin.setValue(startMinute);
        NumberPicker npEndHour = (NumberPicker) inflate.findViewById(R.id.number_picker_end_hour);
        npEndHour.setValue(endHour);
        NumberPicker npEndMin = (NumberPicker) inflate.findViewById(R.id.number_picker_end_min);
        npEndMin.setValue(endMinute);
        // Each scroll listener gets the pickers it may correct. Start changes can raise the end,
        // end changes can lower the start, and end hour 24 resets the end minute to 0.
        npStartHour.setOnScrollListener(new StartHourChangeListener(this, npEndHour, npEndMin));
        npStartMin.setOnScrollListener(new StartMinuteChangeListener(this, npEndMin));
        npEndHour.setOnScrollListener(new EndHourChangeListener(this, npStartHour, npStartMin, npEndMin));
        npEndMin.setOnScrollListener(new EndMinuteChangeListener(this, npStartMin, npEndMin));
        Button okButton = (Button) inflate.findViewById(R.id.btn_ok);
        // The OK listener reads the shared fields as the scroll listeners left them, not the
        // pickers.
        okButton.setOnClickListener(new TimeRangeConfirmListener(this, listener));
        timePickerDialog.show();
    }

    /**
     * Only the first call builds the view and wires the listeners, so the context, date and
     * listener of that call stay in use. Later calls only update selectedPosition and show the
     * dialog again.
     */
    public final void showCalendarDialog(Context context, long timeMillis, DateBean date, int position, final CalendarListener listener) {
        this.selectedPosition = position;
        // The calendar dialog is built once and reused on later calls
        if (this.calendarDialog == null) {
            this.calendarDialog = new Dialog(context, R.style.Theme_Transparent);
            View view = this.calendarDialog.getLayoutInflater().inflate(R.layout.dialog_calendar, null);
            this.calendarDialog.setCanceledOnTouchOutside(false);
            final TextView titleView = (TextView) view.findViewById(R.id.calendar_title);
            ImageView nextMonth = (ImageView) view.findViewById(R.id.next_month);
            ImageView lastMonth = (ImageView) view.findViewById(R.id.last_month);
            Button okButton = (Button) view.findViewById(R.id.calendar_ok);
            this.calendarView = (CalendarView) view.findViewById(R.id.calendarView);
            DateUtil.getTimeDiff();
            Calendar.getInstance();
            // The time is passed in seconds, and only when it is positive. Zero or less skips this
            // call.
            if (timeMillis > 0L) {
                this.calendarView.a(timeMillis / 1000L);
            }

            // Before any date is picked, the title is calendarView.b() and calendarView.a() joined
            // by a slash.
            titleView.setText(String.format("%s/%s", new Object[]{String.valueOf(this.calendarView.b()), String.valueOf(this.calendarView.a())}));
            // Two date callbacks are registered. Each one writes the picked date into date and
            // year/month into the title.
            this.calendarView.a(new DateChangeListener2(this, date, titleView));
            nextMonth.setOnClickListener(new NextMonthClickListener(this, listener, date));
            lastMonth.setOnClickListener(new PrevMonthClickListener(this, listener, date));
            this.calendarView.a(new DateChangeListener(this, titleView, date));
            okButton.setOnClickListener(new CalendarOkClickListener(this, listener));
            this.calendarDialog.setContentView(view);
        }

        this.calendarDialog.show();
    }

    /**
     * Opens a text-input dialog in mainDialog. The left button only dismisses it and the right
     * button runs confirmListener. After the dialog is shown and the field is focused,
     * validateListener receives the send view and the field, so it must not be null.
     */
    public final void showValidateDialog(Context context, View.OnClickListener confirmListener, ValidateListener validateListener) {
        mainDialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = mainDialog.getLayoutInflater().inflate(R.layout.dialog_validate, null);
        mainDialog.setCanceledOnTouchOutside(false);
        EditText editText = (EditText) inflate.findViewById(R.id.edit_view);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        TextView btnTest = (TextView) inflate.findViewById(R.id.cancel_btn);
        TextView btnAccept = (TextView) inflate.findViewById(R.id.ok_btn);
        TextView tvSend = (TextView) inflate.findViewById(R.id.send_tv);

        btnTest.setOnClickListener(new CalendarCancelClickListener(this));
        btnAccept.setOnClickListener(confirmListener);
        mainDialog.setContentView(inflate);
        mainDialog.show();
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        validateListener.onValidate(tvSend, editText);
    }

    /**
     * Returns the calendar view of the reused dialog, or null before showCalendarDialog has run.
     */
    public final CalendarView getCalendarView() {
        if (calendarView != null) {
            return calendarView;
        }
        return null;
    }

    /**
     * Dismisses the current mainDialog. Calling it before any dialog that sets mainDialog has been
     * shown throws a NullPointerException.
     */
    public void dismiss() {
        mainDialog.dismiss();
    }

    /**
     * Month arrows pass the shared DateBean. OK passes no value, so the picked date must be read
     * from that DateBean.
     */
    public interface CalendarListener {
        void onNextMonth(DateBean mCalendar);

        void onPrevMonth(DateBean mCalendar);

        void onDateConfirmed();
    }

    public interface ValidateListener {
        void onValidate(TextView sendTextView, EditText editText);
    }

    /**
     * Does nothing for a null activity. Otherwise the tip is built on the activity's UI thread, so
     * callers may be on any thread.
     */
    public final void showLoginFailed(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new LoginFailRunnable(this, activity));
        }
    }

    /**
     * One-button tip that shows six, start and end in their own views. Its button only dismisses
     * mainDialog.
     */
    public final void showFlowTipDialog(Context context, String six, String start, String end) {
        mainDialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = mainDialog.getLayoutInflater().inflate(R.layout.dialog_flow_tip, null);
        mainDialog.setCanceledOnTouchOutside(false);
        TextView tvStart = (TextView) inflate.findViewById(R.id.start_date_tv);
        tvStart.setText(start);
        TextView tvEnd = (TextView) inflate.findViewById(R.id.end_date_tv);
        tvEnd.setText(end);
        TextView tvLeft = (TextView) inflate.findViewById(R.id.left_flow_tv);
        tvLeft.setText(six);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.cancel_btn);
        tvCancel.setOnClickListener(new FlowCancelClickListener(this));
        mainDialog.setContentView(inflate);
        mainDialog.show();
    }

    /**
     * Two-button variant. OK only dismisses, while recharge dismisses and then calls
     * listener.onConfirm, so listener must not be null.
     */
    public final void showFlowTwoButtonDialog(Context context, String six, String start, String end, FlowListener listener) {
        mainDialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = mainDialog.getLayoutInflater().inflate(R.layout.dialog_flow_2_tip, null);
        mainDialog.setCanceledOnTouchOutside(false);
        TextView tvStart = (TextView) inflate.findViewById(R.id.start_date_tv);
        tvStart.setText(start);
        TextView tvEnd = (TextView) inflate.findViewById(R.id.end_date_tv);
        tvEnd.setText(end);
        TextView tvLeft = (TextView) inflate.findViewById(R.id.left_flow_tv);
        tvLeft.setText(six);
        TextView tvOk = (TextView) inflate.findViewById(R.id.flow_ok_tv);
        TextView tvRecharge = (TextView) inflate.findViewById(R.id.flow_recharge_tv);
        tvOk.setOnClickListener(new FlowOkClickListener(this));
        tvRecharge.setOnClickListener(new FlowRechargeClickListener(this, listener));
        mainDialog.setContentView(inflate);
        mainDialog.show();
    }

    /**
     * Uses a local dialog and leaves mainDialog untouched. Both buttons get this dialog so they
     * can close it. Cancel calls the listener without a null check; OK checks for null first.
     */
    public final void showPermissionDialog(Context context, PermissionListener listener) {
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = dialog.getLayoutInflater().inflate(R.layout.dialog_permission, null);
        dialog.setCanceledOnTouchOutside(false);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel_btn);
        TextView ok = (TextView) inflate.findViewById(R.id.ok_btn);
        cancel.setOnClickListener(new PermissionCancelClickListener(this, listener, dialog));
        ok.setOnClickListener(new PermissionOkClickListener(this, dialog, listener));
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Privacy consent dialog in a local dialog. Its text is the head string, the first protocol
     * title in 《》, a joining string, the second title in 《》 and an end string. Only the two titles
     * are clickable.
     */
    public final void showPrivacyDialog(Context context, ProtocolListener listener) {
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        View inflate = dialog.getLayoutInflater().inflate(R.layout.dialog_private, null);
        dialog.setCanceledOnTouchOutside(false);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel_btn);
        TextView ok = (TextView) inflate.findViewById(R.id.ok_btn);
        TextView content = (TextView) inflate.findViewById(R.id.text);
        SpannableString headString = new SpannableString(context.getString(R.string.protocol_tip_head));
        SpannableString s1 = new SpannableString("《" + context.getString(R.string.register_protocol_title_1) + "》");
        SpannableString s2 = new SpannableString(context.getString(R.string.protocol_and));
        SpannableString s3 = new SpannableString("《" + context.getString(R.string.register_protocol_title_2) + "》");
        SpannableString s4 = new SpannableString(context.getString(R.string.protocol_end));
        s1.setSpan(new UserAgreementSpan(this, context, listener), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s3.setSpan(new PrivacyPolicySpan(this, context, listener), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(headString);
        content.append(s1);
        content.append(s2);
        content.append(s3);
        content.append(s4);
        // The text view needs LinkMovementMethod to pass clicks to the two spans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // The back key reports onCancel to the listener, and the dialog still handles the key
        // itself.
        dialog.setOnKeyListener(new DialogKeyListener(this, listener));
        cancel.setOnClickListener(new ProtocolCancelClickListener(this, dialog, listener));
        ok.setOnClickListener(new ProtocolOkClickListener(this, dialog, listener));
        dialog.setContentView(inflate);
        dialog.show();
    }

    public interface PermissionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * onLinkClick gets the URL built by a clicked span. onOk and onCancel follow the buttons or
     * the back key.
     */
    public interface ProtocolListener {
        void onOk();

        void onCancel();

        void onLinkClick(String link);
    }

    public interface FlowListener {
        void onConfirm();
    }

    /**
     * Called only for an accepted range, with the values the picker listeners last stored.
     */
    public interface TimeRangeListener {
        void onTimeRangeChanged(int startHour, int startMinutes, int endHour, int endMinutes);
    }
}
