// Stand-in for wdullaer MaterialDateTimePicker (3.x): a DialogFragment over the framework date
// picker dialog, limited to the min/max dates given; OK reports the picked date (month from 0).
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment
{
	private OnDateSetListener mCallback;
	private int mYear;
	private int mMonthOfYear;
	private int mDayOfMonth;
	private Calendar mMinDate;
	private Calendar mMaxDate;

	public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth)
	{
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.mCallback = callback;
		dialog.mYear = year;
		dialog.mMonthOfYear = monthOfYear;
		dialog.mDayOfMonth = dayOfMonth;
		return dialog;
	}

	public void setMinDate(Calendar date)
	{
		mMinDate = date;
	}

	public void setMaxDate(Calendar date)
	{
		mMaxDate = date;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Unlike the library, which inflates and draws its own Material calendar layout, this stub
		// wraps the framework date picker dialog, so the picker's look and styling differ.
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
				new android.app.DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						if (mCallback != null)
						{
							mCallback.onDateSet(DatePickerDialog.this, year, monthOfYear, dayOfMonth);
						}
					}
				}, mYear, mMonthOfYear, mDayOfMonth);
		if (mMinDate != null)
		{
			dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
		}
		if (mMaxDate != null)
		{
			dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
		}
		return dialog;
	}

	public interface OnDateSetListener
	{
		void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
	}
}
