/*
 * Stand-in for Android-PickerView 3.x (not served in the form the code calls): a date picker built
 * through the Builder chain. show() opens a DatePickerDialog at the builder's date, limited to its
 * range; picking a day calls OnTimeSelectListener with that day (the time of day is taken from the
 * builder's date) and with the view given to show(View). Only year/month/day are offered, the
 * fields the app turns on; labels, colours and text size do not apply to the system dialog.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private View clickView;
    private DatePickerDialog dialog;

    private TimePickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
    }

    public void show() {
        show(null);
    }

    /** Opens the picker; v is handed back to the listener with the picked date. */
    public void show(View v) {
        this.clickView = v;
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = (Calendar) date.clone();
                picked.set(year, month, dayOfMonth);
                deliver(picked.getTime());
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Picks the given date as if chosen in the dialog: closes the dialog when open and calls the
     * listener with the date and the view given to the last show(View).
     */
    public void selectDate(Date picked) {
        dismiss();
        deliver(picked);
    }

    private void deliver(Date picked) {
        date.setTime(picked);
        if (listener != null) {
            listener.onTimeSelect(picked, clickView);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown; the dialog shows the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        /** The date shown first. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The first and last dates that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The parent the picker would be drawn in; a system dialog needs none. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
