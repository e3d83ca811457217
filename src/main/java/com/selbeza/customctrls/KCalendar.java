/*
 * Builds the header and 42 day cells once in the constructor, then reuses them for every month.
 * showCalendar writes each cell's date string into dayDates and greys the days outside the month.
 * refreshDays then reapplies backgrounds and marks by looking up each cell's date in two maps.
 * Backgrounds and marks are kept by date, not by cell, so they survive month changes and show
 * again whenever their day is on screen. The constructor ends by showing the current month, so a
 * listener set afterwards does not hear about that first month.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a week-day header and six weeks of days, Sunday first. Days of the neighbouring
 * months fill the first and last weeks in grey. Dates are "yyyy-MM-dd"; months are 1 to 12.
 */
public class KCalendar extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarClickListener {
        void onCalendarClick(int year, int month, String date);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * Cell i is in week i / 7 and on weekday i % 7, Sunday at 0; dayDates[i] holds the date that
     * cell shows.
     */
    private final TextView[] dayViews = new TextView[42];
    private final String[] dayDates = new String[42];
    /**
     * Maps a date string to a drawable resource; only an exact yyyy-MM-dd match with a cell's date
     * takes effect.
     */
    private final Map<String, Integer> dayBackgrounds = new HashMap<String, Integer>();
    /**
     * Maps a date string to a mark drawable; 0 stands for the built-in dot.
     */
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    private int calendarYear;
    private int calendarMonth;
    private OnCalendarClickListener calendarClickListener;
    private OnCalendarDateChangedListener dateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            header.addView(createCell(weekDay), new LayoutParams(0, rowHeight, 1));
        }
        addView(header);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int day = 0; day < 7; day++) {
                // index is final and captured per cell, so each click reads the date the cell
                // shows at click time, which follows month changes.
                final int index = week * 7 + day;
                dayViews[index] = createCell("");
                dayViews[index].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (calendarClickListener != null) {
                            String date = dayDates[index];
                            // Year and month are parsed back from the yyyy-MM-dd string, so a grey
                            // cell reports its own month, not the one on display.
                            calendarClickListener.onCalendarClick(Integer.parseInt(date.substring(0, 4)),
                                    Integer.parseInt(date.substring(5, 7)), date);
                        }
                    }
                });
                row.addView(dayViews[index], new LayoutParams(0, rowHeight, 1));
            }
            addView(row);
        }
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1 to get this class's 1 to 12.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private TextView createCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // clear drops the time of day and any other fields so only the date set below counts.
        day.clear();
        // month - 1 converts to Calendar's 0-based month.
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        // If the 1st is a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so the start moved back 3
        // days and the 1st lands in cell 3; 42 cells always reach past the month's end, since even
        // a 31-day month starting on Saturday needs only 37.
        for (int i = 0; i < dayViews.length; i++) {
            dayDates[i] = String.format(Locale.US, "%d-%02d-%02d", day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            dayViews[i].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Days of the displayed month are black; the previous and next months' days are light
            // grey.
            dayViews[i].setTextColor(day.get(Calendar.MONTH) + 1 == month ? Color.BLACK : Color.LTGRAY);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Marks and backgrounds are tied to dates, so they must be reapplied after the cells
        // change dates.
        refreshDays();
        // Fires on every showCalendar, including those from lastMonth and nextMonth.
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void lastMonth() {
        // January steps back to December of the previous year; nextMonth wraps December to January
        // the same way.
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
    }

    /**
     * Gives the day "yyyy-MM-dd" the drawable as its background, in every month it shows in.
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        dayBackgrounds.put(date, drawableRes);
        refreshDays();
    }

    public void removeAllBgColor() {
        dayBackgrounds.clear();
        refreshDays();
    }

    /**
     * Marks the days with the drawable below the number; 0 marks them with a small dot.
     */
    public void addMarks(List<String> dates, int drawableRes) {
        for (String date : dates) {
            marks.put(date, drawableRes);
        }
        refreshDays();
    }

    private void refreshDays() {
        for (int i = 0; i < dayViews.length; i++) {
            Integer background = dayBackgrounds.get(dayDates[i]);
            // Resource 0 removes any background, clearing a cell that had one in the previous
            // month.
            dayViews[i].setBackgroundResource(background == null ? 0 : background);
            Integer mark = marks.get(dayDates[i]);
            Drawable markDrawable = null;
            if (mark != null) {
                // Mark 0 gets a fresh dot per cell; any other value is loaded as a drawable
                // resource.
                markDrawable = mark != 0 ? getResources().getDrawable(mark) : createDot();
            }
            // Placed as the bottom compound drawable, so the mark shows below the number; null
            // removes an old mark.
            dayViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, markDrawable);
        }
    }

    private Drawable createDot() {
        int size = (int) (4 * getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        // setSize gives the dot an intrinsic size of 4 dp, which the intrinsic-bounds call above
        // uses.
        dot.setSize(size, size);
        return dot;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        calendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        dateChangedListener = listener;
    }
}
