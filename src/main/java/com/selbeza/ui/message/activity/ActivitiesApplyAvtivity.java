/*
 * Runs the sign-up screen for one event: the user picks a date from a calendar popup, fills in
 * head count, contact name, phone and notes, and submits them to the server. onCreate binds the
 * views, reads eventId from the launching intent and wires two click handlers. The submit handler
 * validates the fields in a fixed order and calls submitApply only when all of them pass.
 * CalendarPopupWindow is an inner class that writes the chosen day into the activity's
 * selectedDate and tvSelect, and submitApply later sends that same selectedDate together with the
 * session token.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.KCalendar;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ApplyActivitiesResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.EditTextLengthLimiter;
import unnamed.FarmApi;
import unnamed.PhoneValidator;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class ActivitiesApplyAvtivity extends BaseActivity {
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.rl_appointment)
    RelativeLayout rlAppointment;
    @Bind(R.id.et_number)
    EditText etNumber;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_notes)
    EditText etNotes;
    @Bind(R.id.bt_submit)
    Button btSubmit;
    @Bind(R.id.tv_select)
    TextView tvSelect;
    /**
     * Read once from the "eventId" intent extra and passed unchanged to reserveEvent.
     */
    private String eventId;
    private PhoneValidator phoneValidator;
    /**
     * Null until a day in the shown calendar month is clicked; afterwards it holds the calendar's
     * date string, which the popup parses as parts separated by '-'.
     */
    String selectedDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_apply);
        ButterKnife.bind(this);

        phoneValidator = new PhoneValidator();
        title.setText("报名");
        eventId = getIntent().getStringExtra("eventId");

        // Notes are capped at 100 characters by the limiter watcher.
        etNotes.addTextChangedListener(new EditTextLengthLimiter(etNotes, 100));
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failure is shown: tvSelect still
                // holding its placeholder means no date was picked, then empty count, name and
                // phone, then the phone format check by PhoneValidator.
                if(tvSelect.getText().toString().equals("请选择")){
                    ToastUtil.show("请选择报名时间");
                } else if(TextUtils.isEmpty(etNumber.getText().toString())){
                    ToastUtil.show("请填写人数");
                } else if(TextUtils.isEmpty(etName.getText().toString())){
                    ToastUtil.show("请填写联系人");
                } else if(TextUtils.isEmpty(etPhone.getText().toString())){
                    ToastUtil.show("请填写联系电话");
                } else if(!phoneValidator.isValid(etPhone.getText().toString())){
                    ToastUtil.show("请填写正确的电话号码");
                }else{
                    submitApply();
                }
            }
        });

        rlAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the calendar opens; getSystemService can return null,
                // hence the guard.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Constructing the popup also shows it, so no reference is kept; it closes itself
                // through its own button or an outside touch.
                new CalendarPopupWindow(ActivitiesApplyAvtivity.this, rlAppointment);
            }
        });
    }

    /**
     * Sends the raw field text, so the count goes out as a string and is not parsed here. On
     * success the screen toasts and finishes; a refusal inside the response shows its message, and
     * a false getResult gives no feedback in this handler.
     */
    private void submitApply() {
        getService(FarmApi.class).reserveEvent(etName.getText().toString(),etNumber.getText().toString(),
                eventId, etNotes.getText().toString(), etPhone.getText().toString(), selectedDate,UserSession.getInstance().getToken(), new RequestCallback<ApplyActivitiesResponse>(this) {
            @Override
            public void handleSuccess(ApplyActivitiesResponse response, Response raw) {
                if (response.getResult()) {
                    if (response.getApplyActivitiesInfo().isSuccess()){
                        ToastUtil.show("您已成功报名");
                        finish();
                    }else{
                        ToastUtil.show(response.getApplyActivitiesInfo().getMessage());
                    }
                }
            }
        });
    }


    /**
     * Non-static, so its listeners can read and update selectedDate and tvSelect on the enclosing
     * activity; all setup, including showing itself full-size at the bottom of parent, happens in
     * the constructor.
     */
    public class CalendarPopupWindow extends PopupWindow {
        public CalendarPopupWindow(Context context, View parent) {
            View view = View.inflate(context, R.layout.popupwindow_calendar, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_1));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final TextView tvMonth = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            Button btEnter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            // Starts on the calendar's own current month; if a date was already chosen, the block
            // below reopens on that month and highlights the day.
            tvMonth.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
            if (selectedDate != null) {
                // For "2015-06-12" the year is the text before the first '-' (2015) and the month
                // the text between the first and last '-' ("06", parsed to 6).
                int year = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
                int month = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")));
                tvMonth.setText(year + "年" + month + "月");
                calendar.showCalendar(year, month);
                calendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
            }
            List<String> list = new ArrayList<>();
            list.add("2014-04-01");
            list.add("2014-04-02");
            calendar.addMarks(list, 0);
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
                @Override
                public void onCalendarClick(int year, int month, String date) {
                    // The month is taken from the clicked date string rather than from the month
                    // argument.
                    int newMonth = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
                    // A click on a day from the previous month pages back instead of selecting;
                    // -11 covers the year wrap, e.g. shown month 1 and clicked month 12 gives 1 -
                    // 12 = -11, while shown 3 and clicked 2 gives 1. Years are not compared.
                    if (calendar.getCalendarMonth() - newMonth == 1 || calendar.getCalendarMonth() - newMonth == -11) {
                        calendar.lastMonth();
                    } else if (newMonth - calendar.getCalendarMonth() == 1 || newMonth - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();
                    } else {
                        // Only a day in the shown month is selected: the old highlight is cleared,
                        // the new one drawn, and the date goes into selectedDate and tvSelect at
                        // once, so the choice holds even if the popup closes without the enter
                        // button.
                        calendar.removeAllBgColor();
                        calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
                        selectedDate = date;//最后返回给全局 date
                        tvSelect.setText(selectedDate);
                    }
                }
            });
            // Keeps the month header in step with both the arrow buttons and the paging done by
            // adjacent-month clicks.
            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                @Override
                public void onCalendarDateChanged(int year, int month) {
                    tvMonth.setText(year + "年" + month + "月");
                }
            });
            RelativeLayout lastMonth = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
            lastMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.lastMonth();
                }
            });
            RelativeLayout nextMonth = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
            nextMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.nextMonth();
                }
            });
            btEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only closes the popup, since the selection was already
                    // stored on click.
                    dismiss();
                }
            });
        }
    }
}
