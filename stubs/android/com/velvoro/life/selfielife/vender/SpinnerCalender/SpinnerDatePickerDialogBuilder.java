// Stand-in for drawers' SpinnerDatePickerDialogBuilder: builds the spinner DatePickerDialog.
package com.velvoro.life.selfielife.vender.SpinnerCalender;

import android.content.Context;

public class SpinnerDatePickerDialogBuilder {

    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int spinnerTheme;
    private int year, monthOfYear, dayOfMonth;

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    public DatePickerDialog build() {
        return new DatePickerDialog(context, spinnerTheme, callback, year, monthOfYear, dayOfMonth);
    }
}
