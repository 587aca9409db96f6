/*
 * Writes the chosen start time into the activity's start-time view as zero-padded 24-hour text,
 * for example hour 14 and minute 3 become "14:03", the same format InitView uses for its default.
 */
package com.wellavik.billiardsmate.Activity.GameMatch;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final DgGameCreateActivity activity;

    StartTimeListener(DgGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity._txtStartTime.setText(new StringBuilder().append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":")
                .append(minute < 10 ? "0" + minute : minute).toString());
    }
}
