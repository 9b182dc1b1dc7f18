// Stand-in for drawers' SpinnerDatePicker DatePicker (not served): day, month and year spinners.
package com.velvoro.life.selfielife.vender.SpinnerCalender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private final NumberPicker daySpinner, monthSpinner, yearSpinner;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        daySpinner = addSpinner(1, 31);
        monthSpinner = addSpinner(0, 11);
        monthSpinner.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        yearSpinner = addSpinner(1900, 2100);
    }

    private NumberPicker addSpinner(int min, int max) {
        NumberPicker spinner = new NumberPicker(getContext());
        spinner.setMinValue(min);
        spinner.setMaxValue(max);
        spinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        spinner.setOnValueChangedListener(this);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return spinner;
    }

    void init(int year, int monthOfYear, int dayOfMonth) {
        yearSpinner.setValue(year);
        monthSpinner.setValue(monthOfYear);
        updateDays();
        daySpinner.setValue(dayOfMonth);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    // the days of the chosen month; the day spinner clamps its value itself
    private void updateDays() {
        Calendar month = new GregorianCalendar(getYear(), getMonth(), 1);
        daySpinner.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    int getYear() {
        return yearSpinner.getValue();
    }

    int getMonth() {
        return monthSpinner.getValue();
    }

    int getDayOfMonth() {
        return daySpinner.getValue();
    }
}
