// Stand-in for drawers' SpinnerDatePicker DatePickerDialog: a dialog around the spinner DatePicker
// that reports the chosen date when OK is pressed.
package com.velvoro.life.selfielife.vender.SpinnerCalender;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callback;

    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        this.callback = callback;
        datePicker = new DatePicker(spinnerTheme == 0 ? context : new ContextThemeWrapper(context, spinnerTheme));
        datePicker.init(year, monthOfYear, dayOfMonth);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        datePicker.clearFocus();
        callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
