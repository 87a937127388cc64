/*
 * Shows a date picker dialog limited to one year. It takes the year, initial month and day, and a
 * "type" from the fragment arguments, and sends the picked date to the hosting context, which must
 * implement DatePickerDialog.OnDateSetListener. For "From" or "FromConfirm" the earliest date is
 * January 1; for any other type it is the passed from-month and from-day, so a to-date cannot come
 * before its from-date.
 */
package com.jaldeto.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class  DatePickerFragment extends DialogFragment {
    public DatePickerDialog.OnDateSetListener listener;
    public DatePickerFragment(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context becomes the listener, so onAttach must run before onCreateDialog
            // hands it to the dialog.
            listener = (DatePickerDialog.OnDateSetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    .toString() + " must implement MyInterface ");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int YEAR = getArguments().getInt("year");
        int MONTH = getArguments().getInt("month");
        int DAY = getArguments().getInt("day");
        int FromMonth = getArguments().getInt("frommonth");
        int FromDay = getArguments().getInt("fromday");
        String type = getArguments().getString("type");
        Calendar calendar = Calendar.getInstance();
        // Months are zero-based, so a from-month of 2 and a from-day of 5 make March 5 the
        // earliest selectable date.
        if (type.equalsIgnoreCase("From") || type.equalsIgnoreCase("FromConfirm"))
            calendar.set(YEAR, Calendar.JANUARY, 1);
        else
            calendar.set(YEAR, FromMonth, FromDay);

        DatePickerDialog picker =
                new DatePickerDialog(getActivity(),listener, YEAR,MONTH,
                        DAY
                );
        picker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // Latest selectable date is the last day of the same year
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, YEAR);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());


        return picker;
    }
}
