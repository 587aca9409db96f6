/*
 * Writes the chosen end time into the activity's end-time view as zero-padded 24-hour text, for
 * example hour 7 and minute 5 become "07:05", the same format InitView uses for its default.
 */
package com.wellavik.billiardsmate.Activity.GameMatch;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final DgGameCreateActivity activity;

    EndTimeListener(DgGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity._txtEndTime.setText(new StringBuilder().append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":")
                .append(minute < 10 ? "0" + minute : minute).toString());
    }
}
